/*
 * Handles one piece of a chunked blueprint upload from a client to the server, and only acts when
 * the AllowGlobalBlueprints game rule is on. A start message carrying "nome" and "id" tags fixes
 * the player's target name and id, deletes any old .bp of that name and creates an empty .tmp
 * file. Each later message containing "[id]" is appended to that .tmp with the marker removed. An
 * end message naming the id renames the .tmp to .bp. Upload state is kept per player UUID in three
 * static maps, and resetPlayer clears them.
 */
package nimble.portable_blueprints.network.global_blueprint_net;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

import nimble.portable_blueprints.altro.Blueprint;
import nimble.portable_blueprints.init.ModGameRules;

import obnozo.Operazioni;

public class CtoS_SaveGlobalBlueprintInServer {

    /**
     * True for a player from an accepted start message until its matching end message; while it is
     * true, further start messages are not acted on.
     */
    public static Map<UUID, Boolean> StaGiaGestendoUnaBlueprint = new HashMap<UUID, Boolean>();
    /**
     * Id taken from the start message: data chunks must contain it in square brackets, and the end
     * message must contain it as plain text.
     */
    public static Map<UUID, String> ID_blueprint_in_gestione = new HashMap<UUID, String>();
    /**
     * Target name with the " [Global]" suffix already added; it is the base of both the .tmp and
     * the .bp file name.
     */
    public static Map<UUID, String> NOME_BLUEPRINT = new HashMap<UUID, String>();

    public final String valore;

    public CtoS_SaveGlobalBlueprintInServer()
    {
        valore = "";
    }
    public CtoS_SaveGlobalBlueprintInServer(String v)
    {
        valore = v;
    }
    public CtoS_SaveGlobalBlueprintInServer(FriendlyByteBuf buffer)
    {
        valore = buffer.m_130277_();
    }

    public void encode(FriendlyByteBuf buffer)
    {
        buffer.m_130070_(valore);
    }

    public boolean handle(Supplier<NetworkEvent.Context> contextSupplier)
    {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            // Work that needs to be threadsafe (most work)
            ServerPlayer player = context.getSender();
            ServerLevel level = player.m_284548_();
            UUID uuidPlayer = player.m_20148_();

            if(level.m_46469_().m_46207_(ModGameRules.AllowGlobalBlueprints))
            {
                // Seed defaults so that the get calls below never return null on a player's first
                // packet.
                if(!StaGiaGestendoUnaBlueprint.containsKey(uuidPlayer)) StaGiaGestendoUnaBlueprint.put(uuidPlayer, false);
                if(!ID_blueprint_in_gestione.containsKey(uuidPlayer)) ID_blueprint_in_gestione.put(uuidPlayer, "");
                if(!NOME_BLUEPRINT.containsKey(uuidPlayer)) NOME_BLUEPRINT.put(uuidPlayer, "");

                // Inizio blueprint: salva id e nome e crea un file .tmp vuoto
                if(valore.contains("[INIZIO DATI BLUEPRINT ") && StaGiaGestendoUnaBlueprint.get(uuidPlayer) == false)
                {
                    // Example: a "nome" tag of casa gives "casa [Global]", so the files are "casa
                    // [Global].tmp" and "casa [Global].bp".
                    String nomeBlueprint = Operazioni.getValueInsideTag(valore, "nome") + " [Global]";
                    // If the name would resolve outside the player's folder, return before any
                    // state changes, so the player stays idle.
                    if(!staNellaCartella(Blueprint.getFileForBlueprints(level, uuidPlayer), nomeBlueprint)) return;
                    StaGiaGestendoUnaBlueprint.put(uuidPlayer, true);
                    ID_blueprint_in_gestione.put(uuidPlayer, Operazioni.getValueInsideTag(valore, "id"));
                    NOME_BLUEPRINT.put(uuidPlayer, nomeBlueprint);
                    try{
                        // Delete an earlier blueprint of the same name so that the final rename
                        // can put the new one in its place.
                        if(new File(Blueprint.getFileForBlueprints(level, uuidPlayer), NOME_BLUEPRINT.get(uuidPlayer) + ".bp" ).exists()) new File(Blueprint.getFileForBlueprints(level, uuidPlayer), NOME_BLUEPRINT.get(uuidPlayer) + ".bp" ).delete();
                        File f = new File(Blueprint.getFileForBlueprints(level, uuidPlayer), NOME_BLUEPRINT.get(uuidPlayer) + ".tmp" );
                        f.createNewFile();
                        // Files.write with no options truncates, so a .tmp left from an unfinished
                        // earlier upload starts empty.
                        Files.write(f.toPath(), "".getBytes());
                        player.m_213846_(Component.m_237113_(Component.m_237115_("chat_message.portable_blueprints.server_global_blueprint_start").getString().replace("%v%", NOME_BLUEPRINT.get(uuidPlayer))).m_130940_(ChatFormatting.GOLD));
                    }catch(Exception e){e.printStackTrace();}
                }
                // FINE DATI BLUEPRINT DI ID: [8887786687]
                else if(valore.contains("[FINE DATI BLUEPRINT DI ID: ") && StaGiaGestendoUnaBlueprint.get(uuidPlayer) == true && valore.contains(ID_blueprint_in_gestione.get(uuidPlayer)))
                {
                    // The .tmp becomes a usable .bp only once the end marker arrives, so partial
                    // uploads never appear as .bp files.
                    new File(Blueprint.getFileForBlueprints(level, uuidPlayer), NOME_BLUEPRINT.get(uuidPlayer) + ".tmp" ).renameTo(new File(Blueprint.getFileForBlueprints(level, uuidPlayer), NOME_BLUEPRINT.get(uuidPlayer) + ".bp" ));
                    player.m_213846_(Component.m_237113_(Component.m_237115_("chat_message.portable_blueprints.server_global_blueprint_end").getString().replace("%v%", NOME_BLUEPRINT.get(uuidPlayer))).m_130940_(ChatFormatting.GOLD));
                    // Clearing all three values lets the next start message be accepted.
                    NOME_BLUEPRINT.put(uuidPlayer, "");
                    StaGiaGestendoUnaBlueprint.put(uuidPlayer, false );
                    ID_blueprint_in_gestione.put(uuidPlayer, "");
                }
                else if(valore.contains("[" + ID_blueprint_in_gestione.get(uuidPlayer) + "]"))
                {
                    // The true flag opens in append mode, so chunks build up in the order their
                    // packets are processed.
                    try (BufferedWriter writer = new BufferedWriter(new FileWriter(new File(Blueprint.getFileForBlueprints(level, uuidPlayer), NOME_BLUEPRINT.get(uuidPlayer) + ".tmp" ),true))) {
                        //  [] Contiene, devo rimuoverla.
                        writer.write(
                                valore.replace("[" + ID_blueprint_in_gestione.get(uuidPlayer) + "]", "")
                        );
                    }catch(Exception e){e.printStackTrace();}
                }
            }

        });
        return true;
    }


    private static boolean staNellaCartella(File cartella, String nome)
    {
        try {
            // The trailing separator stops a sibling folder from matching; for folder /w/bp, the
            // path /w/bp2/x.bp fails the check because it lacks the prefix "/w/bp/". A name like
            // "../x" also fails.
            String base = cartella.getCanonicalPath() + File.separator;
            return new File(cartella, nome + ".bp").getCanonicalPath().startsWith(base)
                    && new File(cartella, nome + ".tmp").getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    public static void resetPlayer(UUID uuid)
    {
        // Removes all three entries, so the player's next packet starts again from the defaults.
        NOME_BLUEPRINT.remove(uuid);
        StaGiaGestendoUnaBlueprint.remove(uuid);
        ID_blueprint_in_gestione.remove(uuid);
    }

}
