// Stand-in for Minecraft's net.minecraft.client.gui.Font (host API), written for portable_blueprints: text 6 px wide per char.
package net.minecraft.client.gui;

public class Font {
    /**
     * Every char is 6 px here; Minecraft's widths vary by glyph.
     */
    public int m_92895_(String text) { return text == null ? 0 : 6 * text.length(); }
}
