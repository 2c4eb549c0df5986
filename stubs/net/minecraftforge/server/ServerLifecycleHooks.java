// Stand-in for Forge's net.minecraftforge.server.ServerLifecycleHooks (host API), written for portable_blueprints: the running server, if any.
package net.minecraftforge.server;

import net.minecraft.server.MinecraftServer;

public class ServerLifecycleHooks {
    private static volatile MinecraftServer currentServer;

    public static MinecraftServer getCurrentServer() { return currentServer; }

    /** Harness: set by MinecraftServer.start(), cleared by stop(). */
    public static void setCurrentServer(MinecraftServer server) { currentServer = server; }
}
