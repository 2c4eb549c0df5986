// Stand-in for Minecraft's net.minecraft.world.entity.Entity (host API), written for portable_blueprints: identity, position, look and sneaking, and the pick ray.
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    // position, look, sneaking, game mode and inventory: one object shared by a LocalPlayer and its ServerPlayer twin
    public static class State {
        public volatile Vec3 pos = Vec3.f_82478_, look = new Vec3(0, 0, 1);
        public volatile boolean sneaking;
        public volatile GameType mode = GameType.SURVIVAL;
        public Inventory inventory;
    }

    protected final Level level;
    protected final UUID uuid;
    protected final State state;

    protected Entity(Level level, UUID uuid, State state) { this.level = level; this.uuid = uuid; this.state = state; }

    public Level level() { return level; }
    public UUID m_20148_() { return uuid; }
    public Vec3 m_20182_() { return state.pos; }
    public BlockPos m_20183_() {
        Vec3 p = state.pos;
        return new BlockPos((int) Math.floor(p.f_82479_), (int) Math.floor(p.f_82480_), (int) Math.floor(p.f_82481_));
    }
    public void m_6034_(double x, double y, double z) { state.pos = new Vec3(x, y, z); }
    public MinecraftServer m_20194_() { return level.m_7654_(); }
    /**
     * Eye position equals feet position; Minecraft adds the eye height.
     */
    public Vec3 m_20299_(float partialTick) { return state.pos; }
    public Vec3 m_20252_(float partialTick) { return state.look; }
    // sets the look so that m_20252_ points from the eyes at target
    public void lookAt(Vec3 target) { state.look = target.m_82546_(m_20299_(1)).m_82541_(); }
    public boolean m_6144_() { return state.sneaking; }
    /**
     * Crouching mirrors the sneak flag; Minecraft derives it from the pose.
     */
    public boolean m_6047_() { return state.sneaking; }
    public void m_20260_(boolean sneaking) { state.sneaking = sneaking; }

    public HitResult m_19907_(double distance, float partialTick, boolean fluids) {
        Vec3 eye = m_20299_(partialTick), end = eye.m_82549_(m_20252_(partialTick).m_82490_(distance));
        return level.m_45547_(new ClipContext(eye, end, ClipContext.Block.OUTLINE, fluids ? ClipContext.Fluid.ANY : ClipContext.Fluid.NONE, this));
    }
}
