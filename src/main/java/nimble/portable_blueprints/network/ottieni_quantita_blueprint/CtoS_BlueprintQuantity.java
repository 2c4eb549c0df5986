package nimble.portable_blueprints.network.ottieni_quantita_blueprint;

import java.io.File;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

import nimble.portable_blueprints.altro.Blueprint;
import nimble.portable_blueprints.network.PacketHandler;

/**
 * Empty request asking the server how many blueprint files the player has; the reply is a
 * StoC_BlueprintQuantity. The packet has no payload.
 */
public class CtoS_BlueprintQuantity {

    public CtoS_BlueprintQuantity()
    {

    }
    /**
     * Decoding reads nothing because encode writes nothing. A field added to one side must be
     * added to the other, in the same order.
     */
    public CtoS_BlueprintQuantity(FriendlyByteBuf buffer)
    {

    }

    public void encode(FriendlyByteBuf buffer)
    {

    }

    public boolean handle(Supplier<NetworkEvent.Context> contextSupplier)
    {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {

            // This only makes sense on the server. The sender is the player whose blueprint folder
            // is counted and who gets the reply.
            ServerPlayer player = context.getSender();
            ServerLevel level = player.m_284548_();

            // Stesso filtro di CtoS_BlueprintXName: conta i file il cui nome contiene ".bp"
            int quantita = 0;
            File[] files = Blueprint.getFileForBlueprints(level, player.m_20148_()).listFiles();
            // listFiles gives null when the folder is missing or unreadable, which leaves the
            // count at 0. Any name containing ".bp" counts, not only names ending with it.
            if(files != null) for(File f : files) if(f.getName().contains(".bp")) quantita++;

            PacketHandler.sendToPlayer(new StoC_BlueprintQuantity(quantita), player);
        });
        return true;
    }
}
