// Stand-in for Minecraft's net.minecraft.nbt.CompoundTag (host API), written for portable_blueprints: mutable string-keyed NBT map with game defaults.
package net.minecraft.nbt;

import java.util.*;

public class CompoundTag implements Tag {
	private final Map<String, Tag> tags = new HashMap<>();

	public Tag m_128365_(String k, Tag v) { return tags.put(k, Objects.requireNonNull(v)); }
	public Tag m_128423_(String k) { return tags.get(k); }
	public void m_128359_(String k, String v) { m_128365_(k, StringTag.m_129297_(v)); }
	public void m_128376_(String k, short v) { m_128365_(k, ShortTag.m_129258_(v)); }
	public void m_128379_(String k, boolean v) { m_128365_(k, ByteTag.m_128266_((byte) (v ? 1 : 0))); }
	public void m_128405_(String k, int v) { m_128365_(k, IntTag.m_128679_(v)); }
	public boolean m_128441_(String k) { return tags.containsKey(k); }
	private Number num(String k) { return tags.get(k) instanceof NumericTag n ? n.m_8103_() : 0; }
	public short m_128448_(String k) { return num(k).shortValue(); }
	public int m_128451_(String k) { return num(k).intValue(); }
	public boolean m_128471_(String k) { return num(k).byteValue() != 0; }
	public String m_128461_(String k) { return tags.get(k) instanceof StringTag s ? s.m_7916_() : ""; }
	public ListTag m_128437_(String k, int type) { return tags.get(k) instanceof ListTag l && (l.isEmpty() || l.get(0).m_7060_() == type) ? l : new ListTag(); }
	public void m_128473_(String k) { tags.remove(k); }
	public Set<String> m_128431_() { return tags.keySet(); }
	@Override public byte m_7060_() { return 10; }
	@Override public CompoundTag m_6426_() { CompoundTag c = new CompoundTag(); tags.forEach((k, v) -> c.tags.put(k, v.m_6426_())); return c; }
	@Override public boolean equals(Object o) { return o == this || o instanceof CompoundTag c && tags.equals(c.tags); }
	@Override public int hashCode() { return tags.hashCode(); }
	@Override public String toString() { StringJoiner j = new StringJoiner(",", "{", "}"); new TreeMap<>(tags).forEach((k, v) -> j.add(k + ":" + v)); return j.toString(); }
}
