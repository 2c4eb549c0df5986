// Stand-in for Minecraft's net.minecraft.world.item.Rarity (host API), written for portable_blueprints.
package net.minecraft.world.item;

public enum Rarity {
	COMMON, UNCOMMON, RARE, EPIC
}
