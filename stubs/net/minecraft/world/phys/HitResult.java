// Stand-in for Minecraft's net.minecraft.world.phys.HitResult (host API), written for portable_blueprints: result of a ray pick.
package net.minecraft.world.phys;

public abstract class HitResult {
	public abstract Type m_6662_();

	/**
	 * No ENTITY type here, unlike Minecraft's HitResult.Type.
	 */
	public enum Type { MISS, BLOCK }
}
