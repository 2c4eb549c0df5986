// Stand-in for Minecraft's net.minecraft.client.gui.components.AbstractWidget (host API), written for portable_blueprints: widget bounds, visibility, hover and click routing; drawing is left to renderWidget.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget implements Renderable, GuiEventListener {
    public int f_93618_, f_93619_;
    private int x, y;
    private Component message;
    protected boolean f_93622_;
    public boolean f_93624_ = true;
    private boolean focused;

    public AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x; this.y = y; f_93618_ = width; f_93619_ = height; this.message = message;
    }

    @Override public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        if (!f_93624_) return;
        f_93622_ = mouseX >= x && mouseY >= y && mouseX < x + f_93618_ && mouseY < y + f_93619_;
        m_87963_(g, mouseX, mouseY, partialTick);
    }
    protected abstract void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick);

    private boolean inside(double mx, double my) { return mx >= x && my >= y && mx < x + f_93618_ && my < y + f_93619_; }
    @Override public boolean m_5953_(double mx, double my) { return f_93624_ && inside(mx, my); }
    /**
     * No active flag and no click sound here: any visible widget takes a left click in its bounds,
     * while real widgets must also be active.
     */
    @Override public boolean m_6375_(double mx, double my, int button) {
        if (button != 0 || !m_5953_(mx, my)) return false;
        m_5716_(mx, my);
        return true;
    }
    public void m_5716_(double mx, double my) {}

    public boolean m_274382_() { return f_93622_; }
    @Override public boolean m_93696_() { return focused; }
    @Override public void m_93692_(boolean focused) { this.focused = focused; }
    /**
     * Tooltips are discarded here.
     */
    public void m_257544_(Tooltip tooltip) {}
    public Component m_6035_() { return message; }
    public int m_252754_() { return x; }
    public int m_252907_() { return y; }
}
