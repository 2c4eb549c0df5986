// Stand-in for Minecraft's net.minecraft.world.level.Level (host API), written for portable_blueprints: a block store (pos -> state, AIR when absent) with block entities, entities, ray clip and game rules; shared by a ServerLevel and its ClientLevel.
package net.minecraft.world.level;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.LevelData;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Level implements BlockAndTintGetter {
    public final boolean f_46443_;
    public final RandomSource f_46441_ = RandomSource.m_216327_();
    private final Map<BlockPos, BlockState> blocks;
    private final Map<BlockPos, BlockEntity> blockEntities;
    private final GameRules rules;
    private final List<Entity> entities;

    // twin == null: a fresh world; otherwise share the twin's blocks, block entities and rules
    protected Level(boolean clientSide, Level twin) {
        f_46443_ = clientSide;
        blocks = twin == null ? new ConcurrentHashMap<>() : twin.blocks;
        blockEntities = twin == null ? new ConcurrentHashMap<>() : twin.blockEntities;
        rules = twin == null ? new GameRules() : twin.rules;
        entities = twin == null ? new CopyOnWriteArrayList<>() : twin.entities;
    }

    public boolean m_5776_() { return f_46443_; }

    /**
     * There is no build height in this stub, so an empty position at any height reads as plain
     * air; Minecraft gives void air outside the world's height.
     */
    public BlockState m_8055_(BlockPos pos) {
        BlockState s = blocks.get(pos);
        return s != null ? s : Blocks.f_50016_.m_49966_();
    }

    public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(pos); }

    // isLoaded: no chunks here, every position is loaded
    public boolean m_46749_(BlockPos pos) { return true; }

    /**
     * The flags are ignored and the call always returns true, with no neighbour updates or height
     * check; Minecraft returns false for a position outside the world or an unchanged state.
     */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        Block block = state.m_60734_();
        Block old = m_8055_(pos).m_60734_();
        if (block == Blocks.f_50016_) blocks.remove(pos); else blocks.put(pos, state);
        if (old != block) {
            blockEntities.remove(pos);
            BlockEntity be = block instanceof EntityBlock eb ? eb.m_142194_(pos, state) : null;
            if (be != null) blockEntities.put(pos, be);
        }
        return true;
    }

    /**
     * Does nothing in this stub; Minecraft notifies the neighbouring blocks.
     */
    public void m_46672_(BlockPos pos, Block block) {}

    public void m_5594_(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {}

    public GameRules m_46469_() { return rules; }

    public LevelData m_6106_() { return () -> rules; }

    /**
     * Always null in this stub; Minecraft searches the world's players by UUID.
     */
    public Player m_46003_(UUID id) { return null; }

    public MinecraftServer m_7654_() { return null; }

    public boolean m_7967_(Entity entity) { return entities.add(entity); }

    /** Harness: the entities added to the world (dropped items). */
    public List<Entity> entities() { return entities; }

    // walks the voxels the ray crosses (grid traversal), returning the first block the context counts;
    // the hit face is left null, as nothing reads it
    public BlockHitResult m_45547_(ClipContext c) {
        Vec3 f = c.from;
        double dx = c.to.f_82479_ - f.f_82479_, dy = c.to.f_82480_ - f.f_82480_, dz = c.to.f_82481_ - f.f_82481_;
        int x = (int) Math.floor(f.f_82479_), y = (int) Math.floor(f.f_82480_), z = (int) Math.floor(f.f_82481_);
        int sx = dx > 0 ? 1 : -1, sy = dy > 0 ? 1 : -1, sz = dz > 0 ? 1 : -1;
        double ix = dx == 0 ? Double.POSITIVE_INFINITY : Math.abs(1 / dx), iy = dy == 0 ? Double.POSITIVE_INFINITY : Math.abs(1 / dy),
                iz = dz == 0 ? Double.POSITIVE_INFINITY : Math.abs(1 / dz);
        double tx = (sx > 0 ? x + 1 - f.f_82479_ : f.f_82479_ - x) * ix, ty = (sy > 0 ? y + 1 - f.f_82480_ : f.f_82480_ - y) * iy,
                tz = (sz > 0 ? z + 1 - f.f_82481_ : f.f_82481_ - z) * iz;
        double t = 0;
        while (t <= 1) {
            BlockPos pos = new BlockPos(x, y, z);
            BlockState s = m_8055_(pos);
            // Any non-air block counts as a whole cube, with no shape test; Minecraft's clip tests
            // the outline shape.
            if (s.m_60734_() != Blocks.f_50016_ && (c.fluid == ClipContext.Fluid.ANY || !(s.m_60734_() instanceof LiquidBlock)))
                return new BlockHitResult(f.m_82520_(dx * t, dy * t, dz * t), null, pos, false);
            if (tx <= ty && tx <= tz) { x += sx; t = tx; tx += ix; }
            else if (ty <= tz) { y += sy; t = ty; ty += iy; }
            else { z += sz; t = tz; tz += iz; }
        }
        return BlockHitResult.m_82426_(c.to, null, new BlockPos((int) Math.floor(c.to.f_82479_), (int) Math.floor(c.to.f_82480_), (int) Math.floor(c.to.f_82481_)));
    }
}
