// Stand-in for Minecraft's net.minecraft.sounds.SoundEvents (host API), written for portable_blueprints: the one vanilla sound the mod plays.
package net.minecraft.sounds;

public class SoundEvents {
	public static final SoundEvent f_12018_ = new SoundEvent();
}
