/*
 * Drives a player holding a blueprint through the preview, the choice and nudging of the origin,
 * and the selection of supply containers. Results are read from the held stack's tag and from the
 * client's preview state. Each test uses its own x range (300, 310, 320, 330) and its own player
 * and blueprint names, so the structures do not overlap.
 */
package nimble.portable_blueprints;

import static nimble.portable_blueprints.Gioco.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.google.gson.Gson;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.block.Blocks;

import nimble.portable_blueprints.Events.RenderBlueprintsPreview;
import nimble.portable_blueprints.altro.Blueprint;
import nimble.portable_blueprints.client.ClientMethods;
import nimble.portable_blueprints.init.ModGameRules;

/** The blueprint item in hand: preview, origin, supply containers. */
class BlueprintItemTest {

	static String tag(ServerPlayer p, String chiave) {
		return p.m_21205_().m_41784_().m_128461_(chiave);
	}

	/** Stands near the block and right-clicks it with the held blueprint. */
	static void usaVicino(ServerPlayer p, BlockPos pos) {
		// The player stands half a block into the target's x and 1.5 blocks toward lower z, at y
		// 63 just above the ground at 62, so the block is within reach.
		p.m_6034_(pos.m_123341_() + .5, 63, pos.m_123343_() - 1.5);
		usaSu(p, pos);
	}

	@Test
	void anteprima() throws IOException {
		metti(new BlockPos(300, 62, 211), Blocks.f_50081_.m_49966_());
		ServerPlayer p = conStruttura("DueP", "DueVista", 300);
		prendiBlueprint(p, "DueVista");
		Blueprint.BlueprintDatas file = new Gson().fromJson(Files.readString(fileBlueprint(p, "DueVista")), Blueprint.BlueprintDatas.class);
		// Waits until the client preview holds exactly the lists read from the saved file, both
		// the solid and the non-solid ones.
		attendi(() -> ClientMethods.VisualizeBlueprint != null && file.BlocksData.equals(ClientMethods.VisualizeBlueprint.BlocksData)
				&& file.NotSolidBlocksData.equals(ClientMethods.VisualizeBlueprint.NotSolidBlocksData), "the preview blocks");
		MC.runTicks(2);
		assertEquals(-1, RenderBlueprintsPreview.NblockBlueprint);
		// Without non-solid blocks the equality above would say nothing about that list.
		assertFalse(file.NotSolidBlocksData.isEmpty());

		// Clicking a ground block sets an origin, after which the preview is expected to be
		// prepared.
		metti(new BlockPos(300, 62, 216), Blocks.f_50069_.m_49966_());
		usaVicino(p, new BlockPos(300, 62, 216));
		MC.runTicks(3);
		assertTrue(RenderBlueprintsPreview.prepared);
	}

	@Test
	void origine() {
		ServerPlayer p = conStruttura("DueO", "DueOrig", 310);
		prendiBlueprint(p, "DueOrig");
		BlockPos suolo = new BlockPos(312, 62, 216);
		metti(suolo, Blocks.f_50069_.m_49966_());
		usaVicino(p, suolo);
		// The origin lies on top of the clicked block: 62 + 1 = 63.
		assertEquals("312,63,216", tag(p, "originPos"));
		// A second click clears the origin and a third sets it again, so the scrolling below
		// starts from 312,63,216.
		usaVicino(p, suolo);
		assertFalse(p.m_21205_().m_41784_().m_128441_("originPos"));
		usaVicino(p, suolo);
		try {
			// With key 341 held, one scroll step moves x by one (312 to 313); while also sneaking
			// it moves y instead (63 to 64); after release a scroll of -1 moves z (216 to 215).
			MC.pressKey(341);
			MC.scroll(1);
			MC.runTicks(2);
			assertEquals("313,63,216", tag(p, "originPos"));
			p.m_20260_(true);
			MC.scroll(1);
			MC.runTicks(2);
			assertEquals("313,64,216", tag(p, "originPos"));
			MC.releaseKey(341);
			MC.scroll(-1);
			MC.runTicks(2);
			assertEquals("313,64,215", tag(p, "originPos"));
		} finally {
			// The key and sneaking are reset even when an assertion fails, so no later test starts
			// with them on.
			MC.releaseKey(341);
			p.m_20260_(false);
		}
	}

	@Test
	void contenitori() {
		ServerPlayer p = conStruttura("DueK", "DueCasse", 320);
		prendiBlueprint(p, "DueCasse");
		BlockPos cassa = new BlockPos(320, 62, 216);
		metti(cassa, Blocks.f_50087_.m_49966_());
		usaVicino(p, cassa);
		// The first click adds the chest's position as "x,y,z"; the second click on the same chest
		// removes it, leaving an empty value.
		assertEquals("320,62,216", tag(p, "inventari_blocco_selezionati"));
		usaVicino(p, cassa);
		assertEquals("", tag(p, "inventari_blocco_selezionati"));
	}

	@Test
	void regoleDegliOggetti() {
		ServerPlayer p = conStruttura("DueL", "DueLimiti", 330);
		prendiBlueprint(p, "DueLimiti");
		GameRules.IntegerValue limite = MC.server.m_129783_().m_46469_().m_46170_(ModGameRules.MaxBlueprintContainers);
		// The rule drops to 2 and is set back to 20 in finally, the default that AvvioTest
		// expects.
		limite.m_151489_(2, MC.server);
		try {
			for (int x = 330; x <= 334; x += 2) {
				metti(new BlockPos(x, 62, 216), Blocks.f_50087_.m_49966_());
				usaVicino(p, new BlockPos(x, 62, 216));
			}
			// Three chests at x 330, 332 and 334 are clicked; with a limit of 2 the "!;!"-joined
			// list keeps the last two, so the oldest one is dropped.
			assertEquals(List.of("332,62,216", "334,62,216"), List.of(tag(p, "inventari_blocco_selezionati").split("!;!")));
		} finally {
			limite.m_151489_(20, MC.server);
		}
	}
}
