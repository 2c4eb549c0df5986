// Stand-in for Minecraft's net.minecraft.world.level.GameType (host API), written for portable_blueprints: a player's game mode.
package net.minecraft.world.level;

public enum GameType { SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR }
