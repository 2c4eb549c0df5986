// Stand-in for Minecraft's net.minecraft.client.renderer.LevelRenderer (host API), written for portable_blueprints: gives the (cull-nothing) frustum.
package net.minecraft.client.renderer;

import net.minecraft.client.renderer.culling.Frustum;

public class LevelRenderer {
    private final Frustum frustum = new Frustum();
    public Frustum getFrustum() { return frustum; }
}
