// Stand-in for Minecraft's net.minecraft.world.level.block.entity.BlockEntity (host API), written for portable_blueprints: data attached to a placed block.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntity {
	protected final BlockPos f_58858_;
	private final BlockState state;

	public BlockEntity(BlockPos pos, BlockState state) { f_58858_ = pos; this.state = state; }
}
