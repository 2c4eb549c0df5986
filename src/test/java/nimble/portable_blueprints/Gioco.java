package nimble.portable_blueprints;

import static org.junit.jupiter.api.Assertions.fail;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import nimble.portable_blueprints.client.screen.ScannerScreen;
import nimble.portable_blueprints.client.screen.TabletScreen;
import nimble.portable_blueprints.init.ModItems;
import nimble.portable_blueprints.network.CtoS_CreaItemBlueprint;
import nimble.portable_blueprints.network.PacketHandler;

/**
 * The stand-in game with the mod, booted once per JVM through the loader (the mod keeps static
 * state), and what it prints. Tests act on it as a player does.
 */
public final class Gioco {
	public static final Path MONDO, CARTELLA_GIOCO;
	public static final Minecraft MC;
	private static final ByteArrayOutputStream USCITA = new ByteArrayOutputStream();

	static {
		try {
			// Relative to the working directory. New temporary folders keep each run's world and
			// game folder apart.
			Path build = Files.createDirectories(Path.of("target")); // not /tmp: runs go with the build
			MONDO = Files.createTempDirectory(build, "mondo");
			CARTELLA_GIOCO = Files.createTempDirectory(build, "gioco");
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		// Every byte goes both to the buffer and to the real stdout. Writes lock USCITA because
		// the game prints from several threads.
		PrintStream originale = System.out;
		System.setOut(new PrintStream(new OutputStream() {
			@Override public void write(int b) { synchronized (USCITA) { USCITA.write(b); } originale.write(b); }
			@Override public void write(byte[] b, int off, int len) { synchronized (USCITA) { USCITA.write(b, off, len); } originale.write(b, off, len); }
		}, true, StandardCharsets.UTF_8));
		// Booted only after System.out is replaced, so the game's output is captured from the
		// start. The static initializer runs once per JVM, and every test class shares this game.
		MC = Minecraft.boot(MONDO, CARTELLA_GIOCO);
	}

	private Gioco() {}

	/** Everything printed since the game started (chat and action bar lines). */
	public static String stampato() {
		// Takes the writers' lock, so a line half written by another thread is never read.
		synchronized (USCITA) { return USCITA.toString(StandardCharsets.UTF_8); }
	}

	/** Where the printed text ends now, for {@link #stampatoDa(int)}. */
	public static int segno() {
		// A mark counts chars of the decoded text, so multi-byte chars such as the progress
		// squares stay aligned. The text only grows, so an earlier mark is always in range for
		// stampatoDa.
		return stampato().length();
	}

	public static String stampatoDa(int segno) {
		return stampato().substring(segno);
	}

	/** The player with that name, logged in (once) and driven by the client, in survival at pos. */
	public static ServerPlayer giocatore(String nome, BlockPos pos) {
		// Players are reused by name: logging in the same name twice would make a second player.
		ServerPlayer p = MC.server.m_6846_().m_11255_(nome);
		if (p == null) p = MC.server.login(nome);
		// Closes any screen before the client switches to this player.
		MC.m_91152_(null);
		MC.connectAs(p);
		p.setGameMode(GameType.SURVIVAL);
		p.m_20260_(false);
		// Centred on the block in x and z.
		p.m_6034_(pos.m_123341_() + .5, pos.m_123342_(), pos.m_123343_() + .5);
		return p;
	}

	/** Puts a new stack of the item in the player's main hand and returns it. */
	public static ItemStack inMano(ServerPlayer p, Item item) {
		ItemStack stack = new ItemStack(item);
		Inventory inv = p.m_150109_();
		// Overwrites the selected slot; the stack that was there is lost.
		inv.m_6836_(inv.f_35977_, stack);
		return stack;
	}

	public static void metti(BlockPos pos, BlockState stato) {
		// Flags 3 update neighbours and send the change to clients.
		MC.server.m_129783_().m_7731_(pos, stato, 3);
	}

	/** Ticks the game in real time until the condition holds; fails after ten seconds. */
	public static void attendi(BooleanSupplier condizione, String cosa) {
		// Wall-clock time, not ticks. The game runs 50 ms between checks, so the condition is
		// tested about 200 times at most.
		long fine = System.currentTimeMillis() + 10000;
		while (!condizione.getAsBoolean()) {
			if (System.currentTimeMillis() > fine) fail("still waiting for: " + cosa);
			MC.runFor(50);
		}
	}

	/** Looks at the block and right-clicks its top face with the held item. */
	public static void usaSu(ServerPlayer p, BlockPos pos) {
		// Aims at the block's centre so the use hits it. The top face puts an origin on the block
		// above.
		p.lookAt(new Vec3(pos.m_123341_() + .5, pos.m_123342_() + .5, pos.m_123343_() + .5));
		MC.useItemOn(pos, Direction.UP);
		MC.runTicks(2);
	}

	/** The blueprint file of a player in the world. */
	public static Path fileBlueprint(ServerPlayer p, String nome) {
		// One folder per player UUID under the world.
		return MONDO.resolve("portable_blueprints/blueprints/" + p.m_20148_() + "/" + nome + ".bp");
	}

	/** Uses the held Scanner and waits for its screen. */
	public static ScannerScreen apriScanner() {
		MC.useItem();
		attendi(() -> MC.f_91080_ instanceof ScannerScreen, "the scanner screen");
		return (ScannerScreen) MC.f_91080_;
	}

	/** A new Scanner on both corners (within 5 blocks of the eyes), then used: its screen. */
	public static ScannerScreen apriScanner(ServerPlayer p, BlockPos angolo1, BlockPos angolo2) {
		inMano(p, ModItems.SCANNER.get());
		usaSu(p, angolo1);
		usaSu(p, angolo2);
		return apriScanner();
	}

	/**
	 * Saves the box between the two corners as a blueprint, as a player does: Scanner on both
	 * corners, use, type the name, confirm. The corners must be within 5 blocks of the eyes.
	 */
	public static Path salvaBlueprint(ServerPlayer p, String nome, BlockPos angolo1, BlockPos angolo2) {
		apriScanner(p, angolo1, angolo2);
		MC.runTicks(2);
		MC.type(nome);
		MC.runTicks(2);
		// Confirms once the typed name has had two ticks to reach the screen.
		MC.click(213, 144);
		Path file = fileBlueprint(p, nome);
		attendi(() -> Files.exists(file), "the blueprint file " + file);
		MC.runTicks(2);
		return file;
	}

	/** The player saves a stone and a plank block at (x,62,z) and (x+1,62,z+1) with the Scanner. */
	public static void struttura(ServerPlayer p, String nome, int x, int z) {
		metti(new BlockPos(x, 62, z), Blocks.f_50069_.m_49966_());
		metti(new BlockPos(x + 1, 62, z + 1), Blocks.f_50705_.m_49966_());
		// Stands 1.5 blocks before the first corner, within 5 blocks of both corners.
		p.m_6034_(x + .5, 63, z - 1.5);
		salvaBlueprint(p, nome, new BlockPos(x, 62, z), new BlockPos(x + 1, 62, z + 1));
	}

	/** The player with that name, logged in at (x, 63, 200), saves the {@link #struttura} at (x, 62, 210). */
	public static ServerPlayer conStruttura(String giocatore, String nome, int x) {
		ServerPlayer p = giocatore(giocatore, new BlockPos(x, 63, 200));
		struttura(p, nome, x, 210);
		return p;
	}

	/**
	 * Empties the player's inventory and makes the item of their blueprint with the message the
	 * Tablet's select button sends; it is held in the main hand. Not through the Tablet as
	 * {@link #prendiBlueprint} is: a Tablet page shows four rows, in the order the folder lists
	 * its files, and the players who use this may own five blueprints (CostruzioneTest's).
	 */
	public static ItemStack oggettoBlueprint(ServerPlayer p, String nome) {
		Inventory inv = p.m_150109_();
		// With every main slot empty, trova can only find the new item, and slot 0 is the hand it
		// ends in.
		inv.f_35974_.replaceAll(s -> ItemStack.f_41583_);
		inv.f_35977_ = 0;
		PacketHandler.sendToServer(new CtoS_CreaItemBlueprint(nome));
		return inManoBlueprint(p, nome);
	}

	/**
	 * Opens the Tablet as the player does and lets its rows load. It is opened twice: a Tablet
	 * makes its rows from the blueprint count the client knew when it opened, which may be stale.
	 */
	public static void apriTablet(ServerPlayer p) {
		inMano(p, ModItems.TABLET.get());
		for (int i = 0; i < 2; i++) {
			MC.m_91152_(null);
			MC.useItem();
			attendi(() -> MC.f_91080_ instanceof TabletScreen, "the tablet screen");
			MC.runFor(300);
		}
	}

	/** A field declared by the object's own class (private ones too), read by reflection. */
	public static Object campo(Object o, String nome) {
		try {
			// getDeclaredField sees only the object's own class, not inherited fields. A wrong
			// name is an IllegalStateException.
			Field f = o.getClass().getDeclaredField(nome);
			f.setAccessible(true);
			return f.get(o);
		} catch (ReflectiveOperationException e) { throw new IllegalStateException(e); }
	}

	/** The rows the open Tablet shows, none without a Tablet (Nome: shared rows carry tags around the name). */
	public static List<TabletScreen.BlueprintWidget> righe() {
		if (!(MC.f_91080_ instanceof TabletScreen s)) return List.of();
		return Arrays.stream((TabletScreen.BlueprintWidget[]) campo(s, "blueprintWidgets")).filter(w -> w != null && w.Attivo).toList();
	}

	public static TabletScreen.BlueprintWidget riga(String nome) {
		for (TabletScreen.BlueprintWidget w : righe())
			if (w.Nome.equals(nome) || w.Nome.contains(">" + nome + "<")) return w;
		return null;
	}

	/** Clicks the button of the row with that name, dx,dy from the row's corner (select 130,12). */
	public static void cliccaRiga(String nome, int dx, int dy) {
		attendi(() -> riga(nome) != null, "the tablet row " + nome);
		MC.runTick(); // a row becomes active at the end of a frame, its buttons show in the next one
		TabletScreen.BlueprintWidget w = riga(nome);
		MC.click(w.x + dx, w.y + dy);
		MC.runTicks(3);
	}

	/** Takes the blueprint item from the Tablet's personal page and holds it in the main hand. */
	public static ItemStack prendiBlueprint(ServerPlayer p, String nome) {
		apriTablet(p);
		cliccaRiga(nome, 130, 12);
		MC.m_91152_(null);
		return inManoBlueprint(p, nome);
	}

	/** Waits for the item of the blueprint in the inventory and moves it to the main hand. */
	private static ItemStack inManoBlueprint(ServerPlayer p, String nome) {
		Inventory inv = p.m_150109_();
		attendi(() -> trova(p, nome) >= 0, "the blueprint item " + nome);
		// trova runs again for each read. It gives the same slot only while the inventory is
		// unchanged in between.
		ItemStack st = inv.m_8020_(trova(p, nome));
		inv.m_6836_(trova(p, nome), ItemStack.f_41583_);
		inv.m_6836_(inv.f_35977_, st);
		MC.runTicks(2);
		return st;
	}

	private static int trova(ServerPlayer p, String nome) {
		Inventory inv = p.m_150109_();
		for (int i = 0; i < inv.m_6643_(); i++) {
			net.minecraft.nbt.CompoundTag t = inv.m_8020_(i).m_41783_();
			// Matches by the "nome" tag, so stacks without a tag are skipped.
			if (t != null && nome.equals(t.m_128461_("nome"))) return i;
		}
		return -1;
	}

	/** The first stack of the item in the player's inventory, or null. */
	public static ItemStack oggetto(ServerPlayer p, Item item) {
		Inventory inv = p.m_150109_();
		for (int i = 0; i < inv.m_6643_(); i++)
			if (inv.m_8020_(i).m_41720_() == item) return inv.m_8020_(i);
		return null;
	}
}
