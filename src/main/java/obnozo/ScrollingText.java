package obnozo;

/**
 * A marquee: TestoVisualizzabile shows at most maxCaratteri characters of the text, and update()
 * moves that window one character along, wrapping round with a gap. Text that fits stays whole.
 * update() may run on another thread than the one reading TestoVisualizzabile.
 */
public class ScrollingText {

	private static final String SPAZIO = "   "; // pausa tra la fine e il nuovo inizio

	public volatile String TestoVisualizzabile;
	private final int maxCaratteri;
	private String testo;
	private int posizione;

	public ScrollingText(String testo, int maxCaratteri) {
		this.maxCaratteri = maxCaratteri;
		changeText(testo);
	}

	/** Replaces the text and restarts from its beginning. */
	public synchronized void changeText(String nuovo) {
		testo = nuovo == null ? "" : nuovo;
		posizione = 0;
		// Written under the lock and volatile, so readers need no lock.
		TestoVisualizzabile = finestra();
	}

	public synchronized void update() {
		// Text that fits never moves.
		if(testo.length() <= maxCaratteri) return;
		// One cycle is the length plus the gap, so 6 chars give 9 windows. With "abcdef" and 4 the
		// windows run from "abcd" to " abc", then back to "abcd".
		posizione = (posizione + 1) % (testo.length() + SPAZIO.length());
		TestoVisualizzabile = finestra();
	}

	private String finestra() {
		if(testo.length() <= maxCaratteri) return testo;
		// Never overruns: posizione is at most length + 2 and maxCaratteri is below length, so the
		// end stays inside the doubled text.
		return (testo + SPAZIO + testo).substring(posizione, posizione + maxCaratteri);
	}
}
