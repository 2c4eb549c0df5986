package obnozo;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector2i;

/**
 * GUI and item drawing helpers: scaled text, texture regions kept as elements a screen draws each
 * frame, and items drawn in the GUI or in the world.
 */
public class RenderingMethods {

	/** CENTRO: x is the horizontal centre; SINISTRA: x is the left edge. */
	public enum PosizioneTesto { CENTRO, SINISTRA }

	/** Either a text (testoParametri) or a texture region (blitParametri); the other one is null. */
	public static class GuiGraphicsElement {
		/**
		 * Exactly one of the two is non-null, set by whichever constructor was used.
		 */
		public final TESTO_Parametri testoParametri;
		public final BLIT_Parametri blitParametri;

		public GuiGraphicsElement(TESTO_Parametri testo) {
			testoParametri = testo;
			blitParametri = null;
		}

		public GuiGraphicsElement(BLIT_Parametri blit) {
			testoParametri = null;
			blitParametri = blit;
		}

		public void render(GuiGraphics gg) {
			TESTO_Parametri t = testoParametri;
			BLIT_Parametri b = blitParametri;
			// Text wins when set; otherwise blitParametri must be non-null. offsetY is added to v,
			// so v 20 with offsetY 16 reads the region from row 36.
			if(t != null) GuiGraphicsTestoScalato(gg, t.testo, t.scala, t.font, new Vec2(t.x, t.y), t.color, t.ombra, t.posizione, t.centroVerticale);
			else gg.m_280218_(b.texture, b.x, b.y, b.u, b.v + b.offsetY, b.w, b.h);
		}

		public static class TESTO_Parametri {
			public int x, y, color;
			/**
			 * volatile, so setTesto from another thread is seen by the next render; the other
			 * fields are not volatile.
			 */
			public volatile String testo;
			public float scala;
			public Font font;
			public boolean ombra, centroVerticale;
			public PosizioneTesto posizione;

			public TESTO_Parametri(int x, int y, String testo, float scala, Font font, int color, boolean ombra, PosizioneTesto posizione, boolean centroVerticale) {
				this.x = x; this.y = y; this.testo = testo; this.scala = scala; this.font = font;
				this.color = color; this.ombra = ombra; this.posizione = posizione; this.centroVerticale = centroVerticale;
			}

			public void setTesto(String testo) {
				this.testo = testo;
			}
		}

		/** A (u, v, w, h) region of a 256x256 texture drawn at (x, y); offsetY moves v. */
		public static class BLIT_Parametri {
			public int x, y, u, v, w, h, offsetY;
			public ResourceLocation texture;

			public BLIT_Parametri(int x, int y, int u, int v, int w, int h, ResourceLocation texture) {
				this.x = x; this.y = y; this.u = u; this.v = v; this.w = w; this.h = h; this.texture = texture;
			}
		}
	}

	/**
	 * Text scaled about pos, aligned by posizione; with centroVerticale pos.y is the vertical
	 * centre of the line, otherwise its top.
	 */
	public static void GuiGraphicsTestoScalato(GuiGraphics gg, String testo, float scala, Font font, Vec2 pos, int colore, boolean ombra, PosizioneTesto posizione, boolean centroVerticale) {
		// Nothing is pushed for null or empty text.
		if(testo == null || testo.isEmpty()) return;
		PoseStack ps = gg.m_280168_();
		// Matched by the pop below, so the caller's pose comes back unchanged.
		ps.m_85836_();
		ps.m_252880_(pos.f_82470_, pos.f_82471_, 0);
		// Translated, then scaled, so offsets from here on are in scaled units. At scale 2,
		// centred text 40 wide moves 20 units (40 screen px) left of pos. The width is halved with
		// integer division.
		ps.m_85841_(scala, scala, 1);
		// la riga è alta 9 px: -4 la centra
		gg.m_280056_(font, testo, posizione == PosizioneTesto.CENTRO ? -font.m_92895_(testo) / 2 : 0, centroVerticale ? -4 : 0, colore, ombra);
		ps.m_85849_();
	}

	/** The item icon with its top-left at pos + spostamento, 16x16 px at scale 1. */
	public static void RenderItemInGui(GuiGraphics gg, Vector2i pos, Vec2 spostamento, float scala, ItemStack stack) {
		PoseStack ps = gg.m_280168_();
		ps.m_85836_();
		// At scale 0.5 the 16x16 icon covers 8x8 px.
		ps.m_252880_(pos.x + spostamento.f_82470_, pos.y + spostamento.f_82471_, 0);
		ps.m_85841_(scala, scala, 1);
		gg.m_280480_(stack, 0, 0);
		ps.m_85849_();
	}

	/**
	 * The item as a full-bright 3D model at an absolute world position, scaled; the pose is made
	 * camera-relative here and the batch is drawn before returning, as RenderingGraphics does.
	 */
	public static void RenderItemInWorld(PoseStack poseStack, Vec3 pos, Item item, float scala) {
		Minecraft mc = Minecraft.m_91087_();
		Vec3 view = mc.f_91063_.m_109153_().m_90583_();
		MultiBufferSource.BufferSource bufferSource = mc.m_91269_().m_110104_();
		poseStack.m_85836_();
		// World position minus camera position: an item at x 100 with the camera at x 98 is drawn
		// 2 blocks along x.
		poseStack.m_85837_(pos.f_82479_ - view.f_82479_, pos.f_82480_ - view.f_82480_, pos.f_82481_ - view.f_82481_);
		poseStack.m_85841_(scala, scala, scala);
		// 0xF000F0 packs block and sky light both at 15, the full-bright value.
		mc.m_91291_().m_269128_(new ItemStack(item), ItemDisplayContext.FIXED, 0xF000F0, OverlayTexture.f_118083_, poseStack, bufferSource, mc.f_91073_, 0);
		// Ending the shared buffer source draws everything pending in it, not only this item.
		bufferSource.m_109911_();
		poseStack.m_85849_();
	}
}
