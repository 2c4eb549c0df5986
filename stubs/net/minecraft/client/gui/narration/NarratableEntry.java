// Stand-in for Minecraft's net.minecraft.client.gui.narration.NarratableEntry (host API), written for portable_blueprints: an element that can describe itself.
package net.minecraft.client.gui.narration;

public interface NarratableEntry {
    void m_142291_(NarrationElementOutput output);
}
