// Stand-in for Minecraft's net.minecraft.client.Camera (host API), written for portable_blueprints: sits at the local player's eyes.
package net.minecraft.client;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.phys.Vec3;

public class Camera {
    public Vec3 m_90583_() {
        LocalPlayer p = Minecraft.m_91087_().f_91074_;
        return p == null ? Vec3.f_82478_ : p.m_20299_(1F);
    }
}
