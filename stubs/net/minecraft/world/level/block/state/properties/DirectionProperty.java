// Stand-in for Minecraft's net.minecraft.world.level.block.state.properties.DirectionProperty (host API), written for portable_blueprints.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

public class DirectionProperty extends EnumProperty<Direction> {
	public DirectionProperty(String name, Direction... values) { super(name, values); }
}
