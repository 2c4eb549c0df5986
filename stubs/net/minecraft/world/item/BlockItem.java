// Stand-in for Minecraft's net.minecraft.world.item.BlockItem (host API), written for portable_blueprints: the item form of a block.
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

public class BlockItem extends Item {
	private final Block block;

	public BlockItem(Block block, Properties p) { super(p); this.block = block; BY_BLOCK.putIfAbsent(block, this); }
	@Override public String m_5524_() { return block.m_7705_(); }
}
