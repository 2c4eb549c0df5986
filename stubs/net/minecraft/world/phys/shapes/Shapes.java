// Stand-in for Minecraft's net.minecraft.world.phys.shapes.Shapes (host API), written for portable_blueprints: the empty and full-cube shapes.
package net.minecraft.world.phys.shapes;

public class Shapes {
	private static final VoxelShape EMPTY = new VoxelShape(true), BLOCK = new VoxelShape(false);

	public static VoxelShape m_83040_() { return EMPTY; }
	public static VoxelShape m_83144_() { return BLOCK; }

	public interface DoubleLineConsumer { void consume(double x1, double y1, double z1, double x2, double y2, double z2); }
}
