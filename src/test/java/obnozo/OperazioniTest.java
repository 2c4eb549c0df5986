/*
 * Checks Operazioni's helpers directly and against a blueprint saved in game: positions to text
 * and back, reading a tag's value from a line, block states to property text and back, and facing
 * rotation compared with BlueprintDatas.rotate. scala builds and saves the shared test box, and
 * each caller passes its own blueprint name.
 */
package obnozo;

import static nimble.portable_blueprints.Gioco.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.FileReader;
import java.io.Reader;
import java.util.Map;

import com.google.gson.Gson;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

import nimble.portable_blueprints.altro.Blueprint.BlueprintDatas;

/** The rules Operazioni carries: text forms, tag match, block state text, rotation. */
class OperazioniTest {

	@Test
	void posizioniInTestoTornanoUguali() {
		// The cases include Integer.MAX_VALUE and MIN_VALUE, so the text form must keep both
		// limits exactly.
		for (Vec3i v : new Vec3i[] {new Vec3i(-3, -64, -30000000), new Vec3i(Integer.MAX_VALUE, 0, Integer.MIN_VALUE)}) {
			String t = Operazioni.getVec3iString(v);
			assertFalse(t.isEmpty() || t.contains("!;!"), t);
			assertEquals(v, Operazioni.getVec3iFromString(t));
		}
		for (Vec3 v : new Vec3[] {new Vec3(-0.1, -64.5, -1e-300), new Vec3(1e300, 30000000.123456789, Double.MIN_VALUE)})
			assertEquals(v, Operazioni.getVec3FromString(Operazioni.getVec3String(v)));
		// Empty or non-numeric text gives Vec3i.f_123288_ instead of throwing.
		assertEquals(Vec3i.f_123288_, Operazioni.getVec3iFromString(""));
		assertEquals(Vec3i.f_123288_, Operazioni.getVec3iFromString("1,x,3"));
	}

	@Test
	void valoreDentroTagSoloATagIntero() {
		String riga = "<owner>u-1</owner><name_owner>Bob</name_owner><name>casa</name>";
		assertEquals("casa", Operazioni.getValueInsideTag(riga, "name"));
		assertEquals("Bob", Operazioni.getValueInsideTag(riga, "name_owner"));
		// A tag name must match whole: name is not found inside name_owner.
		assertNull(Operazioni.getValueInsideTag("<name_owner>Bob</name_owner>", "name"));
		assertNull(Operazioni.getValueInsideTag(riga, "server_bp_name"));
	}

	/** Stone, stairs facing north, stone in a 3 x 1 x 2 box, saved with the Scanner and read back. */
	static BlueprintDatas scala(String nome) throws Exception {
		BlockPos b = new BlockPos(530, 60, 400);
		ServerPlayer p = giocatore("TreE", b.m_7918_(1, 1, -2));
		metti(b, Blocks.f_50069_.m_49966_());
		metti(b.m_7918_(1, 0, 0), Blocks.f_50086_.m_49966_());
		metti(b.m_7918_(2, 0, 1), Blocks.f_50069_.m_49966_());
		// try-with-resources closes the reader before the parsed BlueprintDatas is returned.
		try (Reader r = new FileReader(salvaBlueprint(p, nome, b, b.m_7918_(2, 0, 1)).toFile())) {
			return new Gson().fromJson(r, BlueprintDatas.class);
		}
	}

	@Test
	void nullSoloPerBlocchiSenzaProprieta() throws Exception {
		Map<String, String> strato = scala("TreScala").BlocksData.get(0);
		assertEquals("<bid>minecraft:stone</bid>null", strato.get("0,0,0"));
		String scalino = strato.get("1,0,0");
		assertTrue(scalino.startsWith("<bid>minecraft:oak_stairs</bid>") && !scalino.endsWith("null"), scalino);
		assertEquals(scalino, Operazioni.getBlockStateString(Blocks.f_50086_.m_49966_()));
		// The property text starts 6 characters after the index of </bid>, the length of that tag;
		// parsing it must give back the very same state instance.
		assertSame(Blocks.f_50086_.m_49966_(), Operazioni.getPropertiesStringToBlock(Blocks.f_50086_, scalino.substring(scalino.indexOf("</bid>") + 6)));
	}

	@Test
	void rotazioneOrariaComeBlueprintDatas() throws Exception {
		BlueprintDatas bd = scala("TreRuota");
		// the stair sits on the north edge facing north; each quarter turn clockwise moves both on
		String[] dove = {"1,0,0", "1,0,1", "1,0,1", "0,0,1"};
		Direction[] verso = {Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST};
		for (short r = 1; r < 4; r++) {
			String dato = bd.rotate(r).BlocksData.get(0).get(dove[r]);
			assertNotNull(dato, "stair at " + dove[r] + " after " + r);
			BlockState s = Operazioni.getPropertiesStringToBlock(Blocks.f_50086_, dato.substring(dato.indexOf("</bid>") + 6));
			assertEquals(verso[r], s.m_61143_(BlockStateProperties.f_61374_));
			// rotateFacing alone must agree with the facing rotate gave the saved stair.
			assertEquals(verso[r], Operazioni.rotateFacing(Direction.NORTH, r));
		}
		// Up and down stay as they are.
		assertEquals(Direction.UP, Operazioni.rotateFacing(Direction.UP, (short) 1));
		assertEquals(Direction.DOWN, Operazioni.rotateFacing(Direction.DOWN, (short) 3));
	}
}
