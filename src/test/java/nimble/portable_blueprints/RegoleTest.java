/*
 * Checks what a player sees and what the server keeps: the tooltip lines of the Scanner, a
 * blueprint and a worn blueprint with and without Shift, the rule values the Scanner and Tablet
 * screens receive, and how those values decide whether confirm is offered. It also checks that an
 * upload is ignored while global blueprints are off and that each player's upload state is cleared
 * at logout. Every test that changes a game rule or shared state restores it in finally, since the
 * game and its rules last for the whole JVM.
 */
package nimble.portable_blueprints;

import static nimble.portable_blueprints.Gioco.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import nimble.portable_blueprints.client.ClientMethods;
import nimble.portable_blueprints.client.screen.ScannerScreen;
import nimble.portable_blueprints.client.screen.TabletScreen;
import nimble.portable_blueprints.init.ModGameRules;
import nimble.portable_blueprints.init.ModItems;
import nimble.portable_blueprints.network.PacketHandler;
import nimble.portable_blueprints.network.global_blueprint_net.CtoS_SaveGlobalBlueprintInServer;
import obnozo.AdvancedButton;

/** Tooltips, game rules and logout. */
class RegoleTest {
	/**
	 * The last line of every tooltip while Shift is up.
	 */
	static final String SHIFT = "Hold Shift for more information";
	static final List<String> BLUEPRINT_SHIFT = List.of("Right-click a block to set where the structure goes",
			"Right-click a container to use it as a material source", "Use it in the air to open the blueprint and build",
			"Materials come from your inventory and the selected containers");

	/**
	 * Releases the key descrizioni presses, so a failed assertion does not leave it held for the
	 * next test.
	 */
	@AfterEach
	void chiudi() {
		MC.releaseKey(340);
		MC.m_91152_(null);
	}

	/**
	 * Fills a list through the item's own tooltip method with the client's level, then turns each
	 * Component into its plain string so lines compare as text.
	 */
	static List<String> testi(ItemStack stack) {
		List<Component> righe = new ArrayList<>();
		stack.m_41720_().m_7373_(stack, MC.f_91073_, righe, TooltipFlag.f_256752_);
		return righe.stream().map(Component::getString).toList();
	}

	/** A blueprint of the single stone block at pos, held in the main hand. */
	static ItemStack blueprint(ServerPlayer p, BlockPos pos, String nome) {
		metti(pos, Blocks.f_50069_.m_49966_());
		salvaBlueprint(p, nome, pos, pos);
		return oggettoBlueprint(p, nome);
	}

	@Test
	void descrizioni() {
		ServerPlayer p = giocatore("TreB", new BlockPos(500, 61, 398));
		ItemStack scanner = new ItemStack(ModItems.SCANNER.get()), bp = blueprint(p, new BlockPos(500, 60, 400), "TreDescritta");
		// The command saves a worn blueprint under this blueprint's name; the stack is then built
		// by hand with that name and 3 uses and selected in slot 1, and three ticks pass before
		// tooltips are read.
		int segno = segno();
		MC.server.runCommand(p, "/blueprintworn add", 2);
		assertTrue(stampatoDa(segno).contains("[TreB] [chat] Worn blueprint saved"));
		ItemStack usato = new ItemStack(ModItems.WORN_BLUEPRINT.get());
		usato.m_41784_().m_128359_("blueprint_name", "TreDescritta");
		usato.m_41784_().m_128405_("remaining_uses", 3);
		p.m_150109_().m_6836_(1, usato);
		p.m_150109_().f_35977_ = 1;
		MC.runTicks(3);
		try {
			assertEquals(List.of(SHIFT), testi(scanner));
			assertEquals(List.of("Owner: TreB", "Name: TreDescritta", SHIFT), testi(bp));
			assertEquals(List.of("Owner: An old builder", "Name: TreDescritta", "Uses left: 3", SHIFT), testi(usato));
			// With the key down, the owner, name and uses lines give way to the usage lines, and
			// the blueprint and the worn blueprint share the same four.
			MC.pressKey(340);
			assertEquals(List.of("Right-click to mark the two corners of an area", "Scroll to change the reach",
					"Right-click again with both corners set to save it", "Sneak and right-click to clear the selection"), testi(scanner));
			assertEquals(BLUEPRINT_SHIFT, testi(bp));
			assertEquals(BLUEPRINT_SHIFT, testi(usato));
		} finally {
			// Removing the worn blueprint in finally keeps it from staying saved after a failure.
			MC.server.runCommand(p, "/blueprintworn remove TreDescritta", 2);
		}
	}

	/**
	 * A Scanner already in hand keeps its corners and is just used again; otherwise a new one
	 * marks a and b. Three ticks then pass before the screen is checked.
	 */
	static ScannerScreen scanner(ServerPlayer p, BlockPos a, BlockPos b) {
		MC.m_91152_(null);
		ScannerScreen s = p.m_21205_().m_150930_(ModItems.SCANNER.get()) ? apriScanner() : apriScanner(p, a, b);
		MC.runTicks(3);
		return s;
	}

	/**
	 * Read by reflection because the field is private; its f_93624_ flag is what the assertions
	 * test.
	 */
	static AdvancedButton conferma(ScannerScreen s) {
		return (AdvancedButton) campo(s, "confirmButton");
	}

	@Test
	void regoleDiGioco() throws Exception {
		ServerPlayer p = giocatore("TreC", new BlockPos(521, 61, 398));
		// a and b are two apart on x, so the box spans three cells, over the limit of 2: confirm
		// is not offered, and a click where it stands saves nothing.
		BlockPos a = new BlockPos(520, 60, 400), b = new BlockPos(522, 60, 400);
		metti(a, Blocks.f_50069_.m_49966_());
		metti(b, Blocks.f_50069_.m_49966_());
		GameRules regole = MC.server.m_129783_().m_46469_();
		try {
			regole.m_46170_(ModGameRules.MaxScannerBlockCount).m_151489_(2, MC.server);
			ScannerScreen s = scanner(p, a, b);
			assertEquals(2, ClientMethods.getRichiestaInteger(507));
			assertFalse(conferma(s).f_93624_, "three blocks are over the limit of two");
			MC.type("TreTroppi");
			MC.click(213, 144);
			MC.runTicks(5);
			assertFalse(Files.exists(fileBlueprint(p, "TreTroppi")));

			regole.m_46170_(ModGameRules.MaxScannerBlockCount).m_151489_(30000, MC.server);
			// A limit of 0 blueprints per player also withholds confirm, and back at 20 confirm is
			// offered again.
			regole.m_46170_(ModGameRules.Max_Blueprints_for_player).m_151489_(0, MC.server);
			s = scanner(p, a, b);
			assertEquals(0, ClientMethods.getRichiestaInteger(508));
			assertFalse(conferma(s).f_93624_, "no blueprint allowed");

			regole.m_46170_(ModGameRules.Max_Blueprints_for_player).m_151489_(20, MC.server);
			s = scanner(p, a, b);
			assertEquals(20, ClientMethods.getRichiestaInteger(508));
			assertTrue(conferma(s).f_93624_);

			// Each Tablet opening is waited on until request 510 reports 1 for on and 0 for off,
			// so the Tablet gets the current value every time it opens.
			for (boolean globali : new boolean[] {true, false}) {
				regole.m_46170_(ModGameRules.AllowGlobalBlueprints).m_46246_(globali, MC.server);
				MC.m_91152_(null);
				inMano(p, ModItems.TABLET.get());
				MC.useItem();
				attendi(() -> MC.f_91080_ instanceof TabletScreen && ClientMethods.getRichiestaBooleana(510) == (globali ? 1 : 0), "the tablet told " + globali);
			}
			// with global blueprints off the server ignores an upload
			PacketHandler.sendToServer(new CtoS_SaveGlobalBlueprintInServer("[INIZIO DATI BLUEPRINT <id>5</id><nome>TreNo</nome>"));
			MC.runTicks(2);
			// No entry in the handling map and no .tmp file beside where the global file would go
			// show that the chunk was dropped.
			assertFalse(CtoS_SaveGlobalBlueprintInServer.StaGiaGestendoUnaBlueprint.containsKey(p.m_20148_()));
			assertFalse(Files.exists(fileBlueprint(p, "TreNo [Global]").resolveSibling("TreNo [Global].tmp")));
		} finally {
			regole.m_46170_(ModGameRules.MaxScannerBlockCount).m_151489_(30000, MC.server);
			regole.m_46170_(ModGameRules.Max_Blueprints_for_player).m_151489_(20, MC.server);
			regole.m_46170_(ModGameRules.AllowGlobalBlueprints).m_46246_(false, MC.server);
		}
	}

	@Test
	void uscita() {
		BlockPos qui = new BlockPos(541, 61, 398);
		ServerPlayer p = giocatore("TreD", qui);
		UUID id = p.m_20148_();
		blueprint(p, new BlockPos(540, 60, 400), "TreUscita");
		// The client shows a one-block preview of the saved blueprint, which the logout must
		// clear.
		attendi(() -> ClientMethods.VisualizeBlueprint != null && ClientMethods.VisualizeBlueprint.getAllBlocksCount() == 1, "the preview");
		GameRules regole = MC.server.m_129783_().m_46469_();
		regole.m_46170_(ModGameRules.AllowGlobalBlueprints).m_46246_(true, MC.server);
		try {
			// the first chunk a client sends when it uploads a global blueprint
			PacketHandler.sendToServer(new CtoS_SaveGlobalBlueprintInServer("[INIZIO DATI BLUEPRINT <id>77</id><nome>TreUscita</nome>"));
			MC.runTicks(2);
		} finally {
			regole.m_46170_(ModGameRules.AllowGlobalBlueprints).m_46246_(false, MC.server);
		}
		// After the first chunk the server records the player as mid-upload, and the 508 and 510
		// values show the client was told the rules on joining.
		assertEquals(Boolean.TRUE, CtoS_SaveGlobalBlueprintInServer.StaGiaGestendoUnaBlueprint.get(id));
		assertEquals(20, ClientMethods.getRichiestaInteger(508));
		attendi(() -> ClientMethods.getRichiestaBooleana(510) != -1, "the game rule asked on joining");

		// After logout the server drops the player from all three upload maps, and the client
		// clears its preview, resets request 508 to 0 and the preview origin to
		// BlockPos.f_121853_.
		MC.server.logout(p);
		try {
			assertFalse(CtoS_SaveGlobalBlueprintInServer.StaGiaGestendoUnaBlueprint.containsKey(id));
			assertFalse(CtoS_SaveGlobalBlueprintInServer.NOME_BLUEPRINT.containsKey(id));
			assertFalse(CtoS_SaveGlobalBlueprintInServer.ID_blueprint_in_gestione.containsKey(id));
			assertNull(ClientMethods.VisualizeBlueprint);
			assertEquals(0, ClientMethods.getRichiestaInteger(508));
			assertEquals(BlockPos.f_121853_, ClientMethods.originPosVisualizeBlueprint);
		} finally {
			// Logging back in, in finally, leaves TreD connected, and the rule is asked for again
			// on that join.
			giocatore("TreD", qui);
		}
		attendi(() -> ClientMethods.getRichiestaBooleana(510) != -1, "the game rule asked again on joining");
	}
}
