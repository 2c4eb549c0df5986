// Stand-in for Forge's net.minecraftforge.registries.ForgeRegistries (host API), written for portable_blueprints: the registries the mod and the loader use.
package net.minecraftforge.registries;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/**
 * Holds only four registries, far fewer than Forge's ForgeRegistries.
 */
public class ForgeRegistries {
	static final Map<ResourceKey<?>, IForgeRegistry<?>> BY_KEY = new ConcurrentHashMap<>();
	public static final IForgeRegistry<Block> BLOCKS = make(ResourceKey.m_135788_(new ResourceLocation("block")), () -> Blocks.f_50016_);
	public static final IForgeRegistry<Item> ITEMS = make(ResourceKey.m_135788_(new ResourceLocation("item")), () -> Items.f_41852_);
	public static final IForgeRegistry<MenuType<?>> MENU_TYPES = make(ResourceKey.m_135788_(new ResourceLocation("menu")), null);
	/** Stand-in field: the creative tab registry (Registries.f_279569_). */
	public static final IForgeRegistry<CreativeModeTab> CREATIVE_TABS = make(Registries.f_279569_, null);

	private static <V> IForgeRegistry<V> make(ResourceKey<Registry<V>> key, Supplier<?> bootstrap) {
		ForgeRegistry<V> r = new ForgeRegistry<>(key, bootstrap);
		BY_KEY.put(key, r);
		return r;
	}
}
