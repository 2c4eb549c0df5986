// Stand-in for Minecraft's net.minecraft.client.gui.components.AbstractButton (host API), written for portable_blueprints: a widget whose click calls onPress.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public abstract class AbstractButton extends AbstractWidget {
    public AbstractButton(int x, int y, int width, int height, Component message) { super(x, y, width, height, message); }
    public abstract void m_5691_();
    @Override public void m_5716_(double mx, double my) { m_5691_(); }
}
