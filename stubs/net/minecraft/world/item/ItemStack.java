// Stand-in for Minecraft's net.minecraft.world.item.ItemStack (host API), written for portable_blueprints: item + count + live NBT tag.
package net.minecraft.world.item;

import java.util.Objects;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

public final class ItemStack {
	public static final ItemStack f_41583_ = new ItemStack(null, 0);
	private final Item item;
	private int count;
	private CompoundTag tag;

	public ItemStack(ItemLike item) { this(item, 1); }
	public ItemStack(ItemLike item, int count) { this.item = item == null ? Items.f_41852_ : item.m_5456_(); this.count = count; }
	public boolean m_41619_() { return this == f_41583_ || item == Items.f_41852_ || count <= 0; }
	public Item m_41720_() { return m_41619_() ? Items.f_41852_ : item; }
	public boolean m_150930_(Item i) { return m_41720_() == i; }
	public int m_41613_() { return m_41619_() ? 0 : count; }
	public void m_41764_(int n) { count = n; }
	public void m_41769_(int n) { count += n; }
	public void m_41774_(int n) { count -= n; }
	public int m_41741_() { return m_41720_().maxStackSize; }
	public CompoundTag m_41783_() { return tag; }
	public CompoundTag m_41784_() { if (tag == null) tag = new CompoundTag(); return tag; }
	public void m_41751_(CompoundTag t) { tag = t; }
	public void m_41721_(int damage) { m_41784_().m_128405_("Damage", Math.max(0, damage)); }
	public boolean m_41793_() { return tag != null && !tag.m_128437_("Enchantments", 10).isEmpty(); }
	/**
	 * Any custom name stored in the tag is ignored in this stub; Minecraft's ItemStack returns
	 * that stored name first and falls back to the item's description only when there is none.
	 */
	public Component m_41786_() { return Component.m_237115_(m_41720_().m_5524_()); }
	public ItemStack m_41777_() {
		if (m_41619_()) return f_41583_;
		ItemStack c = new ItemStack(item, count);
		if (tag != null) c.tag = tag.m_6426_();
		return c;
	}
	public static boolean m_41656_(ItemStack a, ItemStack b) { return a.m_150930_(b.m_41720_()); }
	public static boolean m_150942_(ItemStack a, ItemStack b) { return m_41656_(a, b) && (a.m_41619_() && b.m_41619_() || Objects.equals(a.tag, b.tag)); }
	public static boolean m_41728_(ItemStack a, ItemStack b) { return a == b || a.m_41613_() == b.m_41613_() && m_150942_(a, b); }
	@Override public String toString() { return m_41613_() + " " + m_41720_(); }
}
