// Stand-in for Minecraft's net.minecraft.core.Direction (host API), written for portable_blueprints: the six directions and their axes.
package net.minecraft.core;

import net.minecraft.util.StringRepresentable;

public enum Direction implements StringRepresentable {
	DOWN, UP, NORTH, SOUTH, WEST, EAST;

	public Direction m_122427_() {
		return switch (this) { case NORTH -> EAST; case EAST -> SOUTH; case SOUTH -> WEST; case WEST -> NORTH; default -> throw new IllegalStateException("Unable to get Y-rotated facing of " + this); };
	}

	public enum Axis implements StringRepresentable { X, Y, Z }
}
