/*
 * Checks the client's global library through the Tablet: a player's blueprint saved into it and
 * saved again to replace or rename it, a library file uploaded to the server as "<name> [Global]"
 * with its item taken, a library entry deleted, and saves and uploads refused by the game rules.
 * The library lives in the game folder, which the whole JVM shares, so after each test its files
 * and the three rules are reset.
 */
package nimble.portable_blueprints;

import static nimble.portable_blueprints.Gioco.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameRules;

import nimble.portable_blueprints.init.ModGameRules;
import nimble.portable_blueprints.init.ModItems;

/** The client's global library: saving into it and using it, and their rules. */
class GlobaliTest {
	/**
	 * Under the client game folder, not the world folder that holds the players' blueprints.
	 */
	static final Path LIBRERIA = CARTELLA_GIOCO.resolve("portable_blueprints/blueprints");
	static final GameRules REGOLE = MC.server.m_129783_().m_46469_();

	/**
	 * Puts the three rules back to the values RegoleTest also restores and deletes every library
	 * file these tests write, so a later run in the same folder meets no leftover file.
	 */
	@AfterEach
	void ripristina() throws IOException {
		MC.m_91152_(null);
		REGOLE.m_46170_(ModGameRules.AllowGlobalBlueprints).m_46246_(false, MC.server);
		REGOLE.m_46170_(ModGameRules.Max_Blueprints_for_player).m_151489_(20, MC.server);
		REGOLE.m_46170_(ModGameRules.MaxScannerBlockCount).m_151489_(30000, MC.server);
		for (String n : new String[] {"DueGlob", "DueGlob2", "DueLibro", "DueLimite", "DueLim"})
			Files.deleteIfExists(LIBRERIA.resolve(n + ".bp"));
	}

	static ServerPlayer giocatoreConGlobali(String nome, String blueprint, int x) {
		REGOLE.m_46170_(ModGameRules.AllowGlobalBlueprints).m_46246_(true, MC.server);
		return conStruttura(nome, blueprint, x);
	}

	/** Puts a copy of the player's blueprint into the client's library under another name. */
	static void inLibreria(ServerPlayer p, String blueprint, String nome) throws IOException {
		Files.createDirectories(LIBRERIA);
		Files.copy(fileBlueprint(p, blueprint), LIBRERIA.resolve(nome + ".bp"));
	}

	@Test
	void salvaNellaLibreria() throws IOException {
		ServerPlayer p = giocatoreConGlobali("DueG", "DueGlob", 250);
		apriTablet(p);
		// The button at (21, 17) of a row saves that blueprint to the library, and the first save
		// writes a file equal to the player's.
		cliccaRiga("DueGlob", 21, 17);
		Path f = LIBRERIA.resolve("DueGlob.bp");
		attendi(() -> Files.exists(f), "the global file");
		assertEquals(Files.readString(fileBlueprint(p, "DueGlob")), Files.readString(f));

		int s = segno();
		// Saving to a name already in the library asks first; (213, 150) confirms the replacement.
		cliccaRiga("DueGlob", 21, 17);
		MC.click(213, 150);
		attendi(() -> stampatoDa(s).contains("[DueG] [chat] Global blueprint DueGlob downloaded"), "the replaced global file");
		assertTrue(Files.exists(f));

		cliccaRiga("DueGlob", 21, 17);
		// (213, 129) is the name field in that prompt: typing a new name before confirming saves a
		// second file.
		MC.click(213, 129);
		MC.type("DueGlob2");
		MC.click(213, 150);
		attendi(() -> Files.exists(LIBRERIA.resolve("DueGlob2.bp")), "the renamed global file");
	}

	@Test
	void usaLaLibreria() throws IOException {
		ServerPlayer p = giocatoreConGlobali("DueH", "DueLib", 256);
		inLibreria(p, "DueLib", "DueLibro");
		int s = segno();
		apriTablet(p);
		// After the click at (252, 71) the row DueLibro, which exists only in the library, has to
		// be found; (130, 12) on it uploads.
		MC.click(252, 71);
		MC.runFor(200);
		cliccaRiga("DueLibro", 130, 12);
		attendi(() -> Files.exists(fileBlueprint(p, "DueLibro [Global]")), "the uploaded global blueprint");
		attendi(() -> stampatoDa(s).contains("[DueH] [chat] Global blueprint DueLibro [Global] uploaded"), "the end of the upload");
		assertEquals(ModItems.GLOBAL_BLUEPRINT.get(), prendiBlueprint(p, "DueLibro [Global]").m_41720_());

		apriTablet(p);
		MC.click(252, 71);
		MC.runFor(200);
		// (108, 12) on the library row deletes only the library file, and the server copy stays.
		cliccaRiga("DueLibro", 108, 12);
		assertFalse(Files.exists(LIBRERIA.resolve("DueLibro.bp")));
		assertTrue(Files.exists(fileBlueprint(p, "DueLibro [Global]")));
	}

	@Test
	void regoleDellaLibreria() throws IOException {
		ServerPlayer p = giocatoreConGlobali("DueI", "DueLim", 262);
		apriTablet(p);
		// The rule is turned off after the Tablet has opened, so the save button can still be
		// clicked and the refusal has to come from the request.
		REGOLE.m_46170_(ModGameRules.AllowGlobalBlueprints).m_46246_(false, MC.server);
		cliccaRiga("DueLim", 21, 17);
		MC.runFor(500);
		assertFalse(Files.exists(LIBRERIA.resolve("DueLim.bp")));

		REGOLE.m_46170_(ModGameRules.AllowGlobalBlueprints).m_46246_(true, MC.server);
		inLibreria(p, "DueLim", "DueLimite");
		// The player already owns DueLim, so a limit of 1 blueprint refuses the upload; then a
		// block limit of 1 refuses the two-block structure, and each gives its own chat line.
		REGOLE.m_46170_(ModGameRules.Max_Blueprints_for_player).m_151489_(1, MC.server);
		int s = segno();
		apriTablet(p);
		MC.click(252, 71);
		MC.runFor(200);
		cliccaRiga("DueLimite", 130, 12);
		MC.runFor(500);
		REGOLE.m_46170_(ModGameRules.Max_Blueprints_for_player).m_151489_(20, MC.server);
		REGOLE.m_46170_(ModGameRules.MaxScannerBlockCount).m_151489_(1, MC.server);
		cliccaRiga("DueLimite", 130, 12);
		MC.runFor(500);
		assertTrue(stampatoDa(s).contains("[DueI] [chat] You have reached the limit of global blueprints"));
		assertTrue(stampatoDa(s).contains("[DueI] [chat] This blueprint has too many blocks to become global"));
		assertFalse(Files.exists(fileBlueprint(p, "DueLimite [Global]")));
	}
}
