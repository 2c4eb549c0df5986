// Stand-in for Minecraft's net.minecraft.client.gui.components.EditBox (host API), written for portable_blueprints: a text field holding its value (cursor always at the end); typing, backspace, max length and responder are real, drawing is not.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private String value = "";
    private int maxLength = 32;
    private boolean editable = true, canLoseFocus = true;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) { super(x, y, width, height, message); }

    public void m_94151_(Consumer<String> responder) { this.responder = responder; }
    public String m_94155_() { return value; }
    public void m_94144_(String s) { value = s.length() > maxLength ? s.substring(0, maxLength) : s; changed(); }
    public void m_94199_(int max) { maxLength = max; if (value.length() > max) { value = value.substring(0, max); changed(); } }
    public void m_94182_(boolean bordered) {}
    public void m_94186_(boolean editable) { this.editable = editable; }
    public void m_94190_(boolean canLoseFocus) { this.canLoseFocus = canLoseFocus; }
    public void m_94194_(boolean visible) { f_93624_ = visible; }
    public void m_94202_(int color) {}

    private boolean canType() { return f_93624_ && m_93696_() && editable; }
    private static boolean allowed(char c) { return c != '\u00a7' && c >= ' ' && c != 127; }
    private void changed() { if (responder != null) responder.accept(value); }

    @Override public boolean m_5534_(char c, int modifiers) {
        if (!canType() || !allowed(c)) return false;
        m_94144_(value + c); // setValue keeps it within the max length
        return true;
    }
    @Override public boolean m_7933_(int key, int scanCode, int modifiers) {
        // Only backspace (259) is handled, removing the last character; the game's EditBox also
        // acts on delete, arrows, home, end, select-all, copy, cut and paste, and ctrl+backspace
        // deletes a word.
        if (!canType() || key != 259) return false;
        if (!value.isEmpty()) m_94144_(value.substring(0, value.length() - 1));
        return true;
    }
    @Override public void m_93692_(boolean focused) { if (canLoseFocus || focused) super.m_93692_(focused); }
    @Override protected void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {}
}
