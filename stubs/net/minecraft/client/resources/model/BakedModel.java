// Stand-in for Minecraft's net.minecraft.client.resources.model.BakedModel (host API, with Forge's getRenderTypes), written for portable_blueprints: models with no render types.
package net.minecraft.client.resources.model;

import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.ChunkRenderTypeSet;
import net.minecraftforge.client.model.data.ModelData;

public interface BakedModel {
    /**
     * Empty here; Forge's default looks up the block's types.
     */
    default ChunkRenderTypeSet getRenderTypes(BlockState state, RandomSource random, ModelData data) { return ChunkRenderTypeSet.of(); }
}
