// Stand-in for Minecraft's net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher (host API), written for portable_blueprints: no block entity has a renderer.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.world.level.block.entity.BlockEntity;

public class BlockEntityRenderDispatcher {
    /**
     * Null for every block entity here.
     */
    public <E extends BlockEntity> BlockEntityRenderer<E> m_112265_(E blockEntity) { return null; }
}
