// Stand-in for Forge's net.minecraftforge.event.server.ServerStoppedEvent (host API), written for portable_blueprints: posted once the server stopped.
package net.minecraftforge.event.server;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.eventbus.api.Event;

public class ServerStoppedEvent extends Event {
    /**
     * The server is dropped; Forge's event keeps it for getServer().
     */
    public ServerStoppedEvent(MinecraftServer server) {}
}
