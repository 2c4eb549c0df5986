// Stand-in for Minecraft's net.minecraft.core.FrontAndTop (host API), written for portable_blueprints: values of the jigsaw "orientation" property.
package net.minecraft.core;

import net.minecraft.util.StringRepresentable;

public enum FrontAndTop implements StringRepresentable {
	DOWN_EAST, DOWN_NORTH, DOWN_SOUTH, DOWN_WEST, UP_EAST, UP_NORTH, UP_SOUTH, UP_WEST, WEST_UP, EAST_UP, NORTH_UP, SOUTH_UP
}
