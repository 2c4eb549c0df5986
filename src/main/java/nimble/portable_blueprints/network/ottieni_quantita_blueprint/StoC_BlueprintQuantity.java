/*
 * Carries one integer, a blueprint count, from the server to the client. The handler stores it
 * through ClientMethods.setQuantitaFileBlueprint on the client's work queue.
 */
package nimble.portable_blueprints.network.ottieni_quantita_blueprint;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

import nimble.portable_blueprints.client.ClientMethods;

public class StoC_BlueprintQuantity {

    private final int valore;
    public StoC_BlueprintQuantity()
    {
        // A message built with no argument carries a count of zero.
        valore = 0;
    }
    public StoC_BlueprintQuantity(int n)
    {
        valore = n;
    }
    public StoC_BlueprintQuantity(FriendlyByteBuf buffer)
    {
        valore = buffer.readInt();
    }

    public void encode(FriendlyByteBuf buffer)
    {
        buffer.writeInt(valore);
    }

    public static void handle(StoC_BlueprintQuantity msg, Supplier<NetworkEvent.Context> ctx)
    {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> ClientMethods.setQuantitaFileBlueprint(msg.valore));
    }

}
