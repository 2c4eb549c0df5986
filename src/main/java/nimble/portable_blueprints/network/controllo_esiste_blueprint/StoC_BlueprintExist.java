/*
 * Server-to-client answer carrying a true-or-false result and the id of the request it answers. On
 * the client thread the handler hands the pair to ClientMethods.addRichiestaBooleana, which
 * matches it to the request by id.
 */
package nimble.portable_blueprints.network.controllo_esiste_blueprint;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

import nimble.portable_blueprints.client.ClientMethods;

public class StoC_BlueprintExist
{
    private final boolean valore;
    private final int idRichesta;

    public StoC_BlueprintExist()
    {
        this.valore = false;
        this.idRichesta = -1;
    }

    public StoC_BlueprintExist(int idRichesta,boolean valore)
    {

        this.valore = valore;
        this.idRichesta = idRichesta;
    }

    public StoC_BlueprintExist(FriendlyByteBuf buffer)
    {
        // Boolean first, then id, which is the reverse of the request message's order; it must
        // stay identical to encode below.
        this.valore = buffer.readBoolean();
        this.idRichesta = buffer.readInt();
    }


    public void encode(FriendlyByteBuf buffer)
    {
        buffer.writeBoolean(this.valore);
        buffer.writeInt(this.idRichesta);
    }

    public static void handle(StoC_BlueprintExist msg, Supplier<NetworkEvent.Context> ctx)
    {
        NetworkEvent.Context context = ctx.get();

        context.enqueueWork(() ->
        {
            ClientMethods.addRichiestaBooleana(msg.idRichesta,msg.valore);
        });
    }
}
