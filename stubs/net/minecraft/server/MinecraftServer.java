// Stand-in for Minecraft's net.minecraft.server.MinecraftServer (host API), written for portable_blueprints: the integrated server: lifecycle events, ticks, task queue, logins, commands and the world folder.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.GameProfileCache;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.server.ServerLifecycleHooks;

public class MinecraftServer {
    private final Path worldDir;
    private final Commands commands = new Commands();
    private final PlayerList players = new PlayerList();
    private final GameProfileCache profiles = new GameProfileCache();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private ServerLevel overworld;
    private volatile boolean stopped;

    public MinecraftServer(Path worldDir) { this.worldDir = worldDir; }

    public void start() {
        overworld = new ServerLevel(this);
        ServerLifecycleHooks.setCurrentServer(this);
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent(this));
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.m_82094_()));
    }

    public void stop() {
        for (ServerPlayer p : players.m_11314_()) logout(p);
        stopped = true;
        MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent(this));
        ServerLifecycleHooks.setCurrentServer(null);
    }

    public void tickServer() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        SimpleChannel.deliverPending(true);
        for (Runnable r; (r = tasks.poll()) != null; ) r.run();
        for (ServerPlayer p : players.m_11314_()) p.inventoryTick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
    }

    public ServerPlayer login(String name) {
        ServerPlayer online = players.m_11255_(name);
        if (online != null) return online;
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
        ServerPlayer p = new ServerPlayer(overworld, profile);
        // Every new login gets this fixed point, whereas Minecraft places a joining player at the
        // world spawn or at their saved position.
        p.m_6034_(0.5, 64, 0.5);
        players.add(p);
        profiles.add(profile);
        return p;
    }

    public void logout(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        players.remove(player);
    }

    public int runCommand(ServerPlayer player, String commandLine, int permissionLevel) {
        return commands.m_230957_(new CommandSourceStack(player, overworld, permissionLevel), commandLine);
    }

    /**
     * This stub always queues the task until the next tickServer, whereas Minecraft runs it at
     * once when called on the server thread.
     */
    public void execute(Runnable task) { tasks.add(task); }
    public boolean m_129918_() { return stopped; }
    public ServerLevel m_129783_() { return overworld; }
    public PlayerList m_6846_() { return players; }
    public GameProfileCache m_129927_() { return profiles; }
    public Commands m_129892_() { return commands; }
    public Path m_129843_(LevelResource resource) { return worldDir.resolve(resource.id()).normalize(); }
}
