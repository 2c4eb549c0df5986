// Stand-in for Forge's net.minecraftforge.network.NetworkEvent (host API), written for portable_blueprints: the per-message handler context.
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;
import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    public static class Context {
        private final ServerPlayer sender;

        /** Harness: sender is the server player on the server side, null on the client side. */
        public Context(ServerPlayer sender) { this.sender = sender; }

        /** Messages are delivered on the main thread, so the work runs at once. */
        public CompletableFuture<Void> enqueueWork(Runnable work) {
            work.run();
            return CompletableFuture.completedFuture(null);
        }

        public ServerPlayer getSender() { return sender; }
    }
}
