// Stand-in for Minecraft's net.minecraft.util.StringRepresentable (host API), written for portable_blueprints: serialized names of property values (default: lower-case enum name).
package net.minecraft.util;

import java.util.Locale;

public interface StringRepresentable {
	/**
	 * Default lower-case name; in Minecraft each type implements this.
	 */
	default String m_7912_() { return ((Enum<?>) this).name().toLowerCase(Locale.ROOT); }
}
