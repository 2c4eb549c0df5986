/*
 * Server-to-client message carrying one blueprint name as a single string, with the empty string
 * used as a reset marker. Its handler runs on the client thread and either clears or appends to
 * the shared list ClientMethods.ServerBlueprints, so the order in which messages arrive decides
 * what the list ends up holding.
 */
package nimble.portable_blueprints.network.ServerBlueprints;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

import nimble.portable_blueprints.client.ClientMethods;

public class StoC_ServerBlueprintsData
{
    private final String valore;

    public StoC_ServerBlueprintsData()
    {
        valore = "";
    }

    public StoC_ServerBlueprintsData( String valore)
    {
        this.valore = valore;
    }

    public StoC_ServerBlueprintsData(FriendlyByteBuf buffer)
    {
        // Reads exactly the one string that encode writes.
        valore = buffer.m_130277_();
    }

    public void encode(FriendlyByteBuf buffer)
    {
        buffer.m_130070_(valore);
    }

    public static void handle(StoC_ServerBlueprintsData msg, Supplier<NetworkEvent.Context> ctx)
    {
        NetworkEvent.Context context = ctx.get();

        context.enqueueWork(() ->
        {
            if(msg.valore.equals("")){
                ClientMethods.ServerBlueprints.clear();
            }
            else
            {
                ClientMethods.ServerBlueprints.add(msg.valore);
            }
        });
    }
}
