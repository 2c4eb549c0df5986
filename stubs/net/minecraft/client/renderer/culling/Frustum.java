// Stand-in for Minecraft's net.minecraft.client.renderer.culling.Frustum (host API), written for portable_blueprints: culls nothing.
package net.minecraft.client.renderer.culling;

import net.minecraft.world.phys.AABB;

public class Frustum {
    public boolean m_113029_(AABB box) { return true; }
}
