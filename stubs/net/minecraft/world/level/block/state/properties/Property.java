// Stand-in for Minecraft's net.minecraft.world.level.block.state.properties.Property (host API), written for portable_blueprints: a named block-state property with its allowed values.
package net.minecraft.world.level.block.state.properties;

import java.util.*;
import net.minecraft.util.StringRepresentable;

/**
 * Lacks equals, so properties compare by identity; vanilla compares value class and name.
 */
public abstract class Property<T extends Comparable<T>> {
	private final String name;
	private final List<T> values;

	protected Property(String name, Collection<T> values) { this.name = name; this.values = List.copyOf(values); }
	public String m_61708_() { return name; }
	public Collection<T> m_6908_() { return values; }
	public String m_6940_(T v) { return v instanceof StringRepresentable s ? s.m_7912_() : String.valueOf(v); }
	public Optional<T> m_6215_(String s) { return values.stream().filter(v -> m_6940_(v).equals(s)).findFirst(); }
	@Override public String toString() { return getClass().getSimpleName() + "{name=" + name + ", values=" + values + "}"; }
}
