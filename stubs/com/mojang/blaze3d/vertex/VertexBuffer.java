// Stand-in for Mojang's com.mojang.blaze3d.vertex.VertexBuffer (host API), written for portable_blueprints: a GPU buffer that uploads and draws nothing.
package com.mojang.blaze3d.vertex;

import net.minecraft.client.renderer.ShaderInstance;
import org.joml.Matrix4f;

public class VertexBuffer implements AutoCloseable {
    public enum Usage { STATIC }

    public VertexBuffer(Usage usage) {}
    public void m_85921_() {}
    public void m_231221_(BufferBuilder.RenderedBuffer buffer) {}
    public static void m_85931_() {}
    /**
     * Nothing is drawn here; Minecraft draws the uploaded buffer with the shader.
     */
    public void m_253207_(Matrix4f pose, Matrix4f projection, ShaderInstance shader) {}
    @Override public void close() {}
}
