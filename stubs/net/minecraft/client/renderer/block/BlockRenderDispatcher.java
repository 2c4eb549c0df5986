// Stand-in for Minecraft's net.minecraft.client.renderer.block.BlockRenderDispatcher (host API), written for portable_blueprints: empty models, draws nothing.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

public class BlockRenderDispatcher {
    private final ModelBlockRenderer modelRenderer = new ModelBlockRenderer();
    /**
     * Each call gives a new empty model; the game returns the cached baked model for the state.
     */
    public BakedModel m_110910_(BlockState state) { return new BakedModel() {}; }
    public ModelBlockRenderer m_110937_() { return modelRenderer; }
    public void m_234363_(BlockPos pos, BlockAndTintGetter level, VertexConsumer consumer, BlockState state, FluidState fluid) {}
    public void m_110912_(BlockState state, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {}
}
