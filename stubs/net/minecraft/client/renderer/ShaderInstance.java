// Stand-in for Minecraft's net.minecraft.client.renderer.ShaderInstance (host API), written for portable_blueprints: an empty shader.
package net.minecraft.client.renderer;

public class ShaderInstance {}
