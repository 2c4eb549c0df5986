// Stand-in for Minecraft's net.minecraft.sounds.SoundSource (host API), written for portable_blueprints: sound categories.
package net.minecraft.sounds;

public enum SoundSource {
	MASTER, MUSIC, RECORDS, WEATHER, BLOCKS, HOSTILE, NEUTRAL, PLAYERS, AMBIENT, VOICE
}
