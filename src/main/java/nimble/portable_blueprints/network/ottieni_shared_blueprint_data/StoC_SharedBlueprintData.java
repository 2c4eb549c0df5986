/*
 * Rebuilds the client's shared-blueprint lists from the stream sent by CtoS_SharedBlueprintData.
 * Prefixed messages are collected in two static staging lists. The closing "scambio" message then
 * publishes copies of both lists to ClientMethods and empties the staging lists for the next
 * request.
 */
package nimble.portable_blueprints.network.ottieni_shared_blueprint_data;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

import nimble.portable_blueprints.client.ClientMethods;

public class StoC_SharedBlueprintData {

    private final String valore;

    public StoC_SharedBlueprintData()
    {
        valore = "";
    }
    public StoC_SharedBlueprintData(String nome)
    {
        valore = nome;
    }
    public StoC_SharedBlueprintData(FriendlyByteBuf buffer)
    {
        valore = buffer.m_130277_();
    }

    public void encode(FriendlyByteBuf buffer)
    {
        buffer.m_130070_(valore);
    }

    /**
     * Staging lists that fill across several packets and are only published when the terminator
     * arrives, so the shown lists are never half-built.
     */
    private static List<String> newSharedWithMe = new ArrayList<>();
    private static List<String> newSharedWithOthers = new ArrayList<>();

    public static void handle(StoC_SharedBlueprintData msg, Supplier<NetworkEvent.Context> ctx)
    {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {

            if(msg.valore.equals("scambio"))
            {
                // Copies are published, so the clear calls below empty only the staging lists and
                // not the lists ClientMethods now holds.
                ClientMethods.SharedWithMeBlueprints.SharedWithMeBlueprints = new ArrayList<>(newSharedWithMe);
                ClientMethods.SharedWithMeBlueprints.SharedWithOthersBlueprints = new ArrayList<>(newSharedWithOthers);
                newSharedWithMe.clear();
                newSharedWithOthers.clear();
            }
            else if(msg.valore.contains("S.W.M"))
            {
                // The marker is stripped to leave the bare entry; for example, "S.W.Mcasa" becomes
                // "casa".
                newSharedWithMe.add(msg.valore.replace("S.W.M", ""));
            }
            else if (msg.valore.contains("S.W.O"))
            {
                newSharedWithOthers.add(msg.valore.replace("S.W.O", ""));
            }

        });
    }

}
