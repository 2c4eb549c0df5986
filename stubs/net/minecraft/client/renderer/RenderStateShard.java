// Stand-in for Minecraft's net.minecraft.client.renderer.RenderStateShard (host API), written for portable_blueprints: named render-state pieces that set nothing.
package net.minecraft.client.renderer;

import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;

public abstract class RenderStateShard {
    protected final String name;
    protected RenderStateShard(String name) { this.name = name; }
    @Override public String toString() { return name; }

    public static class ShaderStateShard extends RenderStateShard {
        public ShaderStateShard(Supplier<ShaderInstance> shader) { super("shader"); }
    }
    public static class TextureStateShard extends RenderStateShard {
        public TextureStateShard(ResourceLocation texture, boolean blur, boolean mipmap) { super("texture"); }
    }
    public static class TransparencyStateShard extends RenderStateShard {
        /**
         * Setup and clear runnables are dropped, so no shard here changes render state; the game's
         * shards run them around each draw.
         */
        public TransparencyStateShard(String name, Runnable setup, Runnable clear) { super(name); }
    }
    public static class DepthTestStateShard extends RenderStateShard {
        public DepthTestStateShard(String name, int function) { super(name); }
    }
    public static class CullStateShard extends RenderStateShard {
        public CullStateShard(boolean cull) { super("cull"); }
    }
    public static class WriteMaskStateShard extends RenderStateShard {
        public WriteMaskStateShard(boolean color, boolean depth) { super("write_mask"); }
    }
    public static class LightmapStateShard extends RenderStateShard {
        public LightmapStateShard(boolean lightmap) { super("lightmap"); }
    }
}
