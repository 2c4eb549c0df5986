// Stand-in for Minecraft's net.minecraft.client.gui.components.Tooltip (host API), written for portable_blueprints: holds the tooltip text.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public class Tooltip {
    private final Component message;
    private Tooltip(Component message) { this.message = message; }
    public static Tooltip m_257550_(Component message) { return new Tooltip(message); }
}
