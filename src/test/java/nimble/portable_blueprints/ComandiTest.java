/*
 * Runs /blueprintserver and /blueprintworn as players and checks the .bp files they leave under
 * the world's portable_blueprints folders, the chat lines they print, and what other players then
 * see through the tablet or in the world. The third test checks that low permission levels and a
 * wrong held item make the commands refuse. Each test has its own player names and x range, so
 * files and structures stay apart.
 */
package nimble.portable_blueprints;

import static nimble.portable_blueprints.Gioco.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import nimble.portable_blueprints.init.ModItems;

/** /blueprintserver and /blueprintworn, and the rules they rest on. */
class ComandiTest {
	/**
	 * The worn folder name contains a space, unlike the server path.
	 */
	static final Path SERVER = MONDO.resolve("portable_blueprints/server/blueprints"), WORN = MONDO.resolve("portable_blueprints/worn blueprints");

	static int comando(ServerPlayer p, String riga) {
		// Commands run at permission level 2, then two ticks pass so their effects are done before
		// any assertion.
		int r = MC.server.runCommand(p, riga, 2);
		MC.runTicks(2);
		return r;
	}

	@Test
	void blueprintServer() {
		ServerPlayer b = giocatore("DueB", new BlockPos(205, 63, 200));
		ServerPlayer a = giocatore("DueA", new BlockPos(205, 63, 200));
		struttura(a, "DueLibera", 200, 210);
		struttura(a, "DuePermesso", 204, 210);
		prendiBlueprint(a, "DueLibera");
		// Marks a point so that the chat checks below only look at what is printed after it.
		int s = segno();
		comando(a, "/blueprintserver set free");
		assertTrue(Files.exists(SERVER.resolve("DueLibera.bp")));
		prendiBlueprint(a, "DuePermesso");
		comando(a, "/blueprintserver set permission");
		assertTrue(Files.exists(SERVER.resolve("DuePermesso.bp")));
		assertTrue(stampatoDa(s).contains("[DueA] [chat] Server blueprint saved"));

		giocatore("DueB", new BlockPos(205, 63, 200));
		apriTablet(b);
		MC.click(204, 71);
		MC.runFor(200); // the page's rows are made at the client's next tick
		attendi(() -> riga("DueLibera") != null, "DueLibera on the shared page");
		// Only the "free" blueprint is listed for DueB; the "permission" one appears once DueB is
		// granted access below.
		assertNull(riga("DuePermesso"));
		cliccaRiga("DueLibera", 130, 12);
		attendi(() -> oggetto(b, ModItems.SERVER_BLUEPRINT.get()) != null, "the server blueprint item");
		// The screen is closed before the tablet is opened again.
		MC.m_91152_(null);

		comando(a, "/blueprintserver permission DueB DuePermesso true");
		apriTablet(b);
		MC.click(204, 71);
		attendi(() -> riga("DuePermesso") != null, "DuePermesso on the shared page");
		MC.m_91152_(null);

		s = segno();
		comando(a, "/blueprintserver remove DueLibera");
		comando(a, "/blueprintserver remove DuePermesso");
		assertFalse(Files.exists(SERVER.resolve("DueLibera.bp")) || Files.exists(SERVER.resolve("DuePermesso.bp")));
		assertTrue(stampatoDa(s).contains("[DueA] [chat] Server blueprint deleted"));
	}

	@Test
	void blueprintUsurata() {
		ServerPlayer a = conStruttura("DueA", "DueUsurata", 210);
		prendiBlueprint(a, "DueUsurata");
		int s = segno();
		comando(a, "/blueprintworn add");
		assertTrue(Files.exists(WORN.resolve("DueUsurata.bp")));
		assertTrue(stampatoDa(s).contains("[DueA] [chat] Worn blueprint saved"));

		// Creative mode, and a worn blueprint with two uses left that is named after the saved
		// file.
		a.setGameMode(GameType.CREATIVE);
		ItemStack w = inMano(a, ModItems.WORN_BLUEPRINT.get());
		w.m_41784_().m_128359_("blueprint_name", "DueUsurata");
		w.m_41784_().m_128405_("remaining_uses", 2);
		MC.runTicks(2);
		for (int volta = 0; volta < 2; volta++) {
			// Each pass builds on its own ground block, 4 blocks further along x, so the two
			// builds do not overlap.
			BlockPos suolo = new BlockPos(210 + 4 * volta, 62, 220);
			metti(suolo, Blocks.f_50069_.m_49966_());
			a.m_6034_(210.5 + 4 * volta, 63, 217.5);
			usaSu(a, suolo);
			a.lookAt(new Vec3(210, 200, 217));
			MC.useItem();
			BlockPos tavola = suolo.m_7918_(1, 1, 1);
			// Success is judged on the client level: planks one block diagonally above the ground
			// block, and stone directly on top of it.
			attendi(() -> MC.f_91073_.m_8055_(tavola).m_60713_(Blocks.f_50705_) && MC.f_91073_.m_8055_(suolo.m_7918_(0, 1, 0)).m_60713_(Blocks.f_50069_), "the worn blueprint built");
			// One use spent: 2 becomes 1; after the second pass the item is gone.
			if (volta == 0) assertEquals(1, w.m_41784_().m_128451_("remaining_uses"));
		}
		assertNull(oggetto(a, ModItems.WORN_BLUEPRINT.get()));

		// used in the off hand, with a stone in the main hand: the worn blueprint is the one set up
		ItemStack pietra = inMano(a, Blocks.f_50069_.m_5456_()), usata = new ItemStack(ModItems.WORN_BLUEPRINT.get());
		usata.m_41784_().m_128359_("blueprint_name", "DueUsurata");
		// Slot 40 holds the off-hand stack here, as the comment above sets out.
		a.m_150109_().m_6836_(40, usata);
		// The item's use is called directly for the off hand; the name must be copied to "nome" on
		// that stack, and the stone in the main hand must keep no tag.
		usata.m_41720_().m_7203_(a.m_284548_(), a, InteractionHand.OFF_HAND);
		assertEquals("DueUsurata", usata.m_41784_().m_128461_("nome"));
		assertNull(pietra.m_41783_());
		a.m_150109_().m_6836_(40, ItemStack.f_41583_);

		s = segno();
		comando(a, "/blueprintworn remove DueUsurata");
		assertFalse(Files.exists(WORN.resolve("DueUsurata.bp")));
		assertTrue(stampatoDa(s).contains("[DueA] [chat] Worn blueprint deleted"));
	}

	@Test
	void regoleDeiComandi() {
		ServerPlayer a = conStruttura("DueC", "DueRifiutata", 220);
		prendiBlueprint(a, "DueRifiutata");
		// At permission levels 0 and 1 both commands return 0 and write no file.
		assertEquals(0, MC.server.runCommand(a, "/blueprintserver set free", 0));
		assertEquals(0, MC.server.runCommand(a, "/blueprintworn add", 1));
		MC.runTicks(2);
		assertFalse(Files.exists(SERVER.resolve("DueRifiutata.bp")) || Files.exists(WORN.resolve("DueRifiutata.bp")));

		inMano(a, ModItems.SCANNER.get());
		int s = segno();
		comando(a, "/blueprintserver set free");
		comando(a, "/blueprintworn add");
		comando(a, "/blueprintserver remove DueNessuna");
		// Splitting with limit -1 keeps empty trailing parts, so parts minus one counts the
		// message: "set free" and "add" each print it with a scanner in hand, while removing an
		// unknown name prints "Blueprint not found".
		assertEquals(2, stampatoDa(s).split("\\[DueC\\] \\[chat\\] Hold a blueprint in your main hand", -1).length - 1);
		assertTrue(stampatoDa(s).contains("[DueC] [chat] Blueprint not found"));
	}
}
