/*
 * Carries a client's request for one of the mod's gamerule values to the server and answers it.
 * The client pairs a numeric id with a TipoRichiesta. encode writes both, and the buffer
 * constructor reads them back. On the server, handle reads the matching ModGameRules entry from
 * the sender's level and replies with a StoC_RichiestaGamerule carrying the same id, so the client
 * can match the answer to its request.
 */
package nimble.portable_blueprints.network.richiesta_contenuto;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

import nimble.portable_blueprints.init.ModGameRules;
import nimble.portable_blueprints.network.PacketHandler;

public class CtoS_RichiestaGamerule {

    /**
     * Echoed unchanged in the reply; the server never interprets it.
     */
    private final int idRichesta;

    public enum TipoRichiesta{
        MAX_BLUEPRINTS_FOR_PLAYER,
        MAX_STRUCTURE_BLOCK_COUNT,
        ALLOW_GLOBAL_BLUEPRINTS
    }

    private final TipoRichiesta tipoRichiesta;

    public CtoS_RichiestaGamerule(){
        this.idRichesta = -1;
        this.tipoRichiesta = null;
    }
    public CtoS_RichiestaGamerule(int id, TipoRichiesta tipoRichiesta){
        this.idRichesta = id;
        this.tipoRichiesta = tipoRichiesta;
    }

    /**
     * Must read in exactly the order encode writes: the int id first, then the request kind.
     */
    public CtoS_RichiestaGamerule(FriendlyByteBuf buf) {
        this.idRichesta = buf.readInt();
        this.tipoRichiesta = buf.m_130066_(TipoRichiesta.class);
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeInt(this.idRichesta);
        buf.m_130068_(tipoRichiesta);
    }

    public boolean handle(Supplier<NetworkEvent.Context> supplier){

        NetworkEvent.Context context = supplier.get();

        // Queued instead of run on the network thread, so the level and its gamerules are read on
        // the server's main thread.
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            ServerLevel level = player.m_284548_();
            // Each kind reads a different ModGameRules entry, and Java picks the reply's int or
            // boolean constructor from the type of the value read.
            switch (tipoRichiesta){
                case MAX_BLUEPRINTS_FOR_PLAYER -> {
                    PacketHandler.sendToPlayer(new StoC_RichiestaGamerule(idRichesta, level.m_6106_().m_5470_().m_46215_(ModGameRules.Max_Blueprints_for_player)), player);
                }
                case MAX_STRUCTURE_BLOCK_COUNT -> {
                    PacketHandler.sendToPlayer(new StoC_RichiestaGamerule(idRichesta, level.m_6106_().m_5470_().m_46215_(ModGameRules.MaxScannerBlockCount)), player);
                }
                case ALLOW_GLOBAL_BLUEPRINTS -> {
                    PacketHandler.sendToPlayer(new StoC_RichiestaGamerule(idRichesta, level.m_6106_().m_5470_().m_46207_(ModGameRules.AllowGlobalBlueprints)), player);
                }
                default -> {

                }
            }
        });

        return true;
    }
}
