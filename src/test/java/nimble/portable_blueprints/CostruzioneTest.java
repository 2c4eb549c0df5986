/*
 * Drives the mod through the booted game as a player would: a 3 x 1 x 2 structure is saved as a
 * blueprint, its item is used on a chest to add it as a material source and on a block to set the
 * origin, and a use in the air builds. The tests check the blueprint screen's material rows and
 * buttons, where each block lands after rotating and mirroring, and which items are taken from the
 * inventory and the chest. Chat and action bar lines are read from the shared output between a
 * segno() mark and now. Each test uses its own blueprint name, so files in the shared blueprint
 * folder stay apart.
 */
package nimble.portable_blueprints;

import static nimble.portable_blueprints.Gioco.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import nimble.portable_blueprints.client.ClientMethods;
import nimble.portable_blueprints.client.screen.BlueprintScreen;
import nimble.portable_blueprints.client.screen.ScannerScreen;

/** The blueprint screen, the build and stale items, with the build rules. */
class CostruzioneTest {
	// BlueprintScreen buttons, on the row at y 189
	static final int RICARICA = 140, COSTRUISCI_COMUNQUE = 160, SALTA_OSTRUZIONI = 176, RUOTA_DESTRA = 224, SPECCHIO_X = 240, SPECCHIO_Y = 256, SPECCHIO_Z = 272;

	/**
	 * Runs after every test, failed ones included, with the same call the tests make to leave the
	 * blueprint screen before building, so the next test starts without a screen left by this one.
	 */
	@AfterEach
	void chiudi() {
		MC.m_91152_(null);
	}

	/** Stone, stairs facing north, stone, water: a 3 x 1 x 2 box whose low corner is base. */
	static void struttura(BlockPos b) {
		// Four of the six cells of the box are filled: relative (0,0,0) stone, (1,0,0) stairs,
		// (0,0,1) water and (2,0,1) stone, while (1,0,1) and (2,0,0) are left as they are. The
		// blueprint therefore needs 2 stone, 1 stairs and 1 water, the three rows
		// schermataBlueprint expects.
		metti(b, Blocks.f_50069_.m_49966_());
		metti(b.m_7918_(1, 0, 0), Blocks.f_50086_.m_49966_().m_61124_(BlockStateProperties.f_61374_, Direction.NORTH));
		metti(b.m_7918_(0, 0, 1), Blocks.f_49990_.m_49966_());
		metti(b.m_7918_(2, 0, 1), Blocks.f_50069_.m_49966_());
	}

	/**
	 * The chest is placed first because the block entity at pos is then read and cast to
	 * Container; the given stacks fill slots 0, 1, 2 and so on in order.
	 */
	static Container cassa(BlockPos pos, ItemStack... contenuto) {
		metti(pos, Blocks.f_50087_.m_49966_());
		Container c = (Container) MC.server.m_129783_().m_7702_(pos);
		for (int i = 0; i < contenuto.length; i++) c.m_6836_(i, contenuto[i]);
		return c;
	}

	/**
	 * Adds up the counts of every slot holding the item, over all the slots the container reports,
	 * so stacks split across slots sum; an Inventory passes as a Container here.
	 */
	static int conta(Container c, Item item) {
		int n = 0;
		for (int i = 0; i < c.m_6643_(); i++) if (c.m_8020_(i).m_150930_(item)) n += c.m_8020_(i).m_41613_();
		return n;
	}

	static Block blocco(BlockPos pos) {
		return MC.server.m_129783_().m_8055_(pos).m_60734_();
	}

	/**
	 * Aims at a point 10 blocks straight up from the position m_20299_(1) returns, so the use that
	 * follows hits no block and counts as a use in the air.
	 */
	static void guardaInAria(ServerPlayer p) {
		p.lookAt(p.m_20299_(1).m_82520_(0, 10, 0));
	}

	/** Sneak-use in the air: the blueprint screen. */
	static BlueprintScreen apriSchermata(ServerPlayer p) {
		guardaInAria(p);
		p.m_20260_(true);
		MC.useItem();
		p.m_20260_(false);
		attendi(() -> MC.f_91080_ instanceof BlueprintScreen, "the blueprint screen");
		MC.runTicks(2);
		return (BlueprintScreen) MC.f_91080_;
	}

	/**
	 * Every BlueprintScreen button sits on the row at y 189, so only x varies; two ticks pass
	 * after each click before the next press.
	 */
	static void premi(int x) {
		MC.click(x, 189);
		MC.runTicks(2);
	}

	/** Use in the air: asks the server to build at the origin. */
	static void costruisci(ServerPlayer p) {
		guardaInAria(p);
		MC.useItem();
		MC.runTicks(2);
	}

	/** The material rows the screen shows: item, amount needed, and "ok" when it is available. */
	static Map<String, String> righe(BlueprintScreen s) {
		Map<String, String> righe = new TreeMap<>();
		for (BlueprintScreen.ItemRequestWidget w : (BlueprintScreen.ItemRequestWidget[]) campo(s, "itemRequestWidgets"))
			if (w != null && w.isRunning) righe.put(w.item.toString(), w.ItemNeeded + (w.completato ? " ok" : ""));
		return righe;
	}

	/**
	 * The player name stands at base + (1, 1, -2), saves the structure built at base as a
	 * blueprint and holds its item. The chest spot is base + (4, 0, -2), the ground under the
	 * origin base + (3, -1, 1).
	 */
	static ServerPlayer conBlueprint(String giocatore, BlockPos base, String nome) {
		ServerPlayer p = giocatore(giocatore, base.m_7918_(1, 1, -2));
		struttura(base);
		salvaBlueprint(p, nome, base, base.m_7918_(2, 0, 1));
		oggettoBlueprint(p, nome);
		return p;
	}

	/**
	 * The inventory holds 2 stone and the chest 1 stairs but no water bucket, so once the chest is
	 * linked the rows read stone "2 ok", oak_stairs "1 ok" and water_bucket "1". The test then
	 * presses rotate and every toggle once, checks the settings reach the item, adds a bucket to
	 * the chest and reloads.
	 */
	@Test
	void schermataBlueprint() {
		BlockPos base = new BlockPos(400, 60, 400);
		ServerPlayer p = conBlueprint("TreA", base, "TreSchermo");
		ItemStack bp = p.m_21205_();
		p.m_150109_().m_6836_(1, new ItemStack(Blocks.f_50069_.m_5456_(), 2));
		Container c = cassa(base.m_7918_(4, 0, -2), new ItemStack(Blocks.f_50086_.m_5456_()));
		usaSu(p, base.m_7918_(4, 0, -2));
		BlueprintScreen s = apriSchermata(p);
		attendi(() -> righe(s).size() == 3, "three material rows");
		assertEquals(Map.of("stone", "2 ok", "oak_stairs", "1 ok", "water_bucket", "1"), righe(s));

		// Counts pool- threads before the presses, so threads left running by the replies to the
		// six button messages show up as a difference; 500 ms gives them time to finish.
		long esecutori = esecutori();
		premi(RUOTA_DESTRA);
		premi(SPECCHIO_X);
		premi(SPECCHIO_Y);
		premi(SPECCHIO_Z);
		premi(SALTA_OSTRUZIONI);
		premi(COSTRUISCI_COMUNQUE);
		MC.runFor(500);
		assertEquals(esecutori, esecutori(), "the server's replies leave no executor thread behind");
		// bp was taken from the server hand before the presses, so it passing means that held
		// stack was changed, not replaced; the client's hand must match. One rotate press gives
		// rotateValue 1 and each toggle must read true; the keys are spelt as the mod writes them.
		for (ItemStack lato : new ItemStack[] {bp, p.m_21205_(), MC.f_91074_.m_21205_()}) {
			assertEquals(1, lato.m_41783_().m_128448_("rotateValue"));
			for (String k : new String[] {"mirrowX", "mirrowY", "mirrowZ", "skipObstructionBlock", "buildAnyway"})
				assertTrue(lato.m_41783_().m_128471_(k), k);
		}

		// Slot 0 holds the stairs, so the bucket goes to slot 1; the reload must send a new
		// request whose id is one above the last, and the water row turns ok once it is answered.
		c.m_6836_(1, new ItemStack(Items.f_42447_));
		int richiesta = ClientMethods.IDRichiestaBlueprintAttuale;
		premi(RICARICA);
		assertEquals(richiesta + 1, ClientMethods.IDRichiestaBlueprintAttuale);
		attendi(() -> "1 ok".equals(righe(s).get("water_bucket")), "the water bucket counted after reload");
		assertEquals(Map.of("stone", "2 ok", "oak_stairs", "1 ok", "water_bucket", "1 ok"), righe(s));
	}

	/** Live threads of executors ("pool-N-thread-M"). */
	static long esecutori() {
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("pool-")).count();
	}

	static final Block PIETRA = Blocks.f_50069_;
	static final Item SASSO = PIETRA.m_5456_(), SCALINO = Blocks.f_50086_.m_5456_();

	@Test
	void costruzione() {
		// The ground is base + (3, -1, 1), clear of the structure, and o is the cell above it; a
		// use on the ground's top face puts the structure's (0,0,0) cell at o.
		BlockPos base = new BlockPos(420, 60, 400), terra = base.m_7918_(3, -1, 1), o = terra.m_7918_(0, 1, 0);
		ServerPlayer p = conBlueprint("TreA", base, "TreCasa");
		Inventory inv = p.m_150109_();
		inv.m_6836_(1, new ItemStack(SASSO));
		// Against the 2 stone, 1 stairs and 1 water the blueprint needs: 1 stone in the inventory,
		// and 5 stone, 1 stairs and 1 water bucket in the chest.
		Container c = cassa(base.m_7918_(4, 0, -2), new ItemStack(SASSO, 5), new ItemStack(SCALINO), new ItemStack(Items.f_42447_));
		metti(terra, PIETRA.m_49966_());
		usaSu(p, base.m_7918_(4, 0, -2));
		usaSu(p, terra);
		apriSchermata(p);
		// One rotate and then one mirror on X give the layout checked below.
		premi(RUOTA_DESTRA);
		premi(SPECCHIO_X);
		MC.m_91152_(null);
		// Marked after the screen work, so the progress lines counted below come only from this
		// build.
		int segno = segno();
		costruisci(p);
		// Water at o + (1, 0, 0) is where the (0, 0, 1) cell lands, and the test waits for it
		// before checking the rest.
		attendi(() -> blocco(o.m_7918_(1, 0, 0)) == Blocks.f_49990_, "the structure built");

		// turned a quarter clockwise, then mirrored on X: (x, y, z) lands on (z, y, x)
		assertEquals(PIETRA, blocco(o));
		// Stairs from (1, 0, 0) land on (0, 0, 1); facing north turned a quarter clockwise is
		// east, and the X mirror then makes it west.
		BlockState scala = MC.server.m_129783_().m_8055_(o.m_7918_(0, 0, 1));
		assertEquals(Blocks.f_50086_, scala.m_60734_());
		assertEquals(Direction.WEST, scala.m_61143_(BlockStateProperties.f_61374_));
		// Stone from (2, 0, 1) lands on (1, 0, 2).
		assertEquals(PIETRA, blocco(o.m_7918_(1, 0, 2)));
		// (0, 0, 2) is where the untouched (2, 0, 0) cell lands, and (2, 0, 0) lies outside the
		// turned box, which spans x 0 to 1 and z 0 to 2, so both must be air.
		assertEquals(Blocks.f_50016_, blocco(o.m_7918_(0, 0, 2)));
		assertEquals(Blocks.f_50016_, blocco(o.m_7918_(2, 0, 0)));
		// one item a block, the inventory first, then the chest; the bucket comes back
		assertEquals(0, conta(inv, SASSO));
		// Of the 2 stone needed, the inventory's 1 goes first, then 1 of the chest's 5, leaving 4.
		assertEquals(4, conta(c, SASSO));
		assertEquals(0, conta(c, SCALINO) + conta(c, Items.f_42447_));
		// The water bucket comes from the chest, and its empty bucket ends up in the player's
		// inventory, not back in the chest.
		assertEquals(1, conta(inv, Items.f_42446_));
		// The pattern matches TreA's action bar lines carrying 15 of the square character; four
		// blocks placed give four matches, counted only in output after segno.
		assertEquals(4, Pattern.compile("\\[TreA\\] \\[action bar\\] \u2b1b{15}").matcher(stampatoDa(segno)).results().count(), "a progress line per block");
	}

	/** The empty bucket of a water bucket taken from a chest is dropped at the player when the inventory is full. */
	@Test
	void secchioATerraConInventarioPieno() {
		// The structure is built unrotated here, so its water cell (0, 0, 1) lands on terra + (0,
		// 1, 1).
		BlockPos base = new BlockPos(480, 60, 400), terra = base.m_7918_(3, -1, 1);
		ServerPlayer p = conBlueprint("TreA", base, "TreSecchio");
		Inventory inv = p.m_150109_();
		// Slots 1 to 35 get full stacks of planks and slot 0 keeps the blueprint, so no main slot
		// is free for the empty bucket.
		for (int i = 1; i < 36; i++) inv.m_6836_(i, new ItemStack(Blocks.f_50705_.m_5456_(), 64));
		// 2 stone in the chest covers both stone cells without the inventory.
		cassa(base.m_7918_(4, 0, -2), new ItemStack(SASSO, 2), new ItemStack(SCALINO), new ItemStack(Items.f_42447_));
		metti(terra, PIETRA.m_49966_());
		usaSu(p, base.m_7918_(4, 0, -2));
		usaSu(p, terra);
		costruisci(p);
		attendi(() -> blocco(terra.m_7918_(0, 1, 1)) == Blocks.f_49990_, "the structure built");
		assertEquals(0, conta(inv, Items.f_42446_));
		// The dropped bucket's position must equal the player's exactly, compared with equals on
		// the two vectors.
		assertTrue(MC.server.m_129783_().entities().stream().anyMatch(e -> e instanceof ItemEntity i
				&& i.m_32055_().m_150930_(Items.f_42446_) && e.m_20182_().equals(p.m_20182_())), "a bucket dropped at the player");
	}

	@Test
	void ostruzioneEMaterialiMancanti() {
		BlockPos base = new BlockPos(440, 60, 400), terra = base.m_7918_(3, -1, 1), o = terra.m_7918_(0, 1, 0);
		ServerPlayer p = conBlueprint("TreA", base, "TreOstacolo");
		Inventory inv = p.m_150109_();
		// Enough material for the whole build: 2 stone, stairs and a water bucket.
		inv.m_6836_(1, new ItemStack(SASSO, 2));
		inv.m_6836_(2, new ItemStack(SCALINO));
		inv.m_6836_(3, new ItemStack(Items.f_42447_));
		metti(terra, PIETRA.m_49966_());
		// Planks on the origin block the stone cell (0, 0, 0).
		metti(o, Blocks.f_50705_.m_49966_());

		int segno = segno();
		usaSu(p, terra);
		costruisci(p);
		MC.runFor(1500);
		// The build is expected to stop at the obstruction: the chat names o, the far stone cell
		// (2, 0, 1) stays air, and both stones stay in the inventory.
		assertTrue(stampatoDa(segno).contains("[TreA] [chat] Obstructed at " + o.m_123341_() + "," + o.m_123342_() + "," + o.m_123343_()));
		assertEquals(Blocks.f_50016_, blocco(o.m_7918_(2, 0, 1)));
		assertEquals(2, conta(inv, SASSO));

		apriSchermata(p);
		// With skipping on, the build places every other cell, leaves the planks at o and spends
		// only 1 stone.
		premi(SALTA_OSTRUZIONI);
		MC.m_91152_(null);
		usaSu(p, terra);
		costruisci(p);
		attendi(() -> blocco(o.m_7918_(0, 0, 1)) == Blocks.f_49990_, "the rest built around the obstruction");
		assertEquals(Blocks.f_50705_, blocco(o));
		assertEquals(PIETRA, blocco(o.m_7918_(2, 0, 1)));
		assertEquals(1, conta(inv, SASSO));

		// The four cells are cleared and stone and stairs refilled without a water bucket, so the
		// water check stands alone: the message and the stairs cell (1, 0, 0) still air show
		// nothing is placed while one item is short.
		for (BlockPos q : new BlockPos[] {o, o.m_7918_(1, 0, 0), o.m_7918_(0, 0, 1), o.m_7918_(2, 0, 1)}) metti(q, Blocks.f_50016_.m_49966_());
		inv.m_6836_(1, new ItemStack(SASSO, 2));
		inv.m_6836_(2, new ItemStack(SCALINO));
		inv.m_6836_(3, ItemStack.f_41583_);
		segno = segno();
		usaSu(p, terra);
		costruisci(p);
		MC.runFor(1500);
		assertTrue(stampatoDa(segno).contains("[TreA] [chat] Missing item: water_bucket"), "water is paid with a bucket");
		assertEquals(Blocks.f_50016_, blocco(o.m_7918_(1, 0, 0)));
		// Now 1 stone for 2 stone cells with the bucket back: the message names stone, and again
		// nothing is placed.
		inv.m_6836_(1, new ItemStack(SASSO));
		inv.m_6836_(3, new ItemStack(Items.f_42447_));
		segno = segno();
		usaSu(p, terra);
		costruisci(p);
		MC.runFor(1500);
		assertTrue(stampatoDa(segno).contains("[TreA] [chat] Missing item: stone"));
		assertEquals(Blocks.f_50016_, blocco(o.m_7918_(1, 0, 0)));

		apriSchermata(p);
		// With build anyway on, the build places what the items cover: stairs, water and one of
		// the two stone cells, either one, leaving no stone or stairs behind.
		premi(COSTRUISCI_COMUNQUE);
		MC.m_91152_(null);
		usaSu(p, terra);
		costruisci(p);
		attendi(() -> blocco(o.m_7918_(0, 0, 1)) == Blocks.f_49990_, "what the items cover built anyway");
		// After the water appears, 1200 ms more lets the remaining cells be placed before anything
		// is counted.
		MC.runFor(1200);
		assertEquals(Blocks.f_50086_, blocco(o.m_7918_(1, 0, 0)));
		assertEquals(1, (blocco(o) == PIETRA ? 1 : 0) + (blocco(o.m_7918_(2, 0, 1)) == PIETRA ? 1 : 0));
		assertEquals(0, conta(inv, SASSO) + conta(inv, SCALINO));
	}

	@Test
	void creativoEBlocchiIllegali() {
		BlockPos base = new BlockPos(460, 60, 400), terra = base.m_7918_(3, -1, 1), o = terra.m_7918_(0, 1, 0);
		ServerPlayer p = giocatore("TreA", base.m_7918_(1, 1, -2));
		metti(base, PIETRA.m_49966_());
		// The box's far corner holds bedrock, so the scan covers stone at base and bedrock at base
		// + (2, 0, 1).
		metti(base.m_7918_(2, 0, 1), Blocks.f_50752_.m_49966_());
		ScannerScreen.SETTINGS_CREATIVE_BLOCKS = true; // the Scanner settings' "creative blocks" box
		// The flag is a static shared by the whole JVM, so finally clears it even if the save
		// fails, keeping it out of later scans.
		try {
			salvaBlueprint(p, "TreRoccia", base, base.m_7918_(2, 0, 1));
		} finally {
			ScannerScreen.SETTINGS_CREATIVE_BLOCKS = false;
		}
		oggettoBlueprint(p, "TreRoccia");
		Inventory inv = p.m_150109_();
		inv.m_6836_(1, new ItemStack(SASSO));
		inv.m_6836_(2, new ItemStack(Blocks.f_50752_.m_5456_()));
		metti(terra, PIETRA.m_49966_());
		usaSu(p, terra);
		costruisci(p);
		attendi(() -> blocco(o) == PIETRA, "the stone built");
		// 1500 ms more gives the bedrock cell time; it must stay air, while the stone item is
		// spent and the bedrock item is left.
		MC.runFor(1500);
		assertEquals(Blocks.f_50016_, blocco(o.m_7918_(2, 0, 1)), "bedrock is not placed for a survival player");
		assertEquals(0, conta(inv, SASSO));
		assertEquals(1, conta(inv, Blocks.f_50752_.m_5456_()));

		// Only the stone is removed, since the bedrock cell is still air from the survival build,
		// and 1 stone is given back.
		metti(o, Blocks.f_50016_.m_49966_());
		inv.m_6836_(1, new ItemStack(SASSO));
		// In creative both cells are placed and neither item count changes; finally puts the
		// player back in survival even when an assertion fails.
		p.setGameMode(GameType.CREATIVE);
		try {
			usaSu(p, terra);
			costruisci(p);
			attendi(() -> blocco(o.m_7918_(2, 0, 1)) == Blocks.f_50752_ && blocco(o) == PIETRA, "bedrock and stone built for a creative player");
			assertEquals(1, conta(inv, SASSO));
			assertEquals(1, conta(inv, Blocks.f_50752_.m_5456_()));
		} finally {
			p.setGameMode(GameType.SURVIVAL);
		}
	}

	@Test
	void oggettoDiBlueprintCancellato() throws Exception {
		BlockPos base = new BlockPos(480, 60, 400);
		ServerPlayer p = conBlueprint("TreA", base, "TreSparita");
		Inventory inv = p.m_150109_();
		// Deleting the file leaves the item in slot 0 naming a blueprint that no longer exists.
		Files.delete(fileBlueprint(p, "TreSparita"));
		// Selecting slot 1 and then slot 0 selects the stale item again; the mark sits between the
		// two switches, so the message checked comes after the reselection.
		inv.f_35977_ = 1;
		MC.runTicks(2);
		int segno = segno();
		inv.f_35977_ = 0;
		attendi(() -> inv.m_8020_(0).m_41619_(), "the stale blueprint item gone");
		assertTrue(stampatoDa(segno).contains("[TreA] [action bar] This blueprint no longer exists"));
	}
}
