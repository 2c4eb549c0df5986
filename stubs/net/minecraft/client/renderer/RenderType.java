// Stand-in for Minecraft's net.minecraft.client.renderer.RenderType (host API), written for portable_blueprints: named render types (one instance each), no GL state.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexFormat;

public abstract class RenderType extends RenderStateShard {
    private static final RenderType SOLID = new CompositeRenderType("solid"), CUTOUT_MIPPED = new CompositeRenderType("cutout_mipped"),
            CUTOUT = new CompositeRenderType("cutout"), TRANSLUCENT = new CompositeRenderType("translucent"),
            TRANSLUCENT_MOVING_BLOCK = new CompositeRenderType("translucent_moving_block"), TRIPWIRE = new CompositeRenderType("tripwire");

    protected RenderType(String name) { super(name); }

    public static RenderType m_110451_() { return SOLID; }
    public static RenderType m_110457_() { return CUTOUT_MIPPED; }
    public static RenderType m_110463_() { return CUTOUT; }
    public static RenderType m_110466_() { return TRANSLUCENT; }
    public static RenderType m_110469_() { return TRANSLUCENT_MOVING_BLOCK; }
    public static RenderType m_110503_() { return TRIPWIRE; }

    public static CompositeRenderType m_173215_(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
            boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
        // Every argument but the name is dropped, so the type has no vertex format, mode, buffer
        // size or state, unlike the game's; the builder methods below likewise drop their shards.
        return new CompositeRenderType(name);
    }

    public static final class CompositeRenderType extends RenderType {
        CompositeRenderType(String name) { super(name); }
    }

    public static final class CompositeState {
        public static CompositeStateBuilder m_110628_() { return new CompositeStateBuilder(); }

        public static class CompositeStateBuilder {
            public CompositeStateBuilder m_173292_(RenderStateShard.ShaderStateShard s) { return this; }
            public CompositeStateBuilder m_173290_(RenderStateShard.TextureStateShard s) { return this; }
            public CompositeStateBuilder m_110685_(RenderStateShard.TransparencyStateShard s) { return this; }
            public CompositeStateBuilder m_110663_(RenderStateShard.DepthTestStateShard s) { return this; }
            public CompositeStateBuilder m_110661_(RenderStateShard.CullStateShard s) { return this; }
            public CompositeStateBuilder m_110687_(RenderStateShard.WriteMaskStateShard s) { return this; }
            public CompositeStateBuilder m_110671_(RenderStateShard.LightmapStateShard s) { return this; }
            public CompositeState m_110691_(boolean outline) { return new CompositeState(); }
        }
    }
}
