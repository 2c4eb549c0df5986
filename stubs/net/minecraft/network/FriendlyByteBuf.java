// Stand-in for Minecraft's net.minecraft.network.FriendlyByteBuf (host API), written for portable_blueprints: packet codec over a netty ByteBuf.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public class FriendlyByteBuf {
	private final ByteBuf buf;

	public FriendlyByteBuf(ByteBuf buf) { this.buf = buf; }
	public int readInt() { return buf.readInt(); }
	public FriendlyByteBuf writeInt(int v) { buf.writeInt(v); return this; }
	public boolean readBoolean() { return buf.readBoolean(); }
	public FriendlyByteBuf writeBoolean(boolean v) { buf.writeBoolean(v); return this; }
	public long readLong() { return buf.readLong(); }
	public FriendlyByteBuf writeLong(long v) { buf.writeLong(v); return this; }
	public short readShort() { return buf.readShort(); }
	public FriendlyByteBuf writeShort(int v) { buf.writeShort(v); return this; }

	/**
	 * This stub has no five-byte limit, unlike Minecraft, which throws when a VarInt runs longer.
	 */
	private int readVarInt() {
		int v = 0;
		for (int i = 0; ; i += 7) { byte b = buf.readByte(); v |= (b & 0x7F) << i; if (b >= 0) return v; }
	}
	private void writeVarInt(int v) {
		while ((v & ~0x7F) != 0) { buf.writeByte(v & 0x7F | 0x80); v >>>= 7; }
		buf.writeByte(v);
	}
	public FriendlyByteBuf m_130070_(String s) {
		if (s.length() > 32767) throw new IllegalArgumentException("String too big (was " + s.length() + " characters, max 32767)");
		byte[] b = s.getBytes(StandardCharsets.UTF_8);
		writeVarInt(b.length);
		buf.writeBytes(b);
		return this;
	}
	/**
	 * This stub reads a string of any length, while Minecraft rejects one over the 32767-character
	 * limit.
	 */
	public String m_130277_() {
		int n = readVarInt();
		String s = buf.toString(buf.readerIndex(), n, StandardCharsets.UTF_8);
		buf.skipBytes(n);
		return s;
	}
	public FriendlyByteBuf m_130064_(BlockPos p) {
		buf.writeLong(((long) p.m_123341_() & 0x3FFFFFF) << 38 | ((long) p.m_123343_() & 0x3FFFFFF) << 12 | p.m_123342_() & 0xFFF);
		return this;
	}
	public BlockPos m_130135_() { long l = buf.readLong(); return new BlockPos((int) (l >> 38), (int) (l << 52 >> 52), (int) (l << 26 >> 38)); }
	public FriendlyByteBuf m_130077_(UUID u) { buf.writeLong(u.getMostSignificantBits()); buf.writeLong(u.getLeastSignificantBits()); return this; }
	public UUID m_130259_() { return new UUID(buf.readLong(), buf.readLong()); }
	public FriendlyByteBuf m_130068_(Enum<?> e) { writeVarInt(e.ordinal()); return this; }
	public <T extends Enum<T>> T m_130066_(Class<T> c) { return c.getEnumConstants()[readVarInt()]; }

	public FriendlyByteBuf m_130055_(ItemStack s) {
		buf.writeBoolean(!s.m_41619_());
		// This stub writes the item's name as a string and its count as a VarInt, while Minecraft
		// writes a numeric registry id and a single count byte.
		if (!s.m_41619_()) { m_130070_(ForgeRegistries.ITEMS.getKey(s.m_41720_()).toString()); writeVarInt(s.m_41613_()); m_130079_(s.m_41783_()); }
		return this;
	}
	public ItemStack m_130267_() {
		if (!buf.readBoolean()) return ItemStack.f_41583_;
		Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(m_130277_()));
		ItemStack s = new ItemStack(item, readVarInt());
		s.m_41751_(m_130260_());
		return s;
	}
	// Tags: id byte, then payload (0 = null tag)
	public FriendlyByteBuf m_130079_(CompoundTag t) {
		if (t == null) buf.writeByte(0); else { buf.writeByte(10); payload(t); }
		return this;
	}
	public CompoundTag m_130260_() { byte id = buf.readByte(); return id == 0 ? null : (CompoundTag) read(id); }
	/**
	 * Strings inside tags use this buffer's VarInt-prefixed UTF-8, where Minecraft's NBT uses
	 * Java's short-length modified UTF-8.
	 */
	private void payload(Tag t) {
		if (t instanceof CompoundTag c) {
			for (String k : c.m_128431_()) { Tag v = c.m_128423_(k); buf.writeByte(v.m_7060_()); m_130070_(k); payload(v); }
			buf.writeByte(0);
		} else if (t instanceof ListTag l) {
			buf.writeByte(l.isEmpty() ? 0 : l.get(0).m_7060_());
			buf.writeInt(l.size());
			for (Tag e : l) payload(e);
		} else if (t instanceof NumericTag n) {
			switch (t.m_7060_()) { case 1 -> buf.writeByte(n.m_8103_().byteValue()); case 2 -> buf.writeShort(n.m_8103_().shortValue()); default -> buf.writeInt(n.m_8103_().intValue()); }
		} else m_130070_(t.m_7916_());
	}
	private Tag read(byte id) {
		switch (id) {
			case 1: return ByteTag.m_128266_(buf.readByte());
			case 2: return ShortTag.m_129258_(buf.readShort());
			case 3: return IntTag.m_128679_(buf.readInt());
			case 8: return StringTag.m_129297_(m_130277_());
			case 9: { byte et = buf.readByte(); ListTag l = new ListTag(); for (int i = buf.readInt(); i > 0; i--) l.add(read(et)); return l; }
			case 10: { CompoundTag c = new CompoundTag(); for (byte t; (t = buf.readByte()) != 0; ) { String k = m_130277_(); c.m_128365_(k, read(t)); } return c; }
			default: throw new IllegalStateException("Unknown tag id " + id);
		}
	}
}
