// Stand-in for Minecraft's net.minecraft.server.level.ServerPlayer (host API), written for portable_blueprints: a logged-in player on the server; messages print to standard output.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public ServerPlayer(ServerLevel level, GameProfile profile) { super(level, profile, null); }

    public State state() { return state; }
    public ServerLevel m_284548_() { return (ServerLevel) level; }
    public void m_240418_(Component message, boolean overlay) { m_5661_(message, overlay); }
    public void m_213846_(Component message) { m_5661_(message, false); }
}
