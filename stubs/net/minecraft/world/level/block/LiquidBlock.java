// Stand-in for Minecraft's net.minecraft.world.level.block.LiquidBlock (host API), written for portable_blueprints: water/lava with LEVEL 0..15 (0 = source).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.material.PushReaction;

public class LiquidBlock extends Block {
	public LiquidBlock() { super(false, PushReaction.DESTROY, BlockStateProperties.f_61422_); }
}
