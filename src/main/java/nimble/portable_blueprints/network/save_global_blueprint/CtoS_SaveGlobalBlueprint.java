/*
 * Sends a copy of one of the sender's blueprints from the server to that client, to be stored
 * there as a global blueprint. It does anything only when the AllowGlobalBlueprints gamerule is
 * on. The server finds the ".bp" file by name in the sender's folder. On a separate thread it
 * reads the file whole and streams it as StoC_SaveGlobalBlueprint text messages. The order is a
 * start marker with a fresh id and the target name, a file-name line, id-prefixed data pieces, and
 * an end marker with the id.
 */
package nimble.portable_blueprints.network.save_global_blueprint;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.nio.file.Files;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

import nimble.portable_blueprints.altro.Blueprint;
import nimble.portable_blueprints.init.ModGameRules;
import nimble.portable_blueprints.network.PacketHandler;

import obnozo.Operazioni;

/*
OBBIETTIVO:
    1) Rendere possibile il salvataggio globale di una blueprint

Tutto quello che quindi salvo tramite quesat classe è salvata come globale
 */

public class CtoS_SaveGlobalBlueprint {

    /**
     * Either a bare blueprint name or "serverName;clientName", where the part after the semicolon
     * renames the copy on the client.
     */
    private final String nome;

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    public CtoS_SaveGlobalBlueprint(){
        this.nome = "";
    }
    public CtoS_SaveGlobalBlueprint(String nome){
        this.nome = nome;
    }

    public CtoS_SaveGlobalBlueprint(FriendlyByteBuf buf) {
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

            if(level.m_46469_().m_46207_(ModGameRules.AllowGlobalBlueprints)) {

                // Example: "casa;casa2" looks up casa.bp here and tells the client to save it as
                // casa2; without a semicolon both names are the same.
                String nomeBlueprint = nome.contains(";") ? nome.split(";")[0] : nome;     //Il nome della blueprint sul server
                String nomeDiRename = nome.contains(";") ? nome.split(";")[1] : nome;      //Il nome con cui la blueprint va salvata sul client

                File blueprintFile = null;

                for (File f : Blueprint.getFileForBlueprints(level, player.m_20148_()).listFiles()) {
                    if (f.getName().equals(nomeBlueprint + ".bp")) {
                        blueprintFile = f;
                        break;
                    }
                }

                // If no file matches, nothing is sent back.
                if(blueprintFile != null){
                    File finalBlueprintFile = blueprintFile;
                    // Reading and the paced sending run off the server thread, so the sleeps
                    // between pieces do not stall it.
                    new Thread(()->{
                        try {
                            //Lego tutti i dati e trasferisco
                            String bd_string_datas = new String(Files.readAllBytes(finalBlueprintFile.toPath()));

                            // A new random id per transfer lets the client tell this transfer's
                            // pieces and end marker apart from any other.
                            String id_richiesta = UUID.randomUUID().toString();

                            //Informo del nome della blueprint
                            //NOTA BENE VA INVIATA PRIMA DEL BLUEPRINT DEI DATIIIIII
                            PacketHandler.sendToPlayer(new StoC_SaveGlobalBlueprint("[INIZIO DATI BLUEPRINT <id>" + id_richiesta + "</id><nome>" + nomeDiRename + "</nome>"), player);
                            PacketHandler.sendToPlayer(new StoC_SaveGlobalBlueprint("[NOME DEL FILE:" + nomeDiRename), player);
                            //Comincio l'invio di ogni stringa al client

                            for(String val : Operazioni.splitStringByLength(bd_string_datas, 10000)) {
                                PacketHandler.sendToPlayer(new StoC_SaveGlobalBlueprint("[" + id_richiesta + "]" + val), player);
                                Thread.sleep(10);
                            }

                            //Informo il client dell'aggiunta del file
                            PacketHandler.sendToPlayer(new StoC_SaveGlobalBlueprint("[FINE DATI BLUEPRINT DI ID: " + id_richiesta + "]"), player);
                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }
                    }).start();
                }
            }
        });

        return true;
    }

}
