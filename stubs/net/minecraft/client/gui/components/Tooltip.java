// Stand-in for Minecraft's net.minecraft.client.gui.components.Tooltip (host API), written for portable_blueprints: a tooltip; none is ever shown here.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public class Tooltip {
    private Tooltip() {}
    /**
     * The message is dropped here; the game's Tooltip keeps it.
     */
    public static Tooltip m_257550_(Component message) { return new Tooltip(); }
}
