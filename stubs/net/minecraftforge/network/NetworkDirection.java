// Stand-in for Forge's net.minecraftforge.network.NetworkDirection (host API), written for portable_blueprints: which way a message travels.
package net.minecraftforge.network;

/**
 * Forge also has login directions.
 */
public enum NetworkDirection { PLAY_TO_SERVER, PLAY_TO_CLIENT }
