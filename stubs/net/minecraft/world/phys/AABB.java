// Stand-in for Minecraft's net.minecraft.world.phys.AABB (host API), written for portable_blueprints: axis-aligned box, only handed to the frustum test.
package net.minecraft.world.phys;

public class AABB {
	/**
	 * Both corners are ignored here; Minecraft's AABB stores min and max.
	 */
	public AABB(Vec3 a, Vec3 b) {}
}
