// Stand-in for Minecraft's net.minecraft.client.gui.GuiGraphics (host API), written for portable_blueprints: 2-D drawing calls do nothing; pose() is a real PoseStack.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    private final PoseStack pose = new PoseStack();
    public PoseStack m_280168_() { return pose; }
    public void m_280218_(ResourceLocation texture, int x, int y, int u, int v, int w, int h) {}
    public void m_280509_(int x1, int y1, int x2, int y2, int argb) {}
    /**
     * Returns 0 here; Minecraft returns the x where the drawn text ends.
     */
    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) { return 0; }
    public void m_280480_(ItemStack stack, int x, int y) {}
}
