// Stand-in for Minecraft's net.minecraft.nbt.IntTag (host API), written for portable_blueprints: int NBT value.
package net.minecraft.nbt;

public class IntTag extends NumericTag {
	private IntTag(int v) { super(v); }
	public static IntTag m_128679_(int v) { return new IntTag(v); }
	@Override public byte m_7060_() { return 3; }
	@Override public String toString() { return String.valueOf(m_8103_()); }
}
