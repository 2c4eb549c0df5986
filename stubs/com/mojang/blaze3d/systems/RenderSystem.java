// Stand-in for Mojang's com.mojang.blaze3d.systems.RenderSystem (host API), written for portable_blueprints: GL state calls do nothing.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;

public class RenderSystem {
    /**
     * These calls change no GL state here, unlike the game's RenderSystem.
     */
    public static void enableDepthTest() {}
    public static void disableDepthTest() {}
    public static void enableBlend() {}
    public static void disableBlend() {}
    public static void defaultBlendFunc() {}
    public static void depthMask(boolean mask) {}
    /**
     * The supplier is ignored, unlike the game's RenderSystem, which stores the shader; getShader
     * then returns a new ShaderInstance each call rather than the one set.
     */
    public static void setShader(Supplier<ShaderInstance> s) {}
    public static ShaderInstance getShader() { return new ShaderInstance(); }
    public static void setShaderTexture(int unit, ResourceLocation texture) {}
    public static void setShaderColor(float r, float g, float b, float a) {}
}
