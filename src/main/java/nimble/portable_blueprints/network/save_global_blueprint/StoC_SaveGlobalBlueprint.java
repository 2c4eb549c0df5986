/*
 * Receives on the client the text messages streamed by CtoS_SaveGlobalBlueprint and rebuilds the
 * blueprint in the global blueprint folder. Static fields hold the single transfer in progress. A
 * start marker opens it, creating an empty ".tmp" file and announcing it in chat. Each message
 * carrying "[id]" is appended to that file without the prefix. The matching end marker renames
 * ".tmp" to ".bp", announces completion and resets the state. Messages must arrive in that order.
 */
package nimble.portable_blueprints.network.save_global_blueprint;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraftforge.network.NetworkEvent;

import nimble.portable_blueprints.altro.Blueprint;

import obnozo.Operazioni;

/*
OBBIETTIVO:
    1) Gestire la ricezione di tutti i dati della blueprint in GLOBAL

Passaggi:
    1) Ricevere i dati, salvarli nella cartella globale e informare l'utente in chat
 */

public class StoC_SaveGlobalBlueprint {

    private final String valore;
    /**
     * Set by the start marker and cleared by the matching end marker; while true, further start
     * markers are ignored.
     */
    public static boolean StaGiaGestendoUnaBlueprint = false;
    /**
     * Id taken from the start marker; data pieces and the end marker are accepted only when they
     * carry it.
     */
    private static String ID_blueprint_in_gestione = "";
    private static String NOME_BLUEPRINT = "";
    private static String BlueprintDatasString = "" ;

    public StoC_SaveGlobalBlueprint(){
        this.valore = "";
    }
    public StoC_SaveGlobalBlueprint(String valore){
        this.valore = valore;
    }


    public StoC_SaveGlobalBlueprint(FriendlyByteBuf buf) {
        this.valore = buf.m_130277_();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130070_(this.valore);
    }

    public static void handle(StoC_SaveGlobalBlueprint msg, Supplier<NetworkEvent.Context> ctx){
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(()-> {

            //-------------------------------------------------
            //Ricevo i primi dati sul client
            if(msg.valore.contains("[INIZIO DATI BLUEPRINT ") && !StaGiaGestendoUnaBlueprint && isInsideGlobalDir(Operazioni.getValueInsideTag(msg.valore, "nome"))){
                StaGiaGestendoUnaBlueprint = true;
                ID_blueprint_in_gestione = Operazioni.getValueInsideTag(msg.valore, "id");
                NOME_BLUEPRINT = Operazioni.getValueInsideTag(msg.valore, "nome");

                //Creo e svuoto il file

                try{

                    //Cancello un eveentiale file già esistente

                    if(new File(Blueprint.getGlobalBlueprintDir(), NOME_BLUEPRINT + ".bp").exists()){
                        new File(Blueprint.getGlobalBlueprintDir(), NOME_BLUEPRINT + ".bp").delete();
                    }

                    //Cancello qualsiasi cosa all'interno del file precedentemente creato
                    File f = new File(Blueprint.getGlobalBlueprintDir(), NOME_BLUEPRINT + ".tmp");
                    // createNewFile leaves an existing ".tmp" as it is, so it is then overwritten
                    // with zero bytes to drop leftovers from an earlier transfer.
                    f.createNewFile();
                    Files.write(f.toPath(), "".getBytes());
                    //Informo l'utente di quanto creato
                    Minecraft.m_91087_().f_91074_.m_5661_(Component.m_237113_(Component.m_237115_("chat_message.portable_blueprints.global_blueprint_start").getString().replace("%v%", NOME_BLUEPRINT)).m_130940_(ChatFormatting.GOLD), false);
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }

            //-------------------------------------------------
            //COMUNICO AL CLIENT L'AVVENUTA CREAZIONE DEL FILE
            else if(msg.valore.contains("[FINE DATI BLUEPRINT DI ID: ") && StaGiaGestendoUnaBlueprint && msg.valore.contains(ID_blueprint_in_gestione)){
                //Informo il client dell'avvenuta creazione del file e del suo inserimento all'interno del file corretto
                new File(Blueprint.getGlobalBlueprintDir(), NOME_BLUEPRINT + ".tmp").renameTo(new File(Blueprint.getGlobalBlueprintDir(), NOME_BLUEPRINT + ".bp"));
                Minecraft.m_91087_().f_91074_.m_5661_(Component.m_237113_(Component.m_237115_("chat_message.portable_blueprints.global_blueprint_end").getString().replace("%v%", NOME_BLUEPRINT)).m_130940_(ChatFormatting.GOLD), false);
                NOME_BLUEPRINT = "";
                StaGiaGestendoUnaBlueprint = false;
                ID_blueprint_in_gestione = "";
            }
            //Blocco di dati della blueprint in gestione: lo accodo al file temporaneo
            else if((msg.valore.contains("[" + ID_blueprint_in_gestione + "]"))){
               try (BufferedWriter writer = new BufferedWriter(new FileWriter(new File(Blueprint.getGlobalBlueprintDir(), NOME_BLUEPRINT + ".tmp"), true))) {
                   writer.write(msg.valore.replace("[" + ID_blueprint_in_gestione + "]", ""));
               }
               catch (Exception e){
                   e.printStackTrace();
               }
            }

        });
    }

    /**
     * Resolves both target files canonically, following ".." segments, and accepts the name only
     * if both stay under the canonical global folder. A null name or an IO error gives false. For
     * example, "../x" resolves outside the folder and is refused.
     */
    private static boolean isInsideGlobalDir(String nome) {
        if (nome == null) {
            return false;
        }
        try {
            File base = new File(Blueprint.getGlobalBlueprintDir(), "").getCanonicalFile();
            File bp = new File(Blueprint.getGlobalBlueprintDir(), nome + ".bp").getCanonicalFile();
            File tmp = new File(Blueprint.getGlobalBlueprintDir(), nome + ".tmp").getCanonicalFile();
            return bp.toPath().startsWith(base.toPath()) && tmp.toPath().startsWith(base.toPath());
        }
        catch (IOException e) {
            return false;
        }
    }
}
