// Stand-in for Minecraft's net.minecraft.client.color.block.BlockColors (host API), written for portable_blueprints: no block is tinted (-1).
package net.minecraft.client.color.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.state.BlockState;

public class BlockColors {
    /**
     * Always -1 here; Minecraft returns biome tints for blocks such as grass and leaves.
     */
    public int m_92577_(BlockState state, BlockAndTintGetter level, BlockPos pos, int tintIndex) { return -1; }
}
