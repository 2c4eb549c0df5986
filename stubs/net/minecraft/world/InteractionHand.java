// Stand-in for Minecraft's net.minecraft.world.InteractionHand (host API), written for portable_blueprints.
package net.minecraft.world;

public enum InteractionHand {
	MAIN_HAND, OFF_HAND
}
