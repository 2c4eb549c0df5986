// Stand-in for Minecraft's net.minecraft.world.phys.shapes.Shapes (host API), written for portable_blueprints: the empty and full-cube shapes.
package net.minecraft.world.phys.shapes;

import java.util.List;
import net.minecraft.world.phys.AABB;

public class Shapes {
	private static final VoxelShape EMPTY = new VoxelShape(List.of()), BLOCK = new VoxelShape(List.of(new AABB(0, 0, 0, 1, 1, 1)));

	public static VoxelShape m_83040_() { return EMPTY; }
	public static VoxelShape m_83144_() { return BLOCK; }

	public interface DoubleLineConsumer { void consume(double x1, double y1, double z1, double x2, double y2, double z2); }
}
