/*
 * Client-to-server request to share a named blueprint with another player. The message carries a
 * requester id, a recipient id and the name, written and read in that order. On the server thread
 * the handler passes the name, the sending player's id and the recipient id to
 * Blueprint.addSharedBlueprint.
 */
package nimble.portable_blueprints.network.SharedBlueprints;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

import nimble.portable_blueprints.altro.Blueprint;

public class CtoS_AddShareWithOthers
{
    private final UUID creatore_richiesta;
    private final UUID ricevente;
    private final String nome;


    public CtoS_AddShareWithOthers()
    {
        creatore_richiesta = null;
        ricevente = null;
        nome = "";
    }

    public CtoS_AddShareWithOthers(String nome, UUID creatore_richiesta,UUID ricevente)
    {
        this.ricevente = ricevente;
        this.creatore_richiesta = creatore_richiesta;
        this.nome = nome;
    }

    /**
     * Read order must mirror encode: requester id, recipient id, then name; swapping the two ids
     * would silently exchange them.
     */
    public CtoS_AddShareWithOthers(FriendlyByteBuf buffer)
    {
        this.creatore_richiesta = buffer.m_130259_();
        this.ricevente = buffer.m_130259_();
        this.nome = buffer.m_130277_();

    }

    public void encode(FriendlyByteBuf buffer)
    {
        buffer.m_130077_(this.creatore_richiesta);
        buffer.m_130077_(this.ricevente);
        buffer.m_130070_(this.nome);

    }

    public boolean handle(Supplier<NetworkEvent.Context> supplier)
    {
        NetworkEvent.Context context = supplier.get();
        context.enqueueWork(() ->
        {
            // Work that needs to be thread-safe (most work)
            ServerPlayer player = context.getSender();
            ServerLevel level = player.m_284548_();
            // The owner passed on is the id of the player whose connection sent the packet, taken
            // from the network context rather than from the message payload.
            Blueprint.addSharedBlueprint(level,nome,player.m_20148_(),this.ricevente);
        });
        return true;
    }
}
