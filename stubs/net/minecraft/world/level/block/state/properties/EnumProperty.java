// Stand-in for Minecraft's net.minecraft.world.level.block.state.properties.EnumProperty (host API), written for portable_blueprints: enum values by serialized name.
package net.minecraft.world.level.block.state.properties;

import java.util.*;
import net.minecraft.util.StringRepresentable;

/**
 * Duplicate serialized names aren't rejected here; Minecraft throws.
 */
public class EnumProperty<E extends Enum<E> & StringRepresentable> extends Property<E> {
	public EnumProperty(String name, Collection<E> values) { super(name, values); }
	@SafeVarargs public EnumProperty(String name, E... values) { this(name, Arrays.asList(values)); }
	public EnumProperty(String name, Class<E> type) { this(name, EnumSet.allOf(type)); }
}
