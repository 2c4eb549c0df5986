// Stand-in for Minecraft's net.minecraft.nbt.Tag (host API), written for portable_blueprints: an NBT value (ids: 1 byte, 2 short, 3 int, 8 string, 9 list, 10 compound).
package net.minecraft.nbt;

public interface Tag {
	byte m_7060_();
	Tag m_6426_();
	default String m_7916_() { return toString(); }
}
