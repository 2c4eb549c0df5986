// Stand-in for Minecraft's net.minecraft.nbt.NumericTag (host API), written for portable_blueprints: immutable numeric NBT value.
package net.minecraft.nbt;

public abstract class NumericTag implements Tag {
	private final Number value;

	protected NumericTag(Number value) { this.value = value; }
	public Number m_8103_() { return value; }
	@Override public Tag m_6426_() { return this; }
	@Override public boolean equals(Object o) { return o != null && o.getClass() == getClass() && ((NumericTag) o).value.equals(value); }
	@Override public int hashCode() { return value.hashCode(); }
}
