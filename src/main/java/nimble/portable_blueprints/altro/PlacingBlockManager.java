/*
 * Delays block placements on the server. addNewPlaceBlock queues a PlaceBlock stamped with its due
 * time, and a single-thread scheduler started with the server checks the shared queue every 100
 * ms. Due entries are taken out under the list's lock and placed in one task handed to the server
 * with execute, so the level is changed from the server's queue rather than from the scheduler
 * thread. Server stop shuts the scheduler down and drops anything still queued.
 */
package nimble.portable_blueprints.altro;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.server.ServerLifecycleHooks;

@Mod.EventBusSubscriber()
public class PlacingBlockManager {
    /**
     * Filled by addNewPlaceBlock and drained by the scheduler; the synchronized wrapper covers
     * single calls, but iteration needs the explicit lock taken below.
     */
    public static final List<PlaceBlock> PlaceBlocks = Collections.synchronizedList(new ArrayList<>());
    private static ScheduledExecutorService scheduler;

    @SubscribeEvent
    public static void onServerStarted(ServerStartingEvent event) {
        // A scheduler is only created when none is running, so a repeated start event does not add
        // a second polling loop.
        if (scheduler == null || scheduler.isShutdown() || scheduler.isTerminated()) {
            scheduler = Executors.newSingleThreadScheduledExecutor();

            scheduler.scheduleAtFixedRate(() -> {
                MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
                // With no server, or when m_129918_ returns true, the tick does nothing and every
                // entry waits for a later tick.
                if (server == null || server.m_129918_()) return;

                long now = System.currentTimeMillis();
                List<PlaceBlock> toPlace = new ArrayList<>();

                // Holding the list's own lock keeps additions out while the iterator removes
                // entries, which would otherwise risk ConcurrentModificationException.
                synchronized (PlaceBlocks) {
                    Iterator<PlaceBlock> iterator = PlaceBlocks.iterator();
                    while (iterator.hasNext()) {
                        PlaceBlock pb = iterator.next();
                        if (pb.canPlaceNow(now)) {
                            toPlace.add(pb);
                            iterator.remove();
                        }
                    }
                }

                if (!toPlace.isEmpty()) {
                    server.execute(() -> {
                        for (PlaceBlock pb : toPlace) {
                            pb.placeNow();
                        }
                    });
                }

            }, 0, 100, TimeUnit.MILLISECONDS); // ogni 100 ms
        }
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        if (scheduler != null && !scheduler.isShutdown()) {
            scheduler.shutdownNow();
            scheduler = null;
        }
        // Entries still waiting are discarded, not placed.
        PlaceBlocks.clear();
    }

    public static ScheduledExecutorService getScheduler() {
        return scheduler;
    }

    public static class PlaceBlock {
        public final ServerLevel serverLevel;
        public final BlockPos blockPos;
        public final BlockState blockState;
        public final long placeAtMillis;

        public PlaceBlock(ServerLevel serverLevel, BlockPos blockPos, BlockState blockState, long delayMillis) {
            this.serverLevel = serverLevel;
            this.blockPos = blockPos;
            this.blockState = blockState;
            // The due time is absolute wall-clock: a delay of 250 ms is picked up on the first 100
            // ms tick at or after 250 ms.
            this.placeAtMillis = System.currentTimeMillis() + delayMillis;
        }

        public boolean canPlaceNow(long now) {
            return now >= placeAtMillis;
        }

        /**
         * An exception is printed rather than thrown, so the remaining entries of the same batch
         * are still placed.
         */
        public void placeNow() {
            try {
                if (serverLevel != null) {
                    serverLevel.m_7731_(this.blockPos, this.blockState, 3);
                    serverLevel.m_46672_(this.blockPos, this.blockState.m_60734_());
                }
            } catch (Exception e) {
                System.err.println("Placement Block Error!");
                e.printStackTrace();
            }
        }
    }

    public static void addNewPlaceBlock(ServerLevel serverLevel, BlockPos blockPos, BlockState blockState, long delay) {
        PlaceBlocks.add(new PlaceBlock(serverLevel, blockPos, blockState, delay));
    }
}
