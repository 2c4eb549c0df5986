// Stand-in for Minecraft's net.minecraft.client.multiplayer.ClientPacketListener (host API), written for portable_blueprints: the tab list is read live from the integrated server's online players.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class ClientPacketListener {
    private final MinecraftServer server;
    public ClientPacketListener(MinecraftServer server) { this.server = server; }

    /**
     * Rebuilt from the server on each call, not from packets.
     */
    public Collection<PlayerInfo> m_105142_() {
        List<PlayerInfo> list = new ArrayList<>();
        for (ServerPlayer p : server.m_6846_().m_11314_())
            server.m_129927_().m_11002_(p.m_20148_()).ifPresent(gp -> list.add(new PlayerInfo(gp)));
        return list;
    }
}
