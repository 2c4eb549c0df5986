package obnozo;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * A vertical scrollbar thumb whose top moves between minY and maxY; getValue() is that position
 * as 0..1. The screen forwards every click and release through _mouseClicked/_mouseReleased, and
 * while dragged the thumb follows the mouse y received by renderWidget (only there, so no move is
 * applied twice). It starts at minY, so lists open at the top.
 */
public class AdvancedScrolling extends AdvancedButton {

	private final Image normale, seconda;
	private final int minY, maxY;
	private volatile int posY; // cima della barretta
	private volatile boolean trascinando = false;
	private double scarto; // distanza tra il mouse e la cima quando si afferra

	public AdvancedScrolling(int x, int y, int w, int h, Image normale, Image seconda, int minY, int maxY) {
		// The widget's own y stays at minY while the thumb is drawn at posY. With no action, a
		// click only stamps the time.
		super(builder(Component.m_237119_(), null).pos(x, minY).size(w, h));
		this.normale = normale;
		this.seconda = seconda;
		this.minY = minY;
		this.maxY = maxY;
		this.posY = minY;
	}

	/** 0 at minY, 1 at maxY; it changes only while the thumb is dragged. */
	public double getValue() {
		// maxY <= minY gives 0 instead of dividing by zero. With minY 10, maxY 110 and posY 35 the
		// value is 0.25.
		return maxY > minY ? (double) (posY - minY) / (maxY - minY) : 0;
	}

	private boolean sopraBarretta(double mouseX, double mouseY) {
		// The thumb's height is the widget height, measured down from posY.
		return mouseX >= m_252754_() && mouseX < m_252754_() + f_93618_ && mouseY >= posY && mouseY < posY + f_93619_;
	}

	/** A left click on the thumb starts a drag. */
	public void _mouseClicked(double mouseX, double mouseY, int button) {
		if(button == 0 && f_93624_ && sopraBarretta(mouseX, mouseY)) {
			// Keeps the grab point under the cursor: grabbed 5 px below the top, the top then
			// follows mouseY - 5.
			scarto = mouseY - posY;
			trascinando = true;
		}
	}

	/** Any release ends the drag, wherever the mouse is. */
	public void _mouseReleased(double mouseX, double mouseY, int button) {
		trascinando = false;
	}

	@Override
	public void m_87963_(GuiGraphics gg, int mouseX, int mouseY, float partialTick) {
		// Clamped to minY..maxY: with maxY 110, mouseY 200 and scarto 5 the top stops at 110.
		// Math.round of a double yields a long, hence the cast.
		if(trascinando) posY = (int) Math.max(minY, Math.min(maxY, Math.round(mouseY - scarto)));
		(trascinando || sopraBarretta(mouseX, mouseY) ? seconda : normale).disegna(gg, m_252754_(), posY);
	}
}
