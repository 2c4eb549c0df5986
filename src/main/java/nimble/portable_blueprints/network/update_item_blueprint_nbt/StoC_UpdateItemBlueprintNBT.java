/*
 * Empty server-to-client acknowledgement sent after the server applies an item blueprint value;
 * encode and the buffer constructor write and read nothing, so the message carries no data.
 */
package nimble.portable_blueprints.network.update_item_blueprint_nbt;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class StoC_UpdateItemBlueprintNBT {

    public StoC_UpdateItemBlueprintNBT() {

    }

    public StoC_UpdateItemBlueprintNBT(FriendlyByteBuf friendlyByteBuf) {
    }

    public void encode(FriendlyByteBuf buffer) {}

    public static void handle(StoC_UpdateItemBlueprintNBT msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ScheduledExecutorService esecutore = Executors.newSingleThreadScheduledExecutor();
            esecutore.schedule(() -> {

            }, 100, TimeUnit.MILLISECONDS);
            // shutdown still lets the already scheduled task run after its 100 ms delay, after
            // which the executor's thread ends.
            esecutore.shutdown();
        });
    }
}
