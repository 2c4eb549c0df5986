// Stand-in for Minecraft's net.minecraft.nbt.ShortTag (host API), written for portable_blueprints: short NBT value.
package net.minecraft.nbt;

public class ShortTag extends NumericTag {
	private ShortTag(short v) { super(v); }
	public static ShortTag m_129258_(short v) { return new ShortTag(v); }
	@Override public byte m_7060_() { return 2; }
	@Override public String toString() { return m_8103_() + "s"; }
}
