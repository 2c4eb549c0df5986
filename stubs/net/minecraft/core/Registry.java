// Stand-in for Minecraft's net.minecraft.core.Registry (host API), written for portable_blueprints: type marker for registry keys.
package net.minecraft.core;

public interface Registry<T> {
}
