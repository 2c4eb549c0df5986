// Stand-in for Minecraft's net.minecraft.world.phys.shapes.VoxelShape (host API), written for portable_blueprints: an empty shape or a full cube.
package net.minecraft.world.phys.shapes;

public class VoxelShape {
	private final boolean empty;

	VoxelShape(boolean empty) { this.empty = empty; }
	public boolean m_83281_() { return empty; }
	/**
	 * Calls the consumer for no edge; Minecraft's visits every edge.
	 */
	public void m_83224_(Shapes.DoubleLineConsumer c) {}
}
