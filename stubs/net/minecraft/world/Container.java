// Stand-in for Minecraft's net.minecraft.world.Container (host API), written for portable_blueprints: slot access with live stacks.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

public interface Container {
	int m_6643_();
	ItemStack m_8020_(int slot);
	void m_6836_(int slot, ItemStack stack);
}
