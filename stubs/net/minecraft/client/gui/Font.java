// Stand-in for Minecraft's net.minecraft.client.gui.Font (host API), written for portable_blueprints: fixed metrics, 6 px per char, 9 px lines.
package net.minecraft.client.gui;

public class Font {
    public final int f_92710_ = 9;
    public int m_92895_(String text) { return text == null ? 0 : 6 * text.length(); }
}
