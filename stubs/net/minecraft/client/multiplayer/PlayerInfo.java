// Stand-in for Minecraft's net.minecraft.client.multiplayer.PlayerInfo (host API), written for portable_blueprints: one tab-list entry.
package net.minecraft.client.multiplayer;

import com.mojang.authlib.GameProfile;

public class PlayerInfo {
    private final GameProfile profile;
    public PlayerInfo(GameProfile profile) { this.profile = profile; }
    public GameProfile m_105312_() { return profile; }
}
