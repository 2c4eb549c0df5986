/*
 * Client-to-server request for the item quantities held at a list of block positions, tagged with
 * a request id chosen by the client. On the server thread the handler asks
 * Blueprint.getAllItemQuantityFromInventory for a map from item to quantity. It answers with one
 * StoC_ContenutoContainerSelezionati per map entry, and each reply echoes the id so the client can
 * file the counts under the right request.
 */
package nimble.portable_blueprints.network.contenuto_container_selezionati;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraftforge.network.NetworkEvent;

import nimble.portable_blueprints.altro.Blueprint;
import nimble.portable_blueprints.network.PacketHandler;

public class CtoS_ContenutoContainerSelezionati
{
    /**
     * Initialised here so the buffer constructor can append to it; the list constructor replaces
     * it with the caller's list.
     */
    private List<BlockPos> posizioni = new ArrayList<>();

    private final int IDRequest;

    public CtoS_ContenutoContainerSelezionati()
    {
        this.IDRequest = -1;
    }

    public CtoS_ContenutoContainerSelezionati(List<BlockPos> p,int IDRequest)
    {
        this.IDRequest = IDRequest;
        this.posizioni = p;
    }

    public CtoS_ContenutoContainerSelezionati(FriendlyByteBuf buffer)
    {

        // Wire layout is the request id, then the position count, then that many positions: for
        // example, two positions arrive as two ints followed by two positions. Encode writes the
        // same order.
        this.IDRequest = buffer.readInt();
        int nPosizioni = buffer.readInt();

        for (int x = 0 ;x<nPosizioni;x++){
            posizioni.add(buffer.m_130135_());
        }

    }

    public void encode(FriendlyByteBuf buffer)
    {
        buffer.writeInt(this.IDRequest);
        buffer.writeInt(posizioni.size());
        for (int x = 0 ;x<posizioni.size();x++){
            buffer.m_130064_(posizioni.get(x));
        }
    }

    public boolean handle(Supplier<NetworkEvent.Context> supplier)
    {
        NetworkEvent.Context context = supplier.get();
        context.enqueueWork(() ->
        {
            // Work that needs to be thread-safe (most work)
            ServerPlayer player = context.getSender();
            ServerLevel level = player.m_284548_();
            Map<Item , Integer> container = Blueprint.getAllItemQuantityFromInventory(player,level,this.posizioni);
            // An empty map sends no reply at all, so for that request id the client receives
            // nothing rather than a zero count.
            for (Map.Entry<Item,Integer> c : container.entrySet()){
                PacketHandler.sendToPlayer(new StoC_ContenutoContainerSelezionati(this.IDRequest,c.getKey(),c.getValue()),player);
            }
        });
        return true;
    }
}
