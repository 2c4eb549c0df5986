// Stand-in for Minecraft's net.minecraft.world.level.block.state.properties.StairsShape (host API), written for portable_blueprints: block-state property values.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.util.StringRepresentable;

public enum StairsShape implements StringRepresentable {
	STRAIGHT, INNER_LEFT, INNER_RIGHT, OUTER_LEFT, OUTER_RIGHT
}
