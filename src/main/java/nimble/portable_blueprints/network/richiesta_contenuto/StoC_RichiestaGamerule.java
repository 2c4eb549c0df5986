/*
 * Carries a gamerule value from the server back to the client as the answer to a numbered request.
 * One message has both an int slot and a boolean slot, plus is_int to say which one holds the
 * value; the unused slot stays at 0 or false. handle passes the value, keyed by the request id, to
 * ClientMethods on the client's work queue.
 */
package nimble.portable_blueprints.network.richiesta_contenuto;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

import nimble.portable_blueprints.client.ClientMethods;

public class StoC_RichiestaGamerule {

    private final int IDRichiesta;
    private final int valore;
    private final boolean b_valore;
    /**
     * True for the int constructors and false for the boolean one; it decides which ClientMethods
     * call handle makes.
     */
    private final boolean is_int;

    public StoC_RichiestaGamerule(){
        this.IDRichiesta = -1;
        this.valore = 0;
        this.is_int = true;
        this.b_valore =false;
    }
    public StoC_RichiestaGamerule(int richiesta, int value){
        this.IDRichiesta = richiesta;
        this.valore = value;
        this.is_int = true;
        this.b_valore = false;
    }

    public StoC_RichiestaGamerule(int richiesta, boolean value){
        this.IDRichiesta = richiesta;
        this.valore = 0;
        this.is_int = false;
        this.b_valore = value;
    }


    /**
     * Reads in the same order encode writes: id, int value, flag, boolean value.
     */
    public StoC_RichiestaGamerule(FriendlyByteBuf buf) {
        this.IDRichiesta = buf.readInt();
        this.valore = buf.readInt();
        this.is_int = buf.readBoolean();
        this.b_valore = buf.readBoolean();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeInt(this.IDRichiesta);
        buf.writeInt(this.valore);
        buf.writeBoolean(this.is_int);
        buf.writeBoolean(this.b_valore);
    }

    public static void handle(StoC_RichiestaGamerule msg, Supplier<NetworkEvent.Context> ctx){
        // Passa al client il valore della gamerule richiesta, intero o booleano
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(()-> {

            if(msg.is_int)
                ClientMethods.addRichiestaInteger(msg.IDRichiesta, msg.valore);
            else
                ClientMethods.addRichiestaBooleana(msg.IDRichiesta, msg.b_valore);

        });
    }

}
