// Stand-in for Minecraft's net.minecraft.world.level.BlockAndTintGetter (host API), written for portable_blueprints: block getter handed to renderers.
package net.minecraft.world.level;

public interface BlockAndTintGetter extends BlockGetter {
}
