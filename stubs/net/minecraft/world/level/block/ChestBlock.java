// Stand-in for Minecraft's net.minecraft.world.level.block.ChestBlock (host API), written for portable_blueprints: chest with facing/type/waterlogged and a 27-slot block entity.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.material.PushReaction;

public class ChestBlock extends Block implements EntityBlock {
	public ChestBlock() { super(true, PushReaction.NORMAL, BlockStateProperties.f_61374_, BlockStateProperties.f_61392_, BlockStateProperties.f_61362_); }
	/**
	 * The position and state are not passed to the entity here, unlike the game.
	 */
	@Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new ChestBlockEntity(); }
}
