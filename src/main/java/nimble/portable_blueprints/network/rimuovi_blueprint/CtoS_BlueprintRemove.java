/*
 * Asks the server to delete one of the sender's blueprints by name. On the server's queue it lists
 * the files in the sender's blueprint folder. It calls Blueprint.RimuoviBlueprint for each file
 * whose name, minus its last three characters, equals the requested name.
 */
package nimble.portable_blueprints.network.rimuovi_blueprint;

import java.io.File;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

import nimble.portable_blueprints.altro.Blueprint;

public class CtoS_BlueprintRemove {

    private final String nome;

    public CtoS_BlueprintRemove(){
        this.nome = "";
    }
    public CtoS_BlueprintRemove(String nome){
        this.nome = nome;
    }

    public CtoS_BlueprintRemove(FriendlyByteBuf buf) {
        this.nome = buf.m_130277_();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130070_(this.nome);
    }

    public boolean handle(Supplier<NetworkEvent.Context> supplier){

        NetworkEvent.Context context = supplier.get();

        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            ServerLevel level = player.m_284548_();
            for (File f : Blueprint.getFileForBlueprints(level, player.m_20148_()).listFiles()) {
                // Dropping the last three characters turns "casa.bp" into "casa", so the
                // comparison ignores the extension.
                if (f.getName().substring(0, f.getName().length() - 3).equals(nome)) {
                    Blueprint.RimuoviBlueprint(level, player, nome);
                }
            }
        });

        return true;
    }

}
