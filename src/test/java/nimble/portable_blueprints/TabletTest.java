/*
 * Exercises the Tablet through the Gioco harness: conBlueprint saves blueprints with the Scanner,
 * then the tests open the Tablet, click row buttons and read the screen's fields by name. Shares
 * are checked both on the ShareWithOthersScreen toggles and in each player's .swm file, read by
 * swm. Several steps sleep and then assert a field is unchanged, showing rows are rebuilt on
 * client ticks and not in the background. Each test closes its screen at the end.
 */
package nimble.portable_blueprints;

import static nimble.portable_blueprints.Gioco.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

import nimble.portable_blueprints.altro.Blueprint;
import nimble.portable_blueprints.client.ClientMethods;
import nimble.portable_blueprints.client.screen.ShareWithOthersScreen;
import nimble.portable_blueprints.client.screen.TabletScreen;
import nimble.portable_blueprints.init.ModItems;
import obnozo.AdvancedButton;

/** The Tablet lists (four rows at a time, scrolled with its bar), hands out, deletes and shares the player's blueprints. */
class TabletTest {
	/** Saves blueprints of two stone blocks west of the player's feet, one per name. */
	private static ServerPlayer conBlueprint(String giocatore, BlockPos pos, String... nomi) {
		ServerPlayer p = giocatore(giocatore, pos);
		// Both corners lie in one row along x, so every blueprint made here is 2 long in x and 1
		// in y and z.
		BlockPos a = pos.m_7918_(-2, 0, -2), b = pos.m_7918_(-1, 0, -2);
		metti(a, Blocks.f_50069_.m_49966_());
		metti(b, Blocks.f_50069_.m_49966_());
		for (String nome : nomi) salvaBlueprint(p, nome, a, b);
		return p;
	}

	/** The texts the open Tablet's rows show: name, and "shared by" text on the shared page. */
	private static List<String> testi(boolean conAutore) {
		// Fails here, rather than in a cast further on, when the Tablet is not the open screen.
		assertInstanceOf(TabletScreen.class, MC.f_91080_);
		return righe().stream().map(w -> w.Testo.testoParametri.testo + (conAutore ? " | " + w.SharedBy.testoParametri.testo : "")).toList();
	}

	private static void pagina(int x) throws InterruptedException {
		MC.runFor(600); // the page buttons wait 500 ms between changes
		MC.click(x, 71);
		MC.runTick(); // the frame after the click
		// The array is cloned so changes to its slots are not compared with themselves; it must
		// still match after 100 ms without client ticks.
		Object[] prima = ((Object[]) campo(MC.f_91080_, "blueprintWidgets")).clone();
		Thread.sleep(100);
		assertArrayEquals(prima, (Object[]) campo(MC.f_91080_, "blueprintWidgets"), "the rows change on the client's thread");
		MC.runFor(200);
	}

	/** From the open Tablet: the row's share button, then the other player's toggle. */
	private static void condividi(String nome, String con) {
		cliccaRiga(nome, 7, 17);
		ShareWithOthersScreen s = (ShareWithOthersScreen) MC.f_91080_;
		attendi(() -> (boolean) campo(s, "loading_complete"), "the player list");
		MC.runTicks(2);
		// When the player is not among the visible rows, the list's scrollbar is dragged down
		// first; interruttore then fails if the player is still not listed.
		if (rigaGiocatore(con) < 0) { MC.mouseDown(265, 70); MC.drag(265, 230); MC.runTicks(3); MC.mouseUp(265, 230); MC.runTicks(2); }
		interruttore(con);
	}

	/**
	 * Null slots are skipped; the index found also gives the toggle's y in interruttore, 77 + 20 *
	 * i, so row 2 is clicked at 117.
	 */
	private static int rigaGiocatore(String nome) {
		Object[] righe = (Object[]) campo(MC.f_91080_, "itemDatiGiocatori");
		for (int i = 0; i < righe.length; i++)
			if (righe[i] != null && nome.equals(campo(campo(righe[i], "datiGiocatore"), "nome"))) return i;
		return -1;
	}

	private static AdvancedButton interruttore(String con) {
		int i = rigaGiocatore(con);
		assertTrue(i >= 0, con + " listed");
		MC.click(225, 77 + 20 * i);
		MC.runTicks(3);
		// The button is read after the click, so its PressedImageCondition shows the toggle's new
		// state.
		return (AdvancedButton) campo(((Object[]) campo(MC.f_91080_, "itemDatiGiocatori"))[i], "ShareButton");
	}

	private static String swm(ServerPlayer p) throws Exception {
		Path f = MONDO.resolve("portable_blueprints/shared/" + p.m_20148_() + ".swm");
		// A missing file reads as empty text so contains checks fail instead of throwing; the two
		// escapes are turned back into angle brackets to match the tag text.
		return Files.exists(f) ? Files.readString(f).replace("\\u003c", "<").replace("\\u003e", ">") : "";
	}

	private static ItemStack blueprintIn(ServerPlayer p, String nome) {
		Inventory inv = p.m_150109_();
		// Only the first 36 slots are searched, matched by item and by the nome tag.
		for (int i = 0; i < 36; i++) {
			ItemStack s = inv.m_8020_(i);
			if (s.m_41720_() == ModItems.BLUEPRINT.get() && nome.equals(s.m_41784_().m_128461_("nome"))) return s;
		}
		return null;
	}

	@Test
	void elenco() throws Exception {
		// A Set gives no fixed order, so rows are checked by membership, not position.
		Set<String> tutti = Set.of("alfa", "beta", "gamma", "delta", "epsilon");
		ServerPlayer p = conBlueprint("UnoE", new BlockPos(90, 64, 93), tutti.toArray(String[]::new));
		apriTablet(p);
		List<String> prima = testi(false);
		assertEquals(4, prima.size()); // four rows at a time
		assertTrue(tutti.containsAll(prima));
		MC.mouseDown(289, 86); // the scrollbar's thumb, dragged to the bottom
		MC.drag(289, 200);
		MC.runTicks(3);
		MC.mouseUp(289, 200);
		MC.runFor(200);
		List<String> dopo = testi(false);
		assertEquals(4, dopo.size());
		// With five blueprints and four rows, dragging the thumb down must bring a different set
		// of four into view.
		assertNotEquals(Set.copyOf(prima), Set.copyOf(dopo));
		assertTrue(tutti.containsAll(dopo));
		pagina(204);
		assertEquals(1, campo(MC.f_91080_, "PageAttuale"));
		assertEquals(List.of(), testi(false));
		pagina(156);
		assertEquals(0, campo(MC.f_91080_, "PageAttuale"));
		assertEquals(4, testi(false).size());
		MC.m_91152_(null);
	}

	@Test
	void unItemDalTablet() throws Exception {
		ServerPlayer p = conBlueprint("UnoF", new BlockPos(110, 64, 113), "pala");
		apriTablet(p);
		cliccaRiga("pala", 130, 12);
		CompoundTag nbt = blueprintIn(p, "pala").m_41784_();
		assertEquals(p.m_20148_().toString(), nbt.m_128461_("owner"));
		// These sizes follow conBlueprint's box: one block high, two along x, one along z.
		assertEquals(1, nbt.m_128451_("altezza"));
		assertEquals(2, nbt.m_128451_("lunghezzaX"));
		assertEquals(1, nbt.m_128451_("lunghezzaZ"));

		Inventory inv = p.m_150109_();
		// Full stacks in all 36 slots leave no room, so the second click must only print a
		// message.
		for (int i = 0; i < 36; i++) inv.m_6836_(i, new ItemStack(Blocks.f_50069_.m_5456_(), 64));
		int segno = segno();
		cliccaRiga("pala", 130, 12);
		assertTrue(stampatoDa(segno).contains("[UnoF] [action bar] Your inventory is full"), stampatoDa(segno));
		assertNull(blueprintIn(p, "pala"));
		// The slots are emptied again so the full inventory does not carry into later steps.
		for (int i = 0; i < 36; i++) inv.m_6836_(i, ItemStack.f_41583_);
		MC.m_91152_(null);
	}

	@Test
	void cancellaConLeCondivisioni() throws Exception {
		ServerPlayer altro = giocatore("UnoH", new BlockPos(130, 64, 140));
		ServerPlayer p = conBlueprint("UnoG", new BlockPos(130, 64, 133), "via", "resta");
		apriTablet(p);
		condividi("via", "UnoH");
		assertTrue(swm(altro).contains("<name>via</name>"));
		apriTablet(p);
		// Deleting a shared blueprint must also remove the share from both players' .swm files and
		// leave the other blueprint and its file.
		cliccaRiga("via", 108, 12);
		MC.runTicks(2);
		assertFalse(Files.exists(fileBlueprint(p, "via")));
		assertTrue(Files.exists(fileBlueprint(p, "resta")));
		assertEquals(List.of("resta"), testi(false));
		assertFalse(swm(p).contains("via"));
		assertFalse(swm(altro).contains("via"));
		MC.m_91152_(null);
	}

	@Test
	void condivisione() throws Exception {
		ServerPlayer k = giocatore("UnoK", new BlockPos(140, 64, 100));
		ServerPlayer j = conBlueprint("UnoJ", new BlockPos(140, 64, 93), "ponte");
		UUID uj = j.m_20148_(), uk = k.m_20148_();
		apriTablet(j);
		condividi("ponte", "UnoK");
		// The owner's file names whom it is shared with, the receiver's names the owner, each
		// before the blueprint's name.
		assertTrue(swm(j).contains("<shared_with>" + uk + "</shared_with><name>ponte</name>"), swm(j));
		assertTrue(swm(k).contains("<owner>" + uj + "</owner><name>ponte</name>"), swm(k));
		// Each click flips the toggle: off removes the entry from both files, on writes it back.
		assertFalse(interruttore("UnoK").PressedImageCondition);
		assertFalse(swm(j).contains("ponte") || swm(k).contains("ponte"));
		assertTrue(interruttore("UnoK").PressedImageCondition);
		assertTrue(swm(k).contains("<name>ponte</name>"));

		giocatore("UnoK", k.m_20183_());
		inMano(k, ModItems.TABLET.get());
		MC.useItem();
		Thread.sleep(100); // the server's replies come later than 10 ms
		pagina(204);
		// The index of ponte among the plain names picks the same row's text with its author.
		assertTrue(testi(true).get(testi(false).indexOf("ponte")).contains("UnoJ"), testi(true).toString());
		cliccaRiga("ponte", 130, 12);
		// The handed-out item keeps UnoJ as owner even though UnoK took it.
		assertEquals(uj.toString(), blueprintIn(k, "ponte").m_41784_().m_128461_("owner"));
		MC.m_91152_(null);

		// J stops sharing while K holds the item, whose client still counts it as shared: it neither builds nor shows
		Inventory inv = k.m_150109_();
		inv.f_35977_ = inv.f_35974_.indexOf(blueprintIn(k, "ponte"));
		inv.m_6836_(8, new ItemStack(Blocks.f_50069_.m_5456_(), 2));
		BlockPos terra = new BlockPos(140, 63, 102);
		metti(terra, Blocks.f_50069_.m_49966_());
		MC.runTicks(2);
		usaSu(k, terra);
		Blueprint.removeSharedBlueprint(MC.server.m_129783_(), "ponte", uj, uk);
		CostruzioneTest.costruisci(k);
		MC.runFor(1500);
		// 1500 ms are given for any build to happen before the block above terra is checked.
		assertEquals(Blocks.f_50016_, MC.server.m_129783_().m_8055_(terra.m_7918_(0, 1, 0)).m_60734_());
		CostruzioneTest.apriSchermata(k);
		CostruzioneTest.premi(CostruzioneTest.RICARICA);
		MC.runFor(500);
		assertTrue(ClientMethods.VisualizeBlueprint.BlocksData.isEmpty());
		MC.m_91152_(null);
		// The share is put back so the logout case below starts with UnoK shared.
		Blueprint.addSharedBlueprint(MC.server.m_129783_(), "ponte", uj, uk);

		// UnoK logs out (the client's cache is emptied), UnoJ opens the list and reloads it at
		// once, the server's reply comes later than 200 ms: offline UnoK is listed once, as
		// shared, and can be unshared
		MC.server.logout(k);
		giocatore("UnoJ", j.m_20183_());
		ShareWithOthersScreen s = new ShareWithOthersScreen("ponte");
		MC.m_91152_(s);
		MC.click(160, 56); // reload
		// 300 ms outlasts the reply delay named above, so the reply is waiting when the next tick
		// runs.
		Thread.sleep(300);
		MC.runTick(); // the reply
		Object caricata = campo(s, "loading_complete");
		Thread.sleep(1500);
		assertEquals(caricata, campo(s, "loading_complete"), "the rows are made on the client's thread");
		attendi(() -> (boolean) campo(s, "loading_complete"), "the player list");
		// Exactly one entry with UnoK's UUID shows the reload did not list the offline player
		// twice.
		assertEquals(1, ((List<?>) campo(s, "DatiGiocatori")).stream().filter(d -> uk.equals(campo(d, "uuid_Player"))).count());
		// The toggle starts on, so one click unshares the offline player, which UnoJ's file must
		// then reflect.
		assertFalse(interruttore("UnoK").PressedImageCondition);
		assertFalse(swm(j).contains("ponte"));
		MC.m_91152_(null);
	}
}
