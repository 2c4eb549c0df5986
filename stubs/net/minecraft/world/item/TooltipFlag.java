// Stand-in for Minecraft's net.minecraft.world.item.TooltipFlag (host API), written for portable_blueprints: tooltip detail flag with the normal instance.
package net.minecraft.world.item;

public interface TooltipFlag {
	TooltipFlag f_256752_ = new TooltipFlag() {};
}
