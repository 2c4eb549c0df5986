package obnozo;

import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import javax.imageio.ImageIO;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.minecraft.MinecraftProfileTexture;
import com.mojang.authlib.minecraft.MinecraftSessionService;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Static helpers shared by server, client and network threads: the text forms of positions and
 * block states, tag parsing, small vector maths and inventory operations.
 */
public class Operazioni {

	private Operazioni() {}

	// === Posizioni come testo: "x,y,z", senza spazi e senza locale ===

	public static String getVec3iString(Vec3i v) {
		// Read back by getVec3iFromString; any other separator or a space would make it fall back
		// to zero.
		return v.m_123341_() + "," + v.m_123342_() + "," + v.m_123343_();
	}

	/** "" or a malformed string gives the zero vector, never null. */
	public static Vec3i getVec3iFromString(String s) {
		try {
			// null, a non-number or a count other than three gives the zero vector. split drops
			// trailing empties, so "1,2," has only two parts. "4,-2,7" gives (4, -2, 7).
			String[] p = s.split(",");
			if(p.length == 3) return new Vec3i(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
		}catch(Exception e) {}
		return Vec3i.f_123288_;
	}

	// Double.toString non dipende dal locale e torna indietro esatto
	public static String getVec3String(Vec3 v) {
		return v.f_82479_ + "," + v.f_82480_ + "," + v.f_82481_;
	}

	public static Vec3 getVec3FromString(String s) {
		try {
			String[] p = s.split(",");
			// Same rules as the Vec3i form, including the zero-vector fallback.
			if(p.length == 3) return new Vec3(Double.parseDouble(p[0]), Double.parseDouble(p[1]), Double.parseDouble(p[2]));
		}catch(Exception e) {}
		return Vec3.f_82478_;
	}

	/**
	 * The text between the first whole "<tag>" and the next "</tag>" after it; null when either is
	 * missing. "<name>" never matches "<name_owner>".
	 */
	public static String getValueInsideTag(String testo, String tag) {
		if(testo == null) return null;
		int inizio = testo.indexOf("<" + tag + ">");
		if(inizio < 0) return null;
		// Skips "<" + tag + ">": for tag "bid" the value starts 5 chars after the match.
		inizio += tag.length() + 2;
		// The closing tag is searched only after the opening one.
		int fine = testo.indexOf("</" + tag + ">", inizio);
		return fine < 0 ? null : testo.substring(inizio, fine);
	}

	// === Stati dei blocchi: "<bid>id</bid>" + "[nome=valore,...]" oppure "null" ===

	/**
	 * "null" only when the state has no properties at all; otherwise every property in the
	 * state's own order, so the text is stable.
	 */
	public static String getBlockStateString(BlockState state) {
		StringBuilder proprieta = new StringBuilder();
		for(Property<?> p : state.m_61147_()) proprieta.append(proprieta.length() == 0 ? "[" : ",").append(p.m_61708_()).append('=').append(nomeValore(state, p));
		// A block without properties gives "<bid>minecraft:stone</bid>null". That "null" text has
		// no '=', so getPropertiesStringToBlock turns it back into the default state.
		return "<bid>" + ForgeRegistries.BLOCKS.getKey(state.m_60734_()) + "</bid>" + (proprieta.length() == 0 ? "null" : proprieta.append(']'));
	}

	private static <T extends Comparable<T>> String nomeValore(BlockState state, Property<T> p) {
		// The type parameter captures the property's value type; through a Property<?> alone the
		// value could not be passed to the name method.
		return p.m_6940_(state.m_61143_(p));
	}

	/** Never null: unknown or unparsable ids give AIR. */
	public static Block getBlockFromString(String id) {
		// An invalid id parses to null and, like a null id, ends as AIR.
		ResourceLocation rl = id == null ? null : ResourceLocation.m_135820_(id);
		Block b = rl == null ? null : ForgeRegistries.BLOCKS.getValue(rl);
		return b == null ? Blocks.f_50016_ : b;
	}

	/** The default state of the block with each known "name=value" applied; the rest is skipped. */
	public static BlockState getPropertiesStringToBlock(Block blocco, String proprieta) {
		BlockState state = blocco.m_49966_();
		// proprieta must not be null. The brackets are optional, and pairs without '=' are
		// skipped.
		String t = proprieta.trim();
		if(t.startsWith("[")) t = t.substring(1);
		if(t.endsWith("]")) t = t.substring(0, t.length() - 1);
		for(String coppia : t.split(",")) {
			int i = coppia.indexOf('=');
			if(i < 0) continue;
			String nome = coppia.substring(0, i).trim();
			for(Property<?> p : state.m_61147_()) {
				if(p.m_61708_().equals(nome)) {
					// The first property with a matching name wins; an unparsable value leaves the
					// state as it was.
					state = impostaValore(state, p, coppia.substring(i + 1).trim());
					break;
				}
			}
		}
		return state;
	}

	private static <T extends Comparable<T>> BlockState impostaValore(BlockState state, Property<T> p, String valore) {
		try {
			// An empty Optional means the text is not an allowed value for this property.
			Optional<T> v = p.m_6215_(valore);
			return v.isPresent() ? state.m_61124_(p, v.get()) : state;
		}catch(Exception e) {
			return state;
		}
	}

	/** The stack a player spends to place the block: buckets for water and lava, AIR when none. */
	public static ItemStack getCorrectItemStackFromId(Block blocco) {
		if(blocco == Blocks.f_49990_) return new ItemStack(Items.f_42447_);
		if(blocco == Blocks.f_49991_) return new ItemStack(Items.f_42448_);
		// A block with no item of its own gives the empty AIR stack.
		return new ItemStack(blocco.m_5456_());
	}

	// === Vettori e direzioni ===

	public static BlockPos SommaBlockPos(BlockPos a, BlockPos b) {
		return a.m_7918_(b.m_123341_(), b.m_123342_(), b.m_123343_());
	}

	public static Vec3 lerp(Vec3 a, Vec3 b, float t) {
		// Not clamped. t 0 gives a, t 1 gives b, and t 0.25 from (0,0,0) to (10,0,0) gives
		// (2.5,0,0); t outside 0..1 extrapolates.
		return a.m_82549_(b.m_82546_(a).m_82490_(t));
	}

	/** The axis direction of the largest component of to - from (+x EAST, +y UP, +z SOUTH). */
	public static Direction getDirectionBetween(Vec3 da, Vec3 a) {
		double dx = a.f_82479_ - da.f_82479_, dy = a.f_82480_ - da.f_82480_, dz = a.f_82481_ - da.f_82481_;
		// Ties go to x, then y: (3,-3,0) gives EAST, and from == to also gives EAST.
		if(Math.abs(dx) >= Math.abs(dy) && Math.abs(dx) >= Math.abs(dz)) return dx < 0 ? Direction.WEST : Direction.EAST;
		if(Math.abs(dy) >= Math.abs(dz)) return dy < 0 ? Direction.DOWN : Direction.UP;
		return dz < 0 ? Direction.NORTH : Direction.SOUTH;
	}

	/**
	 * rot quarter turns clockwise seen from above (NORTH to EAST to SOUTH to WEST), as the
	 * positions and connections in BlueprintDatas.rotate; UP and DOWN stay as they are.
	 */
	public static Direction rotateFacing(Direction d, int rot) {
		if(d == Direction.UP || d == Direction.DOWN) return d;
		// Folds any rot into 0..3, so -1 turns three times and NORTH becomes WEST.
		for(int i = 0; i < ((rot % 4) + 4) % 4; i++) d = d.m_122427_();
		return d;
	}

	// === Testo ===

	/** Consecutive chunks of at most n chars whose concatenation is s; never splits a surrogate pair. */
	public static List<String> splitStringByLength(String s, int n) {
		List<String> pezzi = new ArrayList<>();
		for(int i = 0; i < s.length();) {
			int fine = Math.min(i + n, s.length());
			// A high surrogate at the cut moves to the next chunk. fine - i > 1 keeps each chunk
			// non-empty so the loop advances. n must be at least 1, and with n 1 a pair is split.
			// "abcde" with 2 gives "ab", "cd", "e"; "" gives an empty list.
			if(fine < s.length() && fine - i > 1 && Character.isHighSurrogate(s.charAt(fine - 1))) fine--;
			pezzi.add(s.substring(i, fine));
			i = fine;
		}
		return pezzi;
	}

	// === Item e inventario ===

	/**
	 * Turns the glint on or off with an "Enchantments" list holding one empty entry, editing the
	 * stack's own tag in place (the caller sets that same tag back afterwards).
	 */
	public static void glowingItemStack(ItemStack stack, boolean glow) {
		// The tag is created if missing, so turning the glint off still leaves the stack with a
		// tag.
		CompoundTag nbt = stack.m_41784_();
		if(glow) {
			ListTag lista = new ListTag();
			lista.add(new CompoundTag());
			nbt.m_128365_("Enchantments", lista);
		} else nbt.m_128473_("Enchantments");
	}

	/** Adds quantita copies as Inventory.add does, matching stacks first, then empty slots; returns what did not fit. */
	public static int addItemToInventory(Inventory inv, ItemStack stack, int quantita) {
		ItemStack resto = stack.m_41777_();
		resto.m_41764_(quantita);
		inv.m_36054_(resto); // lascia in resto quello che non entra
		// This is the part that did not fit: 70 with room for 64 returns 6, and 0 means everything
		// went in.
		return resto.m_41613_();
	}

	public static void dropItem(Level level, Vec3 pos, ItemStack stack) {
		level.m_7967_(new ItemEntity(level, pos.f_82479_, pos.f_82480_, pos.f_82481_, stack));
	}

	// === Profili dei giocatori (client, fuori dal thread di render) ===

	/** The name from the session service, or null when it cannot be resolved. */
	@OnlyIn(Dist.CLIENT)
	public static String getPlayerNameFromUUID(UUID uuid) {
		try {
			return Minecraft.m_91087_().m_91108_().fillProfileProperties(new GameProfile(uuid, null), false).getName();
		}catch(Exception e) {
			return null;
		}
	}

	/** The 8x8 face cropped at (8,8) from the downloaded skin, or null when there is none. */
	@OnlyIn(Dist.CLIENT)
	public static BufferedImage getPlayerFace(UUID uuid) {
		try {
			MinecraftSessionService servizio = Minecraft.m_91087_().m_91108_();
			MinecraftProfileTexture skin = servizio.getTextures(servizio.fillProfileProperties(new GameProfile(uuid, null), false), false).get(MinecraftProfileTexture.Type.SKIN);
			if(skin == null) return null;
			BufferedImage pelle = ImageIO.read(new URL(skin.getUrl()));
			// A skin too small for the crop makes it throw, which also ends in null.
			return pelle == null ? null : pelle.getSubimage(8, 8, 8, 8);
		}catch(Exception e) {
			return null;
		}
	}
}
