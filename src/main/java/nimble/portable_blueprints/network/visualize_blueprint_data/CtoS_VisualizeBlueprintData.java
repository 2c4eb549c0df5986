/*
 * Client-to-server request for the contents of one blueprint, answered by a stream of
 * StoC_VisualizeBlueprintData packets tagged with the request's IDRichiestaBlueprint. The two
 * flags choose the source folder: server blueprints, worn blueprints, or, when both are false, the
 * folder of owner_blueprint. Only that last case is checked with Blueprint.BlueprintAccessibile.
 * The handler finds the file named after the request plus ".bp" and parses it as JSON into
 * Blueprint.BlueprintDatas. A separate thread then sends one header packet, every solid entry and
 * every non-solid entry, in that order, pausing briefly every ten packets.
 */
package nimble.portable_blueprints.network.visualize_blueprint_data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

import nimble.portable_blueprints.altro.Blueprint;
import nimble.portable_blueprints.network.PacketHandler;

public class CtoS_VisualizeBlueprintData {
    /**
     * One parser shared by every request; pretty printing only shapes output, so reading files is
     * unaffected.
     */
    private final static Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private final String nomeBlueprintRichiesto;
    private final int IDRichiestaBlueprint;
    private final UUID owner_blueprint;
    private final boolean isServerBlueprint;
    private final boolean isWornBlueprint;

    public CtoS_VisualizeBlueprintData() {
        this.nomeBlueprintRichiesto = "";
        this.IDRichiestaBlueprint = 0;
        this.owner_blueprint = null;
        this.isServerBlueprint = false;
        this.isWornBlueprint = false;
    }

    public CtoS_VisualizeBlueprintData(int IDRichiestaBlueprint, String nomeBlueprintRichiesto, UUID owner_blueprint) {
        this.IDRichiestaBlueprint = IDRichiestaBlueprint;
        this.nomeBlueprintRichiesto = nomeBlueprintRichiesto;
        this.owner_blueprint = owner_blueprint;
        this.isServerBlueprint = false;
        this.isWornBlueprint = false;
    }

    public CtoS_VisualizeBlueprintData(int IDRichiestaBlueprint, String nomeBlueprintRichiesto, boolean isServerBlueprint) {
        this.IDRichiestaBlueprint = IDRichiestaBlueprint;
        this.nomeBlueprintRichiesto = nomeBlueprintRichiesto;
        // handle reads owner_blueprint only when both flags are false, so this random UUID has no
        // effect on which file a flag request reads.
        this.owner_blueprint = UUID.randomUUID();
        this.isServerBlueprint = isServerBlueprint;
        this.isWornBlueprint = false;
    }

    public CtoS_VisualizeBlueprintData(int IDRichiestaBlueprint, String nomeBlueprintRichiesto, boolean isServerBlueprint, boolean isWornBlueprint) {
        this.IDRichiestaBlueprint = IDRichiestaBlueprint;
        this.nomeBlueprintRichiesto = nomeBlueprintRichiesto;
        this.owner_blueprint = UUID.randomUUID();
        this.isServerBlueprint = isServerBlueprint;
        this.isWornBlueprint = isWornBlueprint;
    }

    /**
     * Reads fields in the order encode writes them: int, name, UUID, then the server and worn
     * flags.
     */
    public CtoS_VisualizeBlueprintData(FriendlyByteBuf buffer) {
        this.IDRichiestaBlueprint = buffer.readInt();
        this.nomeBlueprintRichiesto = buffer.m_130277_();
        this.owner_blueprint = buffer.m_130259_();
        this.isServerBlueprint = buffer.readBoolean();
        this.isWornBlueprint = buffer.readBoolean();
    }

    public void encode(FriendlyByteBuf buffer) {
        buffer.writeInt(this.IDRichiestaBlueprint);
        buffer.m_130070_(this.nomeBlueprintRichiesto);
        buffer.m_130077_(this.owner_blueprint);
        buffer.writeBoolean(this.isServerBlueprint);
        buffer.writeBoolean(this.isWornBlueprint);
    }

    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            ServerLevel level = player.m_284548_();
            // When the check fails the request is dropped without any reply, so the client
            // receives nothing for that ID.
            if (!this.isServerBlueprint && !this.isWornBlueprint && !Blueprint.BlueprintAccessibile(level, this.owner_blueprint, this.nomeBlueprintRichiesto, player.m_20148_())) return;

            //BLUEPRINT FILE
            File blueprintFile = null;

            // isServerBlueprint is tested first, so a request with both flags set reads the server
            // folder.
            for (File f : (this.isServerBlueprint) ? (Blueprint.getServerBlueprintFile(level).listFiles())
                            : ((this.isWornBlueprint) ? Blueprint.getWornBlueprintFile(level).listFiles()
                            : Blueprint.getFileForBlueprints(level, this.owner_blueprint).listFiles())) {
                // Names must match exactly: a request for "casa" matches only casa.bp, and the
                // first match ends the search; with no match nothing is sent.
                if (f.getName().equals(this.nomeBlueprintRichiesto+".bp")) {
                    blueprintFile=f;
                    break;
                }
            }

            //SE TROVO UN FILE .BP ALLORA LEGGO IL CONTENUTO E INVIO I DATI
            if (blueprintFile != null) {
                Blueprint.BlueprintDatas bd = null;
                // A read error is swallowed and leaves bd null, which skips sending entirely.
                try (FileReader reader = new FileReader(blueprintFile)) { bd = GSON.fromJson(reader, Blueprint.BlueprintDatas.class);
                } catch (IOException ioException) {
                }

                if (bd != null) {
                    //INVIO DATI A CLIENT E QUEL CHE SARà IL CODICE CHE IN PRATICA FA IL RENDER
                    long delayMillis = 1;
                    Blueprint.BlueprintDatas finalBd = bd;
                    // Sending runs on a new thread, so the sleeps below pause only that thread and
                    // not the server thread running this work.
                    new Thread(() -> {
                        {
                            //DATI INIZIALI METTENDO IL DATO FINTO CHE POTREBBE ESSERE SOLID AL POST INIZIALE CON <>
                            int volte = 0;
                            // The header goes first, with height, both lengths and the total block
                            // count wrapped in tags; the tagged text rides in the offset field,
                            // with an empty blockstate and isSolid false.
                            PacketHandler.sendToPlayer(new StoC_VisualizeBlueprintData(this.IDRichiestaBlueprint,
                                    "[DATI INIZIALI]<altezza>"+finalBd.altezza+"</altezza><lx>"+finalBd.lunghezzaX+"</lx><lz>"+finalBd.lunghezzaZ+"</lz><bsize>"+finalBd.getAllBlocksCount()+"</bsize>",
                                    "", false), player);

                            //BLOCCHI SOLIDI
                            try {
                                for (Map.Entry<Integer, Map<String, String>> outerEntry : finalBd.BlocksData.entrySet()) {
                                    Map<String, String> innerMap = outerEntry.getValue();

                                    for (Map.Entry<String, String> innerEntry : innerMap.entrySet()) {
                                        String innerKey = innerEntry.getKey();
                                        String innerValue = innerEntry.getValue();

                                        //INVIO IL BLOCCO
                                        PacketHandler.sendToPlayer(new StoC_VisualizeBlueprintData(this.IDRichiestaBlueprint,
                                                innerKey, innerValue, true), player);
                                        volte++;
                                        // volte counts packets across all inner maps, so with
                                        // delayMillis 1 the thread sleeps 1 ms after packets 10,
                                        // 20, 30 and so on.
                                        if (volte %10 == 0) {
                                            Thread.sleep(delayMillis);
                                        }
                                    }
                                    // An inner map that ends on a multiple of ten sleeps a second
                                    // time: one with exactly 10 entries sleeps at packet 10 and
                                    // again here. An empty inner map while volte is 0 also sleeps.
                                    if (volte %10 == 0) {
                                        Thread.sleep(delayMillis);
                                    }
                                }
                            } catch (InterruptedException e) {Thread.currentThread().interrupt();}

                            //BLOCCHI NON SOLIDI
                            volte = 0;
                            // If the solid loop was interrupted, the restored flag makes the first
                            // sleep here throw at once, so at most ten non-solid packets follow.
                            try {
                                for (Map.Entry<Integer, Map<String, String>> outerEntry : finalBd.NotSolidBlocksData.entrySet()) {
                                    Map<String, String> innerMap = outerEntry.getValue();

                                    for (Map.Entry<String, String> innerEntry : innerMap.entrySet()) {
                                        String innerKey = innerEntry.getKey();
                                        String innerValue = innerEntry.getValue();

                                        //INVIO IL BLOCCO
                                        PacketHandler.sendToPlayer(new StoC_VisualizeBlueprintData(this.IDRichiestaBlueprint,
                                                innerKey, innerValue, false), player);
                                        volte++;
                                        if (volte %10 == 0) {
                                            Thread.sleep(delayMillis);
                                        }
                                    }
                                    if (volte %10 == 0) {
                                        Thread.sleep(delayMillis);
                                    }
                                }
                            } catch (InterruptedException e) {Thread.currentThread().interrupt();}
                        }
                    }).start();
                }
            }

        });
        // Returns straight away; reading the file and sending happen later, in the enqueued work
        // and its thread.
        return true;
    }


}
