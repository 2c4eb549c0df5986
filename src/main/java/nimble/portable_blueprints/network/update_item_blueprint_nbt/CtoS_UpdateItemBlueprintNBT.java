/*
 * Client-to-server message that changes one named value on the item in the sending player's hand
 * and then answers with an empty acknowledgement. Each typed constructor fills only the value slot
 * for its kind and leaves the others at fixed defaults. encode always writes all five fields, and
 * the buffer constructor reads them back in the same order. On the server, handle chooses the slot
 * from the name alone, so the name and the filled slot must agree.
 */
package nimble.portable_blueprints.network.update_item_blueprint_nbt;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

import nimble.portable_blueprints.network.PacketHandler;

import obnozo.Operazioni;

public class CtoS_UpdateItemBlueprintNBT {

    private final ItemStack item;
    private final String nome;
    private final boolean valore_booleano;
    private final short valore_short;
    private final BlockPos posNuova;

    public CtoS_UpdateItemBlueprintNBT() {
        this.item = null;
        this.nome = "";
        this.valore_booleano = false;
        this.valore_short = 0;
        this.posNuova = BlockPos.f_121853_;
    }

    /**
     * Only the boolean slot matters here; handle reads it when nome is skipObstructionBlock,
     * mirrowX, mirrowY, mirrowZ or buildAnyway.
     */
    public CtoS_UpdateItemBlueprintNBT(ItemStack item, String nome, boolean valore_booleano) {
        this.item = item;
        this.nome = nome;
        this.valore_booleano = valore_booleano;
        this.valore_short = 0;
        this.posNuova = BlockPos.f_121853_;
    }

    public CtoS_UpdateItemBlueprintNBT(ItemStack item, String nome, short valore_short) {
        this.item = item;
        this.nome = nome;
        this.valore_booleano = false;
        this.valore_short = valore_short;
        this.posNuova = BlockPos.f_121853_;
    }

    public CtoS_UpdateItemBlueprintNBT(ItemStack item, String nome, BlockPos posNuova) {
        this.item = item;
        this.nome = nome;
        this.valore_booleano = false;
        this.valore_short = 0;
        this.posNuova = posNuova;
    }

    /**
     * Reads in exactly the order encode writes: item, name, boolean, short, position; changing one
     * side without the other shifts every later field.
     */
    public CtoS_UpdateItemBlueprintNBT(FriendlyByteBuf buffer) {
        this.item = buffer.m_130267_();
        this.nome = buffer.m_130277_();
        this.valore_booleano = buffer.readBoolean();
        this.valore_short = buffer.readShort();
        this.posNuova = buffer.m_130135_();
    }

    public void encode(FriendlyByteBuf buffer) {
        buffer.m_130055_(this.item);
        buffer.m_130070_(this.nome);
        buffer.writeBoolean(this.valore_booleano);
        buffer.writeShort(this.valore_short);
        buffer.m_130064_(this.posNuova);
    }

    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        // The enqueued work runs on the server's main game thread rather than the network thread.
        context.enqueueWork(() -> {
            ServerPlayer player=context.getSender();

            // The name picks the slot: a message built with ("rotateValue", (short) 90) reaches
            // the second branch and stores 90; a name matching no branch changes nothing but still
            // gets the reply below.
            if (this.nome.equals("skipObstructionBlock") || this.nome.equals("mirrowX") || this.nome.equals("mirrowY") || this.nome.equals("mirrowZ") || this.nome.equals("buildAnyway")){
                player.m_21205_().m_41784_().m_128379_(this.nome, this.valore_booleano);
            }
            else if (this.nome.equals("rotateValue")){
                player.m_21205_().m_41784_().m_128376_(this.nome, this.valore_short);
            }
            else if (this.nome.equals("originPos")){
                // The position is stored as the string produced by Operazioni.getVec3iString.
                player.m_21205_().m_41784_().m_128359_(this.nome, Operazioni.getVec3iString(this.posNuova));
            }

            //TORNA INDIETRO AL PLAYER IL DATO CHE I VALORI NBT SONO STATI AGGIORNATI
            PacketHandler.sendToPlayer(new StoC_UpdateItemBlueprintNBT(), player);
        });
        return true;
    }


}
