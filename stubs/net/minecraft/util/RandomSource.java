// Stand-in for Minecraft's net.minecraft.util.RandomSource (host API), written for portable_blueprints: only passed along to render calls.
package net.minecraft.util;

public interface RandomSource {
    static RandomSource m_216327_() { return new RandomSource() {}; }
}
