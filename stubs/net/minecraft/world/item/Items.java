// Stand-in for Minecraft's net.minecraft.world.item.Items (host API), written for portable_blueprints: vanilla items, self-registered under minecraft: ids.
package net.minecraft.world.item;

import java.util.List;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.ForgeRegistries;

public class Items {
	public static final Item f_41852_ = reg("air", new BlockItem(Blocks.f_50016_, new Item.Properties()));
	public static final Item f_42446_ = reg("bucket", new Item(new Item.Properties().m_41487_(16)));
	public static final Item f_42447_ = reg("water_bucket", new Item(new Item.Properties().m_41487_(1)));
	public static final Item f_42448_ = reg("lava_bucket", new Item(new Item.Properties().m_41487_(1)));

	static {
		for (Block b : List.of(Blocks.f_50069_, Blocks.f_50705_, Blocks.f_50086_, Blocks.f_50154_, Blocks.f_50068_, Blocks.f_50081_, Blocks.f_50087_, Blocks.f_50256_,
				Blocks.f_50752_, Blocks.f_50258_, Blocks.f_50272_, Blocks.f_50447_, Blocks.f_50448_, Blocks.f_50375_, Blocks.f_50677_, Blocks.f_50454_, Blocks.f_50678_, Blocks.f_152480_))
			reg(ForgeRegistries.BLOCKS.getKey(b).m_135815_(), new BlockItem(b, new Item.Properties().m_41487_(b == Blocks.f_50068_ ? 1 : 64)));
		Item.BY_BLOCK.put(Blocks.f_50082_, Blocks.f_50081_.m_5456_());
		// Filled cauldrons give the cauldron item in this stub; in Minecraft they have no item
		// form of their own, so asItem on them gives air.
		for (Block b : List.of(Blocks.f_152476_, Blocks.f_152477_, Blocks.f_152478_)) Item.BY_BLOCK.put(b, Blocks.f_50256_.m_5456_());
	}

	private static Item reg(String id, Item item) { ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft", id), item); return item; }
}
