// Stand-in for Minecraft's net.minecraft.client.player.LocalPlayer (host API), written for portable_blueprints: the client's view of a ServerPlayer, sharing its inventory, position, look, sneaking and game mode.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public LocalPlayer(ClientLevel level, ServerPlayer twin) { super(level, twin.profile(), twin.state()); }

    /**
     * Only closes the screen; the game also tells the server.
     */
    public void m_6915_() { Minecraft.m_91087_().m_91152_(null); }
}
