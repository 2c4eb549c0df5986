// Stand-in for Minecraft's net.minecraft.client.renderer.texture.OverlayTexture (host API), written for portable_blueprints: the "no overlay" constant.
package net.minecraft.client.renderer.texture;

public class OverlayTexture {
    /**
     * Fixed at 0 here; the game's constant is nonzero.
     */
    public static final int f_118083_ = 0;
}
