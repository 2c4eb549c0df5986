/*
 * Client-to-server question: does Blueprint.BlueprintExist hold for a given name and the sending
 * player's id? The request id travels with the name and comes back unchanged in the single
 * StoC_BlueprintExist reply. This lets the client match answers to questions when several are
 * pending.
 */
package nimble.portable_blueprints.network.controllo_esiste_blueprint;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

import nimble.portable_blueprints.altro.Blueprint;
import nimble.portable_blueprints.network.PacketHandler;

public class CtoS_BlueprintExist
{
    private final String nome;
    private final int idRichesta;

    public CtoS_BlueprintExist()
    {
        nome = "";
        idRichesta = -1;
    }

    public CtoS_BlueprintExist(int idRichesta,String nome)
    {
        this.nome = nome;
        this.idRichesta = idRichesta;
    }


    /**
     * Name is read before the id, matching the order encode writes them.
     */
    public CtoS_BlueprintExist(FriendlyByteBuf buffer)
    {
        this.nome = buffer.m_130277_();
        this.idRichesta = buffer.readInt();

    }

    public void encode(FriendlyByteBuf buffer)
    {
        buffer.m_130070_(this.nome);
        buffer.writeInt(this.idRichesta);

    }

    public boolean handle(Supplier<NetworkEvent.Context> supplier)
    {
        NetworkEvent.Context context = supplier.get();
        context.enqueueWork(() ->
        {
            // Work that needs to be thread-safe (most work)
            ServerPlayer player = context.getSender();
            ServerLevel level = player.m_284548_();

            // Exactly one reply is sent per request, whether true or false, using the sender's id
            // from the connection rather than anything in the payload.
            boolean risultato = Blueprint.BlueprintExist(level, this.nome,player.m_20148_());
            PacketHandler.sendToPlayer(new StoC_BlueprintExist(this.idRichesta,risultato),player);

        });

        return true;

    }
}
