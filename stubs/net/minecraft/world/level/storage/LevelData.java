// Stand-in for Minecraft's net.minecraft.world.level.storage.LevelData (host API), written for portable_blueprints: gives the level's game rules.
package net.minecraft.world.level.storage;

import net.minecraft.world.level.GameRules;

public interface LevelData {
    GameRules m_5470_();
}
