// Stand-in for Forge's net.minecraftforge.network.simple.SimpleChannel (host API), written for portable_blueprints: an in-process channel between the client and the integrated server; every message goes through its encoder and decoder.
package net.minecraftforge.network.simple;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;

public class SimpleChannel {
    private record Packet(MessageBuilder<?> builder, ByteBuf data, UUID sender) {}

    private static final Queue<Packet> TO_SERVER = new ConcurrentLinkedQueue<>(), TO_CLIENT = new ConcurrentLinkedQueue<>();
    private final Map<Class<?>, MessageBuilder<?>> byClass = new ConcurrentHashMap<>();

    /**
     * The id and direction are ignored here, while Forge uses the id to tell messages apart on the
     * wire.
     */
    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id, NetworkDirection direction) {
        return new MessageBuilder<>(this, type);
    }

    /** Encodes on the caller's thread and queues the bytes for the target side (thread-safe). */
    @SuppressWarnings("unchecked")
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        MessageBuilder<M> builder = (MessageBuilder<M>) byClass.get(message.getClass());
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer local = mc == null ? null : mc.f_91074_;
        if (local == null) return; // no client connected: nobody sends to the server, no client receives
        boolean toServer = target.distributor == PacketDistributor.SERVER;
        // PLAYER: only the local client's player has a client in this process.
        if (target.distributor == PacketDistributor.PLAYER && !((ServerPlayer) target.argument).m_20148_().equals(local.m_20148_())) return;
        ByteBuf data = Unpooled.buffer();
        builder.encoder.accept(message, new FriendlyByteBuf(data));
        (toServer ? TO_SERVER : TO_CLIENT).add(new Packet(builder, data, toServer ? local.m_20148_() : null));
    }

    /** Harness: decodes and handles, on the calling (main) thread, the messages queued for one side. */
    public static void deliverPending(boolean serverSide) {
        Queue<Packet> queue = serverSide ? TO_SERVER : TO_CLIENT;
        for (int n = queue.size(); n > 0; n--) {
            Packet p = queue.poll();
            ServerPlayer sender = null;
            if (serverSide) {
                MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
                sender = server == null ? null : server.m_6846_().m_11259_(p.sender());
                if (sender == null) continue; // the sender is gone: its connection would be closed
            }
            try {
                p.builder().handle(p.data(), new NetworkEvent.Context(sender));
            } catch (RuntimeException e) {
                // As the game's task loop does: report and go on.
                System.err.println("Error handling message " + p.builder().type.getName());
                e.printStackTrace();
            }
        }
    }

    public static class MessageBuilder<M> {
        private final SimpleChannel channel;
        private final Class<M> type;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

        MessageBuilder(SimpleChannel channel, Class<M> type) {
            this.channel = channel;
            this.type = type;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) { this.encoder = encoder; return this; }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) { this.decoder = decoder; return this; }

        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) { this.consumer = consumer; return this; }

        public void add() { channel.byClass.put(type, this); }

        private void handle(ByteBuf data, NetworkEvent.Context context) {
            M message = decoder.apply(new FriendlyByteBuf(data));
            consumer.accept(message, () -> context);
        }
    }
}
