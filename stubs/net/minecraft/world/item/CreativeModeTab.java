// Stand-in for Minecraft's net.minecraft.world.item.CreativeModeTab (host API), written for portable_blueprints: a tab built by its builder; items listed on demand.
package net.minecraft.world.item;

import java.util.*;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

public class CreativeModeTab {
	private final DisplayItemsGenerator generator;

	private CreativeModeTab(Builder b) { generator = b.generator; }
	public static Builder builder() { return new Builder(); }
	/** Harness: runs the display generator and collects what it accepts. */
	public List<ItemStack> displayItems() {
		List<ItemStack> out = new ArrayList<>();
		generator.accept(new ItemDisplayParameters(), i -> out.add(new ItemStack(i)));
		return out;
	}

	public static class Builder {
		private DisplayItemsGenerator generator;

		/**
		 * The title is dropped in this stub, and so is the icon on the next line; the game keeps
		 * both.
		 */
		public Builder m_257941_(Component c) { return this; }
		public Builder m_257737_(Supplier<ItemStack> s) { return this; }
		public Builder m_257501_(DisplayItemsGenerator g) { generator = g; return this; }
		public CreativeModeTab m_257652_() { return new CreativeModeTab(this); }
	}

	public interface Output { void m_246326_(ItemLike item); }
	public interface DisplayItemsGenerator { void accept(ItemDisplayParameters params, Output output); }
	public static class ItemDisplayParameters {}
}
