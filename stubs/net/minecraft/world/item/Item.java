// Stand-in for Minecraft's net.minecraft.world.item.Item (host API), written for portable_blueprints: an item type with the hooks the mod overrides.
package net.minecraft.world.item;

import java.util.*;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;

public class Item implements ItemLike {
	/** Harness: block → its item (filled by BlockItem and Items). */
	public static final Map<Block, Item> BY_BLOCK = new HashMap<>();
	final int maxStackSize;

	public Item(Properties p) { maxStackSize = p.maxStackSize; }
	@Override public Item m_5456_() { return this; }
	public InteractionResult m_6225_(UseOnContext ctx) { return InteractionResult.PASS; }
	public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {}
	public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) { return InteractionResultHolder.m_19098_(player.m_21120_(hand)); }
	public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {}
	public String m_5524_() { ResourceLocation id = ForgeRegistries.ITEMS.getKey(this); return id == null ? "item.unregistered" : "item." + id.m_135827_() + "." + id.m_135815_().replace('/', '.'); }
	@Override public String toString() { ResourceLocation id = ForgeRegistries.ITEMS.getKey(this); return id == null ? super.toString() : id.m_135815_(); }

	public static class Properties {
		int maxStackSize = 64;

		public Properties m_41487_(int n) { maxStackSize = n; return this; }
		/**
		 * The rarity is ignored in this stub; Minecraft's Item.Properties keeps it for the item it
		 * builds.
		 */
		public Properties m_41497_(Rarity r) { return this; }
	}
}
