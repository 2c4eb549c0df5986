// Stand-in for Minecraft's net.minecraft.world.phys.BlockHitResult (host API), written for portable_blueprints: a block hit (or a miss that still carries a pos).
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class BlockHitResult extends HitResult {
	private final BlockPos pos;
	private final boolean miss;

	/**
	 * Location, direction and inside are dropped; Minecraft keeps them.
	 */
	public BlockHitResult(Vec3 location, Direction direction, BlockPos pos, boolean inside) { this(false, pos); }
	private BlockHitResult(boolean miss, BlockPos pos) { this.miss = miss; this.pos = pos; }
	public static BlockHitResult m_82426_(Vec3 location, Direction direction, BlockPos pos) { return new BlockHitResult(true, pos); }
	public BlockPos m_82425_() { return pos; }
	@Override public Type m_6662_() { return miss ? Type.MISS : Type.BLOCK; }
}
