/*
 * Drives the Scanner item through the Gioco harness and checks the results in item NBT, on the
 * open screen and in the saved blueprint file. selezione sets corners by using the item, lets a
 * looked-at block become a ghost corner, clears the selection and scrolls the static
 * ScrollingDistanceAttuale. The other tests open the Scanner screen on a box, type a name, click
 * confirm and read the JSON back with leggi and blocco. Finally blocks put back the static
 * settings, the game rule and the open screens that a test changes.
 */
package nimble.portable_blueprints;

import static nimble.portable_blueprints.Gioco.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

import nimble.portable_blueprints.client.screen.ScannerScreen;
import nimble.portable_blueprints.init.ModGameRules;
import nimble.portable_blueprints.init.ModItems;
import nimble.portable_blueprints.items.Scanner;
import obnozo.RenderingMethods.GuiGraphicsElement;

/** Selecting a box with the Scanner and saving it as a blueprint. */
class ScannerTest {
	/**
	 * The text a block with no properties takes in a blueprint: its id between bid tags, then null
	 * where a property list would be.
	 */
	private static final String PIETRA = "<bid>minecraft:stone</bid>null";

	private static JsonObject leggi(Path file) throws IOException {
		return JsonParser.parseString(Files.readString(file)).getAsJsonObject();
	}

	/**
	 * mappa picks the map, strato is the layer key as decimal text and pos the x,y,z key, all
	 * relative to the box's low corner. A missing layer or position gives null, which the tests
	 * use to show a block was left out. For example, in salvaUnBlueprint the block at (32,65,31)
	 * in a box starting at (30,64,30) is read as layer 1, key 2,1,1.
	 */
	private static String blocco(JsonObject bp, String mappa, int strato, String pos) {
		JsonObject s = bp.getAsJsonObject(mappa).getAsJsonObject("" + strato);
		return s == null || !s.has(pos) ? null : s.get(pos).getAsString();
	}

	@Test
	void selezione() {
		ServerPlayer p = giocatore("UnoA", new BlockPos(10, 64, 10));
		BlockPos a = new BlockPos(12, 64, 8), b = new BlockPos(8, 64, 12), c = new BlockPos(10, 63, 12);
		for (BlockPos pos : new BlockPos[] {a, b, c}) metti(pos, Blocks.f_50069_.m_49966_());
		inMano(p, ModItems.SCANNER.get());
		usaSu(p, a);
		CompoundTag nbt = p.m_21205_().m_41784_();
		assertEquals("12,64,8", nbt.m_128461_("coordinateAngolo1"));
		assertTrue(p.m_21205_().m_41793_(), "glint while only the first corner is set");
		// Looking at c for a few ticks, with only the first corner placed, must store it as a
		// ghost corner without any use.
		p.lookAt(new Vec3(10.5, 63.5, 12.5));
		MC.runTicks(3);
		assertTrue(nbt.m_128471_("angoloFantasma"));
		assertEquals("10,63,12", nbt.m_128461_("coordinateAngoloFantasma"));
		usaSu(p, b);
		assertEquals("8,64,12", nbt.m_128461_("coordinateAngolo2"));
		assertFalse(p.m_21205_().m_41793_());
		// Using the item while m_20260_ is true clears the selection; setting it back to false at
		// once keeps it from affecting later uses.
		p.m_20260_(true);
		MC.useItem();
		p.m_20260_(false);
		nbt = p.m_21205_().m_41784_();
		assertFalse(nbt.m_128471_("angolo1") || nbt.m_128471_("angolo2"));
		assertEquals("", nbt.m_128461_("coordinateAngolo1"));

		// The static distance is saved so the finally block can restore it, and the slot so the
		// last assert can show scrolling left it alone.
		int prima = Scanner.ScrollingDistanceAttuale, slot = p.m_150109_().f_35977_;
		try {
			// Starting at the minimum makes the expected values fixed whatever the distance was
			// before this test ran.
			Scanner.ScrollingDistanceAttuale = Scanner.MinScrollingDistance;
			MC.pressKey(341);
			MC.scroll(1);
			assertEquals(6, Scanner.ScrollingDistanceAttuale);
			for (int i = 0; i < 5; i++) MC.scroll(-1);
			assertEquals(Scanner.MinScrollingDistance, Scanner.ScrollingDistanceAttuale);
			for (int i = 0; i < 120; i++) MC.scroll(1);
			assertEquals(Scanner.MaxScrollingDistance, Scanner.ScrollingDistanceAttuale);
			assertEquals(slot, p.m_150109_().f_35977_, "the hotbar does not move");
		} finally {
			MC.releaseKey(341);
			Scanner.ScrollingDistanceAttuale = prima;
		}

		// used in the off hand, with a stone in the main hand: the corner goes on the Scanner
		ItemStack pietra = inMano(p, Blocks.f_50069_.m_5456_()), sx = new ItemStack(ModItems.SCANNER.get());
		p.m_150109_().m_6836_(40, sx);
		p.lookAt(new Vec3(12.5, 64.5, 8.5));
		// m_7203_ is called directly with OFF_HAND, so the hand passed in, not the item in the
		// main hand, decides which stack gets the corner.
		sx.m_41720_().m_7203_(p.m_284548_(), p, InteractionHand.OFF_HAND);
		assertEquals("12,64,8", sx.m_41784_().m_128461_("coordinateAngolo1"));
		assertNull(pietra.m_41783_());
	}

	@Test
	void salvaUnBlueprint() throws Exception {
		ServerPlayer p = giocatore("UnoB", new BlockPos(31, 64, 33));
		BlockPos a = new BlockPos(30, 64, 30), b = new BlockPos(32, 65, 31);
		metti(a, Blocks.f_50069_.m_49966_());
		metti(b, Blocks.f_50705_.m_49966_());
		metti(new BlockPos(31, 64, 30), Blocks.f_50081_.m_49966_());
		// 12 matches the box from a (30,64,30) to b (32,65,31): 3 x 2 x 2 positions.
		assertEquals(12, campo(apriScanner(p, a, b), "quantitaBlocchi"));
		MC.runTicks(2);
		MC.type("casa");
		MC.runTicks(2);
		// segno is taken before the confirm click so stampatoDa(segno) covers only what was
		// printed after it.
		int segno = segno();
		MC.click(213, 144);
		Path file = fileBlueprint(p, "casa");
		attendi(() -> Files.exists(file), "the blueprint file");
		MC.runTicks(2);
		assertNull(MC.f_91080_);
		assertTrue(stampatoDa(segno).contains("[UnoB] [action bar] Blueprint saved"), stampatoDa(segno));
		JsonObject bp = leggi(file);
		// altezza 2 covers y 64 to 65, lunghezzaX 3 covers x 30 to 32 and lunghezzaZ 2 covers z 30
		// to 31.
		assertEquals(2, bp.get("altezza").getAsInt());
		assertEquals(3, bp.get("lunghezzaX").getAsInt());
		assertEquals(2, bp.get("lunghezzaZ").getAsInt());
		assertEquals(PIETRA, blocco(bp, "BlocksData", 0, "0,0,0"));
		assertEquals("<bid>minecraft:oak_planks</bid>null", blocco(bp, "BlocksData", 1, "2,1,1"));
		assertEquals("<bid>minecraft:torch</bid>null", blocco(bp, "NotSolidBlocksData", 0, "1,0,0"));
		// size counts layers, not blocks: BlocksData has layers 0 and 1, while NotSolidBlocksData
		// only has layer 0.
		assertEquals(2, bp.getAsJsonObject("BlocksData").size());
		assertEquals(1, bp.getAsJsonObject("NotSolidBlocksData").size());
	}

	/** A blank name saves nothing; with maxBlueprintsForPlayer reached the confirm button is hidden. */
	@Test
	void nomeVuotoELimite() throws Exception {
		ServerPlayer p = giocatore("UnoC", new BlockPos(50, 64, 53));
		BlockPos a = new BlockPos(50, 64, 50), b = new BlockPos(51, 64, 50);
		metti(a, Blocks.f_50069_.m_49966_());
		metti(b, Blocks.f_50069_.m_49966_());
		apriScanner(p, a, b);
		MC.runTicks(2);
		// A name of only spaces counts as blank: the screen stays open and nothing is written.
		MC.type("   ");
		MC.click(213, 144);
		MC.runTicks(5);
		assertTrue(MC.f_91080_ instanceof ScannerScreen);
		File cartella = fileBlueprint(p, "x").getParent().toFile();
		assertEquals(0, cartella.exists() ? cartella.list().length : 0);

		GameRules.IntegerValue max = MC.server.m_129783_().m_46469_().m_46170_(ModGameRules.Max_Blueprints_for_player);
		try {
			max.m_151489_(0, MC.server);
			MC.m_91152_(null);
			apriScanner();
			MC.runTicks(3);
			assertFalse(((net.minecraft.client.gui.components.AbstractWidget) campo(MC.f_91080_, "confirmButton")).f_93624_);
			assertEquals(0xff0000, ((GuiGraphicsElement) campo(MC.f_91080_, "Label")).testoParametri.color);
			MC.type("x");
			MC.click(213, 144);
			MC.runTicks(5);
			assertEquals(0, cartella.exists() ? cartella.list().length : 0);
		} finally {
			// The rule goes back to 20 and the screen is closed even when an assert above fails.
			max.m_151489_(20, MC.server);
			MC.m_91152_(null);
		}
	}

	/** Capture: non-solid blocks go to NotSolidBlocksData, levels are reset, filled cauldrons become cauldrons, flowing liquids and survival-illegal blocks (bedrock, frosted ice) are left out unless the creative-blocks setting is ticked. */
	@Test
	void normalizzazioneDellaCattura() throws Exception {
		ServerPlayer p = giocatore("UnoD", new BlockPos(71, 66, 68));
		// Keys below are offsets from a (70,64,70), the low corner, and the layer is the y offset:
		// (72,64,71) becomes layer 0, key 2,0,1, and (71,65,71) becomes layer 1, key 1,1,1.
		BlockPos a = new BlockPos(70, 64, 70), b = new BlockPos(72, 65, 71);
		metti(a, Blocks.f_50069_.m_49966_());
		metti(b, Blocks.f_50705_.m_49966_());
		metti(new BlockPos(71, 65, 71), Blocks.f_50449_.m_49966_().m_61124_(BlockStateProperties.f_61407_, 2));
		metti(new BlockPos(71, 64, 70), Blocks.f_50081_.m_49966_());
		metti(new BlockPos(72, 64, 70), Blocks.f_50628_.m_49966_());
		metti(new BlockPos(70, 64, 71), Blocks.f_152476_.m_49966_().m_61124_(BlockStateProperties.f_61418_, 2));
		metti(new BlockPos(70, 65, 71), Blocks.f_152478_.m_49966_().m_61124_(BlockStateProperties.f_61418_, 3));
		metti(new BlockPos(71, 64, 71), Blocks.f_49990_.m_49966_().m_61124_(BlockStateProperties.f_61422_, 3));
		metti(new BlockPos(72, 64, 71), Blocks.f_50752_.m_49966_());
		JsonObject bp = leggi(salvaBlueprint(p, "forme", a, b));
		assertEquals(PIETRA, blocco(bp, "BlocksData", 0, "0,0,0"));
		assertEquals("<bid>minecraft:cauldron</bid>null", blocco(bp, "BlocksData", 0, "0,0,1"));
		assertEquals("<bid>minecraft:cauldron</bid>null", blocco(bp, "BlocksData", 1, "0,1,1"));
		assertEquals("<bid>minecraft:torch</bid>null", blocco(bp, "NotSolidBlocksData", 0, "1,0,0"));
		assertEquals("<bid>minecraft:water</bid>[level=0]", blocco(bp, "NotSolidBlocksData", 0, "2,0,0"));
		assertNull(blocco(bp, "BlocksData", 0, "1,0,1"));
		assertNull(blocco(bp, "NotSolidBlocksData", 0, "1,0,1"));
		// Offset 2,0,1 is dropped while the creative-blocks setting is off; the second save below
		// keeps it.
		assertNull(blocco(bp, "BlocksData", 0, "2,0,1"));
		assertNull(blocco(bp, "BlocksData", 1, "1,1,1"));

		try { // with the "creative blocks" setting ticked, bedrock is kept
			apriScanner();
			MC.click(289, 143);
			MC.click(290, 112);
			MC.click(290, 144);
			MC.type("forme2");
			MC.runTicks(2);
			MC.click(213, 144);
			Path file = fileBlueprint(p, "forme2");
			attendi(() -> Files.exists(file), "the blueprint file");
			assertEquals("<bid>minecraft:bedrock</bid>null", blocco(leggi(file), "BlocksData", 0, "2,0,1"));
		} finally {
			// SETTINGS_CREATIVE_BLOCKS is a static that outlives the screen, so it is reset here
			// or a later capture would keep blocks it should drop.
			ScannerScreen.SETTINGS_CREATIVE_BLOCKS = false;
			MC.m_91152_(null);
		}
	}
}
