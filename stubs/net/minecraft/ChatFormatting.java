// Stand-in for Minecraft's net.minecraft.ChatFormatting (host API), written for portable_blueprints: text colours (styling is ignored here).
package net.minecraft;

public enum ChatFormatting {
	BLACK, DARK_BLUE, DARK_AQUA, GOLD, GREEN, LIGHT_PURPLE, RED, YELLOW
}
