// Stand-in for Minecraft's net.minecraft.world.level.ClipContext (host API), written for portable_blueprints: a ray for Level.m_45547_ clip.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class ClipContext {
    public enum Block { OUTLINE }
    public enum Fluid { NONE, ANY }

    final Vec3 from, to;
    final Fluid fluid;

    /**
     * The block mode and the entity are dropped here; the game reads both.
     */
    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) {
        this.from = from; this.to = to; this.fluid = fluid;
    }
}
