// Stand-in for Minecraft's net.minecraft.server.level.ServerLevel (host API), written for portable_blueprints: the server's world.
package net.minecraft.server.level;

import java.util.UUID;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server) { super(false, null); this.server = server; }

    public MinecraftServer m_7654_() { return server; }
    /**
     * Searches every online player; Minecraft searches only this level's players.
     */
    public Player m_46003_(UUID id) { return server.m_6846_().m_11259_(id); }
}
