// Stand-in for Minecraft's net.minecraft.world.level.material.FluidState (host API), written for portable_blueprints: only tells whether a fluid is present.
package net.minecraft.world.level.material;

public class FluidState {
	/** Harness: no fluid / some fluid. */
	public static final FluidState EMPTY = new FluidState(true), PRESENT = new FluidState(false);
	private final boolean empty;

	private FluidState(boolean empty) { this.empty = empty; }
	public boolean m_76178_() { return empty; }
}
