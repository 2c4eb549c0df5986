// Stand-in for Minecraft's net.minecraft.sounds.SoundEvent (host API), written for portable_blueprints: a sound (never played).
package net.minecraft.sounds;

public class SoundEvent {
}
