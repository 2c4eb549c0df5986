/*
 * Server-to-client reply that carries one item and its quantity for a given request id. The item
 * crosses the wire wrapped in an ItemStack and is unwrapped on read. On the client thread the
 * handler passes the request id, item and quantity to ClientMethods.addItemQuantityContainer, one
 * call per message.
 */
package nimble.portable_blueprints.network.contenuto_container_selezionati;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.network.NetworkEvent;

import nimble.portable_blueprints.client.ClientMethods;

public class StoC_ContenutoContainerSelezionati
{
    private final Item item;
    private final int Quantity;
    private final int IDRequest;

    public StoC_ContenutoContainerSelezionati()
    {
        this.IDRequest = -1;
        this.item = Items.f_41852_;
        this.Quantity = 0;
    }

    public StoC_ContenutoContainerSelezionati(int IDRequest,Item item, int Quantity)
    {
        this.IDRequest = IDRequest;
        this.item = item;
        this.Quantity = Quantity;
    }


    public StoC_ContenutoContainerSelezionati(FriendlyByteBuf buffer)
    {

        // Read order must mirror encode: request id, item stack, quantity.
        this.IDRequest = buffer.readInt();
        this.item = buffer.m_130267_().m_41720_();
        this.Quantity = buffer.readInt();
    }

    public void encode(FriendlyByteBuf buffer)
    {
        buffer.writeInt(IDRequest);
        // The stack only carries the item. The quantity travels as its own int, so the stack's own
        // count and size limits play no part in it.
        buffer.m_130055_(new ItemStack(item));
        buffer.writeInt(Quantity);
    }

    public static void handle(StoC_ContenutoContainerSelezionati msg, Supplier<NetworkEvent.Context> ctx)
    {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() ->
        {
            ClientMethods.addItemQuantityContainer(msg.IDRequest,msg.item,msg.Quantity);
        });
    }
}
