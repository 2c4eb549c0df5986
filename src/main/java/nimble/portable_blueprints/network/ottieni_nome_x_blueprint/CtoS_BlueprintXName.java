/*
 * Answers a client's request for the name of the blueprint at a given index in the player's
 * blueprint folder. It lists that folder, keeps the entries whose names contain ".bp", and picks
 * the one at xPosition. It then replies with StoC_BlueprintXName, carrying the same request id.
 */
package nimble.portable_blueprints.network.ottieni_nome_x_blueprint;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

import nimble.portable_blueprints.altro.Blueprint;
import nimble.portable_blueprints.network.PacketHandler;

public class CtoS_BlueprintXName {


    /**
     * Sent back unchanged so the client can match the reply to its request.
     */
    private final int idRichesta;
    private final int xPosition;

    public CtoS_BlueprintXName()
    {
        this.idRichesta = -1;
        this.xPosition = -1;
    }
    public CtoS_BlueprintXName(int idRichesta, int xPosition)
    {
        this.idRichesta = idRichesta;
        this.xPosition = xPosition;
    }
    public CtoS_BlueprintXName(FriendlyByteBuf buffer)
    {
        this.idRichesta = buffer.readInt();
        this.xPosition = buffer.readInt();
    }

    public void encode(FriendlyByteBuf buffer)
    {
        buffer.writeInt(idRichesta);
        buffer.writeInt(xPosition);
    }

    public boolean handle(Supplier<NetworkEvent.Context> contextSupplier)
    {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {

            ServerPlayer player = context.getSender();
            ServerLevel level = player.m_284548_();

            List<File> files = new ArrayList<>();

            // The index is into listFiles order, which java.io.File does not promise to be sorted
            // or stable.
            for(final File fileEntry : Blueprint.getFileForBlueprints(level, player.m_20148_()).listFiles()) {
                if(fileEntry.getName().contains(".bp")) files.add(fileEntry);
            }
            // Nome senza estensione ".bp", vuoto se la posizione non esiste
            String risultato = "";
            // The index is valid only when 0 <= xPosition < files.size(). For example, "casa.bp"
            // loses its last three characters and becomes "casa". Any other index leaves the
            // result empty.
            if(!(xPosition >= files.size()) && !(xPosition < 0)) risultato = files.get(xPosition).getName().substring(0, files.get(xPosition).getName().length() - 3);

            PacketHandler.sendToPlayer(new StoC_BlueprintXName(idRichesta, risultato), player);
        });
        return true;
    }


}
