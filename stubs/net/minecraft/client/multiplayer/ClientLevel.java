// Stand-in for Minecraft's net.minecraft.client.multiplayer.ClientLevel (host API), written for portable_blueprints: the client side of the integrated world, same blocks as its ServerLevel twin.
package net.minecraft.client.multiplayer;

import java.util.UUID;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel(ServerLevel twin) { super(true, twin); }

    /**
     * Finds only the local player; the game checks every player in the level.
     */
    public Player m_46003_(UUID id) {
        LocalPlayer p = Minecraft.m_91087_().f_91074_;
        return p != null && p.m_20148_().equals(id) ? p : null;
    }
}
