// Stand-in for Minecraft's net.minecraft.client.renderer.MultiBufferSource (host API), written for portable_blueprints: buffers per render type that keep nothing.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type);

    class BufferSource implements MultiBufferSource {
        private final BufferBuilder builder = new BufferBuilder();
        @Override public VertexConsumer m_6299_(RenderType type) { return builder; }
        /**
         * Ending a batch draws nothing here, unlike the game.
         */
        public void m_109912_(RenderType type) {}
        public void m_109911_() {}
    }
}
