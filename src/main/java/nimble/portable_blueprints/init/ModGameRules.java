/*
 * Declares four game rules, each created when the class loads, in the player category and with a
 * default: 20 blueprints per player, 30000 scanned blocks, 20 selected containers, and global
 * blueprints off. Blueprint reads maxBlueprintContainers from the level's rules each time it adds
 * a container.
 */
package nimble.portable_blueprints.init;

import net.minecraft.world.level.GameRules;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
public class ModGameRules {
    //IntegerValue
    public static final GameRules.Key<GameRules.IntegerValue> Max_Blueprints_for_player = GameRules.m_46189_("maxBlueprintsForPlayer", GameRules.Category.PLAYER, GameRules.IntegerValue.m_46312_(20));
    public static final GameRules.Key<GameRules.IntegerValue> MaxScannerBlockCount = GameRules.m_46189_("maxScannerBlockCount", GameRules.Category.PLAYER, GameRules.IntegerValue.m_46312_(30000));
    public static final GameRules.Key<GameRules.IntegerValue> MaxBlueprintContainers = GameRules.m_46189_("maxBlueprintContainers", GameRules.Category.PLAYER, GameRules.IntegerValue.m_46312_(20));
    //BooleanValue
    public static final GameRules.Key<GameRules.BooleanValue> AllowGlobalBlueprints = GameRules.m_46189_("allowGlobalBlueprints", GameRules.Category.PLAYER, GameRules.BooleanValue.m_46250_(false));
}
