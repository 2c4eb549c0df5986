// Stand-in for Minecraft's net.minecraft.world.level.block.state.properties.BooleanProperty (host API), written for portable_blueprints.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

public class BooleanProperty extends Property<Boolean> {
	public BooleanProperty(String name) { super(name, List.of(false, true)); }
}
