// Stand-in for Mojang's com.mojang.blaze3d.vertex.BufferBuilder (host API), written for portable_blueprints: accepts vertices and keeps none.
package com.mojang.blaze3d.vertex;

public class BufferBuilder implements VertexConsumer {
    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) {}
    public RenderedBuffer m_231175_() { return new RenderedBuffer(); }

    public static class RenderedBuffer {}
}
