// Stand-in for Minecraft's net.minecraft.sounds.SoundEvents (host API), written for portable_blueprints: the one vanilla sound the mod plays.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
	public static final SoundEvent f_12018_ = SoundEvent.m_262824_(new ResourceLocation("entity.item.break"));
}
