package obnozo;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec2;

import obnozo.RenderingMethods.PosizioneTesto;

/**
 * A button drawn from texture regions: a default image, and optionally a hover image, an image
 * shown for some milliseconds after a click and an image shown while PressedImageCondition is true.
 * Built through builder(...); nothing graphic happens until it is rendered, so it can be built off
 * the render thread.
 */
public class AdvancedButton extends AbstractButton {

	/** A region (u, v, w, h) of a 256x256 texture; x and y are the caller's and unused, drawing uses the widget position. */
	public static class Image {
		private final ResourceLocation texture;
		private final int u, v, w, h;

		public Image(ResourceLocation texture, int x, int y, int u, int v, int w, int h) {
			this.texture = texture;
			this.u = u; this.v = v; this.w = w; this.h = h;
		}

		void disegna(GuiGraphics gg, int x, int y) {
			gg.m_280218_(texture, x, y, u, v, w, h);
		}
	}

	/** What a click does; it receives the button itself. */
	@FunctionalInterface
	public interface OnPress {
		void onPress(AdvancedButton button);
	}

	// immagine mostrata finché è vera
	public boolean PressedImageCondition = false;

	/**
	 * Kept by reference and read at every render and click. Builder calls made after build() still
	 * change the action, images, pressed time and font size; position, size, message, tooltip and
	 * colour were copied at construction.
	 */
	private final Builder impostazioni; // azione, immagini e font scelti col builder
	/**
	 * volatile, so a click stamped on one thread is seen by a render on another. It starts at 0,
	 * so no pressed image shows before the first click.
	 */
	private volatile long ultimoClick = 0;
	/**
	 * A separate copy, so setFontColor changes this button only.
	 */
	private int coloreFont;

	protected AdvancedButton(Builder impostazioni) {
		super(impostazioni.x, impostazioni.y, impostazioni.w, impostazioni.h, impostazioni.messaggio);
		this.impostazioni = impostazioni;
		coloreFont = impostazioni.coloreFont;
		if(impostazioni.tooltip != null) m_257544_(impostazioni.tooltip);
	}

	public static Builder builder(Component messaggio, OnPress azione) {
		return new Builder(messaggio, azione);
	}

	public void setFontColor(int colore) {
		coloreFont = colore;
	}

	/** A null callback does nothing. */
	@Override
	public void m_5691_() {
		// Stamped before the callback runs, so the pressed image shows even when the callback
		// throws.
		ultimoClick = System.currentTimeMillis();
		if(impostazioni.azione != null) impostazioni.azione.onPress(this);
	}

	/** Pressed-condition image, else pressed-tick image within its time, else hover, else default. */
	Image immagineCorrente() {
		Builder b = impostazioni;
		// A true condition with no condition image falls through to the next choices.
		Image img = PressedImageCondition ? b.immagineCondizione : null;
		// Shown while fewer than durataPremuto ms have passed. With 200, a click at time 1000
		// shows it up to 1199; with 0 it never shows.
		if(img == null && b.immaginePremuto != null && System.currentTimeMillis() - ultimoClick < b.durataPremuto) img = b.immaginePremuto;
		if(img == null && m_274382_()) img = b.immagineHover;
		return img == null ? b.immagine : img;
	}

	@Override
	public void m_87963_(GuiGraphics gg, int mouseX, int mouseY, float partialTick) {
		Image img = immagineCorrente();
		// With no default image and no other match, no image is drawn, but the text still is.
		if(img != null) img.disegna(gg, m_252754_(), m_252907_());
		String testo = m_6035_().getString();
		// The text is centred on the widget: pos(10, 20) with size(40, 20) centres it at (30, 30).
		if(!testo.isEmpty()) RenderingMethods.GuiGraphicsTestoScalato(gg, testo, impostazioni.dimensioneFont, Minecraft.m_91087_().f_91062_, new Vec2(m_252754_() + f_93618_ / 2f, m_252907_() + f_93619_ / 2f), coloreFont, true, PosizioneTesto.CENTRO, true);
	}

	/** Collects the settings; a chain without pos or size builds a 0x0 button at (0,0). */
	public static class Builder {
		private final Component messaggio;
		private final OnPress azione;
		private int x, y, w, h, durataPremuto; // durata in millisecondi
		private Image immagine, immagineHover, immaginePremuto, immagineCondizione;
		private Tooltip tooltip;
		private float dimensioneFont = 1f;
		private int coloreFont = 0xFFFFFF;

		private Builder(Component messaggio, OnPress azione) {
			this.messaggio = messaggio;
			this.azione = azione;
		}

		public Builder pos(int x, int y) { this.x = x; this.y = y; return this; }
		public Builder size(int w, int h) { this.w = w; this.h = h; return this; }
		public Builder defaultImage(Image img) { immagine = img; return this; }
		public Builder hoverImage(Image img) { immagineHover = img; return this; }
		/** img is shown for ms milliseconds after each click. */
		public Builder pressedImageTick(Image img, int ms) { immaginePremuto = img; durataPremuto = ms; return this; }
		public Builder pressedImageCondition(Image img) { immagineCondizione = img; return this; }
		public Builder tooltip(Tooltip t) { tooltip = t; return this; }
		public Builder fontSize(float dimensione) { dimensioneFont = dimensione; return this; }
		public Builder fontColor(int colore) { coloreFont = colore; return this; }

		public AdvancedButton build() {
			return new AdvancedButton(this);
		}
	}
}
