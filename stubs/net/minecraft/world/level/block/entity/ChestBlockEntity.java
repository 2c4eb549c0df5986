// Stand-in for Minecraft's net.minecraft.world.level.block.entity.ChestBlockEntity (host API), written for portable_blueprints: 27 live slots.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class ChestBlockEntity extends BlockEntity implements Container {
	private final NonNullList<ItemStack> items = NonNullList.m_122780_(27, ItemStack.f_41583_);

	@Override public int m_6643_() { return 27; }
	@Override public ItemStack m_8020_(int slot) { return items.get(slot); }
	/**
	 * Stores the stack as given; Minecraft caps its count.
	 */
	@Override public void m_6836_(int slot, ItemStack stack) { items.set(slot, stack); }
}
