// Stand-in for Minecraft's net.minecraft.world.level.block.state.properties.PistonType (host API), written for portable_blueprints: block-state property values.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.util.StringRepresentable;

public enum PistonType implements StringRepresentable {
	DEFAULT, STICKY;

	@Override public String m_7912_() { return this == DEFAULT ? "normal" : "sticky"; }
}
