// Stand-in for Minecraft's net.minecraft.world.level.block.Block (host API), written for portable_blueprints:
// a block type: its properties and default state, solidity, piston reaction and item form.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.registries.ForgeRegistries;

public class Block implements ItemLike {
	/**
	 * Only a full cube or an empty shape exists here, so stairs, doors and beds count as full
	 * cubes, unlike the game.
	 */
	private final boolean collides;
	private final PushReaction push;
	BlockState defaultState;

	/** Stand-in constructor: collides = non-empty collision shape (a full cube). */
	public Block(boolean collides, PushReaction push, Property<?>... props) { this.collides = collides; this.push = push; defaultState = BlockState.create(this, props); }
	public BlockState m_49966_() { return defaultState; }
	@Override public Item m_5456_() { return Item.BY_BLOCK.getOrDefault(this, Items.f_41852_); }
	public String m_7705_() { ResourceLocation id = ForgeRegistries.BLOCKS.getKey(this); return "block." + id.m_135827_() + "." + id.m_135815_().replace('/', '.'); }
	/** Harness, read by BlockState. */
	public PushReaction pushReaction() { return push; }
	/** Harness, read by BlockState: collision and outline shape. */
	public VoxelShape shape() { return collides ? Shapes.m_83144_() : Shapes.m_83040_(); }
	@Override public String toString() { return "Block{" + ForgeRegistries.BLOCKS.getKey(this) + "}"; }
}
