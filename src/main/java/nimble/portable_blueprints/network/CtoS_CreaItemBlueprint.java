/*
 * Client-to-server message that asks the server to make a blueprint item from a saved blueprint
 * file and hand it to the sender. On the wire it carries the name, then a presence flag, then the
 * owner UUID only when that flag is true, then is_global_instance and isServerBlueprint. The
 * buffer constructor reads these back in exactly that order. On the server, handle looks either in
 * the server blueprint folder or in the owner's folder, using the sender when there is no owner.
 * It then reads the file as JSON and passes its height and X/Z lengths to the matching Blueprint
 * item method.
 */
package nimble.portable_blueprints.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

import nimble.portable_blueprints.altro.Blueprint;

public class CtoS_CreaItemBlueprint {
    private final String nome;
    private final UUID BPOwner;
    private final boolean is_global_instance;
    private final boolean isServerBlueprint;
    public CtoS_CreaItemBlueprint() {
        this.nome = "";
        this.BPOwner = null;
        this.is_global_instance = false;
        this.isServerBlueprint = false;
    }

    public CtoS_CreaItemBlueprint(String nome) {
        this.nome = nome;
        this.BPOwner = null;
        this.is_global_instance = false;
        this.isServerBlueprint = false;
    }

    public CtoS_CreaItemBlueprint(UUID uuid,String nome) {
        this.nome = nome;
        this.BPOwner = uuid;
        this.is_global_instance = false;
        this.isServerBlueprint = false;
    }

    /**
     * The owner is a fresh random UUID rather than null, so this message is always encoded with
     * the owner presence flag set.
     */
    public CtoS_CreaItemBlueprint(boolean isServerBlueprint,String nome) {
        this.nome = nome;
        this.BPOwner = UUID.randomUUID();
        this.is_global_instance = false;
        this.isServerBlueprint = isServerBlueprint;
    }

    public CtoS_CreaItemBlueprint(UUID uuid,String nome,boolean is_global_instance) {
        this.nome = nome;
        this.BPOwner = uuid;
        this.is_global_instance = is_global_instance;
        this.isServerBlueprint = false;
    }

    /**
     * The reads must mirror encode step for step, because the owner UUID is present only when the
     * boolean before it is true.
     */
    public CtoS_CreaItemBlueprint(final FriendlyByteBuf buffer) {
        this.nome = buffer.m_130277_();
        if(buffer.readBoolean()){
            this.BPOwner = buffer.m_130259_();
        }else{
            this.BPOwner = null;
        }
        this.is_global_instance = buffer.readBoolean();
        this.isServerBlueprint = buffer.readBoolean();
    }

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    public void encode(final FriendlyByteBuf buffer) {
        buffer.m_130070_(this.nome);
        // The flag lets a null owner cross the network, since a UUID itself cannot be written as
        // null.
        buffer.writeBoolean(this.BPOwner != null);
        if(this.BPOwner != null)
            buffer.m_130077_(this.BPOwner);
        buffer.writeBoolean(this.is_global_instance);
        buffer.writeBoolean(this.isServerBlueprint);
    }

    public boolean handle(Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context ctx = contextSupplier.get();
        // The work runs later through the context's queue, so handle returns before the file is
        // searched or the item is given.
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            ServerLevel level = player.m_284548_();
            // The server branch does no access check and ignores BPOwner; any sender can request
            // any server blueprint by name.
            if(isServerBlueprint){
                File blueprintFile = null;
                // This is a linear scan for an exact file name, so nome "casa" matches only
                // "casa.bp". If nothing matches, no item is given and nothing is reported.
                for (File f : Blueprint.getServerBlueprintFile(level).listFiles()) {
                    if(f.getName().equals(nome+".bp")) {
                        blueprintFile = f;
                        break;
                    }
                }
                if(blueprintFile!=null) {
                    try (FileReader reader = new FileReader(blueprintFile)) {
                        Blueprint.BlueprintDatas bd = GSON.fromJson(reader, Blueprint.BlueprintDatas.class);
                        Blueprint.CreaItemServerBlueprintEDaiAGiocatore(player, nome, bd.altezza, bd.lunghezzaX, bd.lunghezzaZ);
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                }
            }else{
                // Access is checked only for an explicit owner. With a null owner the lookup below
                // uses the sender's own folder, so there is nothing to check.
                if(this.BPOwner != null && !Blueprint.BlueprintAccessibile(level, this.BPOwner, nome, player.m_20148_())) return;
                File blueprintFile = null;
                for (File f : Blueprint.getFileForBlueprints(level, this.BPOwner == null ? player.m_20148_() : this.BPOwner).listFiles()) {
                    if(f.getName().equals(nome+".bp")) {
                        blueprintFile = f;
                        break;
                    }
                }
                if(blueprintFile!=null) {
                    try (FileReader reader = new FileReader(blueprintFile)) {
                        Blueprint.BlueprintDatas bd = GSON.fromJson(reader, Blueprint.BlueprintDatas.class);
                        // The UUID stored on the new item is the sender's when no owner was sent,
                        // the same UUID whose folder was searched.
                        if(BPOwner==null)
                            Blueprint.CreaItemBlueprintEDaiAGiocatore(player,player.m_20148_(), nome, bd.altezza, bd.lunghezzaX, bd.lunghezzaZ);
                        else
                            Blueprint.CreaItemBlueprintEDaiAGiocatore(player,BPOwner, nome, bd.altezza, bd.lunghezzaX, bd.lunghezzaZ);
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        });
        return true;
    }
}
