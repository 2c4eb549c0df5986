/*
 * Carries a request id and a blueprint name from the server back to the client, where the handler
 * passes both to ClientMethods.addRichiestaString on the client's work queue.
 */
package nimble.portable_blueprints.network.ottieni_nome_x_blueprint;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

import nimble.portable_blueprints.client.ClientMethods;

public class StoC_BlueprintXName {

    private final int idRichiesta;
    private final String nome;
    public StoC_BlueprintXName()
    {
        this.idRichiesta = -1;
        this.nome = "";
    }
    public StoC_BlueprintXName(int idRichiesta, String nome)
    {
        this.idRichiesta = idRichiesta;
        this.nome = nome;
    }
    public StoC_BlueprintXName(FriendlyByteBuf buffer)
    {
        this.idRichiesta = buffer.readInt();
        this.nome = buffer.m_130277_();
    }

    public void encode(FriendlyByteBuf buffer)
    {
        buffer.writeInt(idRichiesta);
        buffer.m_130070_(nome);
    }

    public static void handle(StoC_BlueprintXName msg, Supplier<NetworkEvent.Context> ctx)
    {
        NetworkEvent.Context context = ctx.get();
        // The id goes back with the name so the client side can tell which earlier request this
        // answers.
        context.enqueueWork(() -> ClientMethods.addRichiestaString(msg.idRichiesta, msg.nome));
    }

}
