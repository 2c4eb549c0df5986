// Stand-in for Minecraft's net.minecraft.world.level.block.state.properties.IntegerProperty (host API), written for portable_blueprints: ints min..max.
package net.minecraft.world.level.block.state.properties;

import java.util.stream.*;

public class IntegerProperty extends Property<Integer> {
	/**
	 * No range check; Minecraft throws on min below 0 or max not above min.
	 */
	public IntegerProperty(String name, int min, int max) { super(name, IntStream.rangeClosed(min, max).boxed().collect(Collectors.toList())); }
}
