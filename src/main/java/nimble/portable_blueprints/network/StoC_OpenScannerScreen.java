/*
 * Server-to-client message whose handler passes an item stack and a block count to
 * ClientMethods.openHoloScannerItemGUI on the client.
 */
package nimble.portable_blueprints.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

import nimble.portable_blueprints.client.ClientMethods;

public class StoC_OpenScannerScreen
{
    private final ItemStack item;
    private final int quantitaBlocchi;

    public StoC_OpenScannerScreen()
    {
        this.item = null;
        quantitaBlocchi = 0;
    }
    public StoC_OpenScannerScreen(ItemStack item,int quantitaBlocchi)
    {
        this.item = item;
        this.quantitaBlocchi = quantitaBlocchi;
    }
    public StoC_OpenScannerScreen(FriendlyByteBuf buffer) {
        // Reads the stack and then the int, mirroring the order in encode.
        item = buffer.m_130267_();
        quantitaBlocchi = buffer.readInt();
    }
    public void encode(FriendlyByteBuf buffer) {
        buffer.m_130055_(item);
        buffer.writeInt(quantitaBlocchi);

    }
    public static void handle(StoC_OpenScannerScreen msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // DistExecutor.unsafeRunWhenOn runs the inner lambda only on the physical client, keeping
        // the ClientMethods call from executing on a dedicated server. The nested lambda delays
        // touching that class until the side check passes.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
            ClientMethods.openHoloScannerItemGUI(msg.item, msg.quantitaBlocchi);
        }));
    }

}
