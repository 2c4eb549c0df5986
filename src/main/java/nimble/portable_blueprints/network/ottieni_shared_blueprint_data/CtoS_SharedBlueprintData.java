/*
 * The client asks, with no payload, for its sharing lists. The server reads the player's
 * Blueprint.SharedWithMe record and streams it back as one StoC_SharedBlueprintData per entry.
 * Each entry is tagged with a prefix for its list, and a final "scambio" message follows.
 */
package nimble.portable_blueprints.network.ottieni_shared_blueprint_data;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

import nimble.portable_blueprints.altro.Blueprint;
import nimble.portable_blueprints.network.PacketHandler;

public class CtoS_SharedBlueprintData {


    public CtoS_SharedBlueprintData()
    {

    }
    /**
     * There is no payload, so nothing is read here and encode writes nothing.
     */
    public CtoS_SharedBlueprintData(FriendlyByteBuf buffer)
    {

    }

    public void encode(FriendlyByteBuf buffer)
    {

    }

    public boolean handle(Supplier<NetworkEvent.Context> contextSupplier)
    {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {

            ServerPlayer player = context.getSender();
            ServerLevel level = player.m_284548_();

            Blueprint.SharedWithMe sharedWithMe = Blueprint.getSharedBlueprints(level, player.m_20148_());
            for (String v: sharedWithMe.SharedWithMeBlueprints)
            {
                // The "S.W.M" prefix marks entries shared with this player, and "S.W.O" marks
                // entries the player shares with others, so the client can sort each message into
                // its list.
                PacketHandler.sendToPlayer(new StoC_SharedBlueprintData( "S.W.M" + v ), player);
            }
            for (String v: sharedWithMe.SharedWithOthersBlueprints)
            {
                PacketHandler.sendToPlayer(new StoC_SharedBlueprintData( "S.W.O" + v ), player);
            }
            // Segnala al client che gli elenchi sono completi
            PacketHandler.sendToPlayer(new StoC_SharedBlueprintData( "scambio" ), player);
        });
        return true;
    }
}
