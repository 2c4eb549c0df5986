/*
 * Server-bound message carrying a blueprint item stack and a name. On the server it looks in the
 * folder chosen by the item's "owner" tag for a file named name + ".bp". If no such file is found,
 * it replaces the first inventory slot holding a matching blueprint item and shows the player a
 * red warning.
 */
package nimble.portable_blueprints.network;

import java.io.File;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

import nimble.portable_blueprints.altro.Blueprint;

public class CtoS_RemoveItemIfBlueprintNotExist {
    private final ItemStack item;
    private final String nome;
    public CtoS_RemoveItemIfBlueprintNotExist() {
        this.item = null;
        this.nome = "";
    }
    public CtoS_RemoveItemIfBlueprintNotExist(String nome,ItemStack item) {
        this.item = item;
        this.nome = nome;
    }
    /**
     * Reads the item stack and then the string, in the same order that encode writes them, so
     * changing only one side would misalign the buffer.
     */
    public CtoS_RemoveItemIfBlueprintNotExist(FriendlyByteBuf buffer) {
        this.item = buffer.m_130267_();
        this.nome = buffer.m_130277_();
    }
    public void encode(FriendlyByteBuf buffer) {
        buffer.m_130055_(item);
        buffer.m_130070_(nome);
    }
    public  boolean handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        context.enqueueWork(() -> {
            // Work that needs to be thread safe (most work)
            ServerPlayer player = context.getSender();
            ServerLevel serverLevel = player.m_284548_();
            // Stays false if any step below throws, such as an owner that is not a UUID or a
            // folder whose listFiles returns null, because the catch swallows it and the item is
            // then treated as missing.
            boolean esiste = false;
            //Controllo se il blueprint esiste
            try {
                // An owner of "server" or "worn" selects one of the two shared folders, and any
                // other value is parsed as a player UUID that selects that player's folder.
                File[] files = item.m_41784_().m_128461_("owner").equals("server") ? Blueprint.getServerBlueprintFile(serverLevel).listFiles()
                        : item.m_41784_().m_128461_("owner").equals("worn") ? Blueprint.getWornBlueprintFile(serverLevel).listFiles()
                        : Blueprint.getFileForBlueprints(serverLevel, UUID.fromString(item.m_41784_().m_128461_("owner"))).listFiles();
                for (File f : files) {
                    if (f.getName().equals(nome + ".bp")) {
                        esiste = true;
                        break;
                    }
                }
            } catch (Exception e) {
            }
            if (!esiste) {
                for (int x = 0; x < player.m_150109_().m_6643_(); x++) {
                    if (player.m_150109_().m_8020_(x).m_41784_().m_128441_("nome")
                            && player.m_150109_().m_8020_(x).m_41720_().equals(item.m_41720_())) {
                        CompoundTag nbt = player.m_150109_().m_8020_(x).m_41784_();
                        // The slot is matched on the item's own "nome" tag, not on the packet's
                        // nome field, which only drives the file lookup.
                        if (nbt.m_128461_("nome").equals(item.m_41784_().m_128461_("nome"))) {
                            if (nbt.m_128441_("owner") && nbt.m_128461_("owner").equals(item.m_41784_().m_128461_("owner"))) {
                                player.m_150109_().m_6836_(x, ItemStack.f_41583_);
                                player.m_5661_(Component.m_237115_("hotbar_message.portable_blueprints.blueprint_missing").m_130940_(ChatFormatting.RED), true);
                                // Returns after the first match, so at most one stack is replaced
                                // even when the inventory holds duplicates.
                                return;
                            }
                        }
                    }
                }
            }

        });
        return true;
    }

}
