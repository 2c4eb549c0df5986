// Stand-in for Minecraft's net.minecraft.world.level.block.state.properties.AttachFace (host API), written for portable_blueprints: block-state property values.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.util.StringRepresentable;

public enum AttachFace implements StringRepresentable {
	FLOOR, WALL, CEILING
}
