/*
 * Client-to-server message that names an item stack for the server to delete from the sender's
 * inventory. The server looks through the slots in order for one holding the same item whose tag
 * equals the sent stack's tag. It replaces the first such slot with a constant empty-stack value
 * and shows a red hotbar message. If no slot matches, nothing happens.
 */
package nimble.portable_blueprints.network;

import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

public class CtoS_RemoveItem {
    private final ItemStack item_da_rimuovere;

    public CtoS_RemoveItem() {
        this.item_da_rimuovere = null;
    }

    public CtoS_RemoveItem(ItemStack item_da_rimuovere) {
        this.item_da_rimuovere = item_da_rimuovere;
    }

    public CtoS_RemoveItem(final FriendlyByteBuf buffer) {
        this.item_da_rimuovere = buffer.m_130267_();
    }

    public void encode(final FriendlyByteBuf buffer) {
        buffer.m_130055_(this.item_da_rimuovere);
    }

    public boolean handle(Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context ctx = contextSupplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            for (int x = 0; x < player.m_150109_().m_6643_(); x++) {
                // The item type is compared first, then the whole tag, so the same item with
                // different data is left alone.
                if(player.m_150109_().m_8020_(x).m_41720_().equals(this.item_da_rimuovere.m_41720_())){
                    CompoundTag nbt = player.m_150109_().m_8020_(x).m_41784_();
                    if(item_da_rimuovere.m_41784_().equals(nbt)){
                        player.m_150109_().m_6836_(x,ItemStack.f_41583_);
                        player.m_5661_(Component.m_237115_("hotbar_message.portable_blueprints.blueprint_missing").m_130940_(ChatFormatting.RED), true);
                        // Returning from the lambda ends the scan, so at most one slot is cleared
                        // even if several match.
                        return;
                    }
                }
            }
        });
        return true;
    }
}
