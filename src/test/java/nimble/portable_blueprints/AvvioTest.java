/*
 * Checks, once the game has started, that the mod's six items are registered and that its creative
 * tab lists exactly the scanner and then the tablet. It also checks the packet id counter, the
 * default values of four game rules, and that both commands are suggested for the "blueprint"
 * prefix. All checks run in one test against the running server's overworld rules.
 */
package nimble.portable_blueprints;

import static nimble.portable_blueprints.Gioco.MC;
import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.GameRules;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

import nimble.portable_blueprints.init.ModGameRules;
import nimble.portable_blueprints.init.ModItems;
import nimble.portable_blueprints.network.PacketHandler;

/** The game loads the mod through its @Mod class. */
class AvvioTest {
	@Test
	void ilGiocoCaricaLaMod() throws Exception {
		GameRules regole = MC.server.m_129783_().m_46469_();
		// Each id is also the assertion message, so a failure names the missing item.
		for (String id : List.of("scanner", "tablet", "blueprint", "server_blueprint", "global_blueprint", "worn_blueprint"))
			assertNotNull(ForgeRegistries.ITEMS.getValue(new ResourceLocation("portable_blueprints", id)), id);
		assertEquals(List.of(ModItems.SCANNER.get(), ModItems.TABLET.get()), ForgeRegistries.CREATIVE_TABS
				.getValue(new ResourceLocation("portable_blueprints", "portable_blueprints")).displayItems().stream().map(s -> s.m_41720_()).toList());
		// The counter is private and static, so it is read by reflection with a null target; it
		// must equal the number of registered messages, so adding or removing a message changes
		// the expected 31.
		Field ids = PacketHandler.class.getDeclaredField("ids");
		ids.setAccessible(true);
		assertEquals(31, ids.getInt(null));
		assertEquals(20, regole.m_46215_(ModGameRules.Max_Blueprints_for_player));
		assertEquals(30000, regole.m_46215_(ModGameRules.MaxScannerBlockCount));
		assertEquals(20, regole.m_46215_(ModGameRules.MaxBlueprintContainers));
		assertFalse(regole.m_46207_(ModGameRules.AllowGlobalBlueprints));
		// Suggestions are asked for with a level 4 source; the full list is the failure message,
		// so a missing command shows what was offered instead.
		List<String> comandi = MC.server.m_129892_().m_82094_().suggestions("blueprint", new CommandSourceStack(null, MC.server.m_129783_(), 4));
		assertTrue(comandi.containsAll(List.of("blueprintserver", "blueprintworn")), comandi.toString());
	}
}
