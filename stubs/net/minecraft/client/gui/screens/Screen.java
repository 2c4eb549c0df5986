// Stand-in for Minecraft's net.minecraft.client.gui.screens.Screen (host API), written for portable_blueprints: keeps widgets (thread-safe lists), routes mouse/keyboard input to them and renders them; draws nothing itself.
package net.minecraft.client.gui.screens;

import com.mojang.blaze3d.platform.InputConstants;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public class Screen {
    public Minecraft f_96541_;
    public int f_96543_, f_96544_;
    public Font f_96547_;
    public final List<Renderable> f_169369_ = new CopyOnWriteArrayList<>();
    private final List<GuiEventListener> children = new CopyOnWriteArrayList<>();
    private GuiEventListener focused;

    protected Screen(Component title) {}

    public void m_6575_(Minecraft mc, int width, int height) {
        f_96541_ = mc; f_96547_ = mc.f_91062_; f_96543_ = width; f_96544_ = height;
        f_169369_.clear(); children.clear(); focused = null;
        m_7856_();
    }
    protected void m_7856_() {}

    public <T extends GuiEventListener & Renderable> T m_142416_(T widget) {
        f_169369_.add(widget);
        children.add(widget);
        return widget;
    }
    public void m_169411_(GuiEventListener widget) {
        if (widget instanceof Renderable) f_169369_.remove(widget);
        children.remove(widget);
        if (focused == widget) focused = null;
    }

    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        for (Renderable r : f_169369_) r.m_88315_(g, mouseX, mouseY, partialTick);
    }
    public void m_86600_() {}

    private void setFocused(GuiEventListener l) {
        if (focused == l) return;
        if (focused != null) focused.m_93692_(false);
        focused = l;
        if (l != null) l.m_93692_(true);
    }
    // the focused EditBox, else the only visible one
    private EditBox typingTarget() {
        // When nothing typable is focused, the only visible EditBox gets focus and the input; the
        // game passes typed keys only to the focused widget.
        if (focused instanceof EditBox e && e.f_93624_ && children.contains(e)) return e;
        EditBox only = null;
        int n = 0;
        for (GuiEventListener l : children) if (l instanceof EditBox e && e.f_93624_) { only = e; n++; }
        if (n != 1) return null;
        setFocused(only);
        return only;
    }

    public boolean m_6375_(double x, double y, int button) {
        for (GuiEventListener l : children) {
            if (l.m_6375_(x, y, button)) {
                setFocused(l);
                return true;
            }
        }
        return false;
    }
    // no widget here reacts to a release, a drag or the wheel (the scrollbar follows the mouse as it renders)
    public boolean m_6348_(double x, double y, int button) { return false; }
    public boolean m_5534_(char c, int modifiers) {
        EditBox e = typingTarget();
        return e != null && e.m_5534_(c, modifiers);
    }
    public boolean m_7933_(int key, int scanCode, int modifiers) {
        // Escape closes even when m_7043_ returns false, which the game checks first; tab does not
        // move focus here as it does in the game.
        if (key == 256) { m_7379_(); return true; }
        EditBox e = typingTarget();
        return e != null && e.m_7933_(key, scanCode, modifiers);
    }

    public void m_7379_() { Minecraft.m_91087_().m_91152_(null); }
    // removed: the screen is being replaced
    public void m_7861_() {}
    public boolean m_7043_() { return true; }

    public static boolean m_96638_() { return InputConstants.m_84830_(0, 340) || InputConstants.m_84830_(0, 344); }
}
