// Stand-in for Forge's net.minecraftforge.network.PacketDistributor (host API), written for portable_blueprints: message targets (server, one player, all clients).
package net.minecraftforge.network;

import java.util.function.Supplier;
import net.minecraft.server.level.ServerPlayer;

public class PacketDistributor<T> {
    public static final PacketDistributor<Void> SERVER = new PacketDistributor<>();
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>();
    public static final PacketDistributor<Void> ALL = new PacketDistributor<>();

    /**
     * Reads the supplier at once, while Forge's PLAYER target reads it only when the packet is
     * sent.
     */
    public PacketTarget with(Supplier<T> argument) { return new PacketTarget(this, argument.get()); }

    public PacketTarget noArg() { return new PacketTarget(this, null); }

    public static class PacketTarget {
        public final PacketDistributor<?> distributor;
        public final Object argument;

        PacketTarget(PacketDistributor<?> distributor, Object argument) {
            this.distributor = distributor;
            this.argument = argument;
        }
    }
}
