// Stand-in for Minecraft's net.minecraft.nbt.ByteTag (host API), written for portable_blueprints: byte NBT value (booleans too).
package net.minecraft.nbt;

public class ByteTag extends NumericTag {
	private ByteTag(byte v) { super(v); }
	public static ByteTag m_128266_(byte v) { return new ByteTag(v); }
	@Override public byte m_7060_() { return 1; }
	@Override public String toString() { return m_8103_() + "b"; }
}
