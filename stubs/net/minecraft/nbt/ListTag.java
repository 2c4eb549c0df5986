// Stand-in for Minecraft's net.minecraft.nbt.ListTag (host API), written for portable_blueprints: mutable NBT list.
package net.minecraft.nbt;

import java.util.*;

public class ListTag extends AbstractList<Tag> implements Tag {
	private final List<Tag> list = new ArrayList<>();

	@Override public Tag get(int i) { return list.get(i); }
	/**
	 * This stub accepts mixed element types, while Minecraft's ListTag throws when an added
	 * element's type differs from the list's.
	 */
	@Override public void add(int i, Tag t) { list.add(i, Objects.requireNonNull(t)); }
	@Override public int size() { return list.size(); }
	@Override public byte m_7060_() { return 9; }
	@Override public ListTag m_6426_() { ListTag c = new ListTag(); for (Tag t : list) c.add(t.m_6426_()); return c; }
	@Override public String toString() { return list.toString(); }
}
