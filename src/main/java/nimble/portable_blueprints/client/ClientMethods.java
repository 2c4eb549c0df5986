/*
 * Client-side static state and helpers for the blueprint screens, the hologram preview and
 * per-request replies. The screen openers pass the matching screen to m_91152_. A preview starts
 * with a newVisualizeBlueprint overload, which replaces VisualizeBlueprint with an empty one sized
 * by the caller and sends a request tagged with a fresh ID; addBlockToVisualizeBlueprint then
 * fills it only from replies bearing that ID. Container contents follow the same pattern with
 * their own counter, while the Richieste maps hold values stored and read by request ID. Reset
 * returns all of this to its starting state.
 */
package nimble.portable_blueprints.client;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.common.Mod;

import nimble.portable_blueprints.Events.ModEventClientForge;
import nimble.portable_blueprints.Events.RenderBlueprintsPreview;
import nimble.portable_blueprints.altro.Blueprint;
import nimble.portable_blueprints.client.screen.BlueprintScreen;
import nimble.portable_blueprints.client.screen.ScannerScreen;
import nimble.portable_blueprints.client.screen.TabletScreen;
import nimble.portable_blueprints.network.PacketHandler;
import nimble.portable_blueprints.network.contenuto_container_selezionati.CtoS_ContenutoContainerSelezionati;
import nimble.portable_blueprints.network.visualize_blueprint_data.CtoS_VisualizeBlueprintData;

import obnozo.Operazioni;

@Mod.EventBusSubscriber(modid = "portable_blueprints", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientMethods {
    /**
     * getIDRichiestaBlueprint bumps this before returning it, so the first request gets 1, and
     * addBlockToVisualizeBlueprint keeps only replies carrying the latest value.
     */
    public static int IDRichiestaBlueprintAttuale = 0;
    private static Map<Integer,Boolean> RichiesteBooleane = new HashMap<>();
    private static Map<Integer,Integer> RichiesteInteger = new HashMap<>();
    private static Map<Integer,String> RichiestaString = new HashMap<>();

    public static Map<Item, Integer> ItemDentroInventari = new HashMap<>();
    /**
     * Starts at -1 so the first container request gets ID 0; Reset sets it to 0, so after a reset
     * the next request gets 1.
     */
    private static int ID_ItemDentroInventori = -1;
    private static int QuantitaFileBlueprint = 0;

    public static Blueprint.SharedWithMe SharedWithMeBlueprints = new Blueprint.SharedWithMe();
    public static List<String> ServerBlueprints = new ArrayList<>();


    public static Blueprint.BlueprintDatas VisualizeBlueprint = null;
    public static UUID VisualizeBlueprintOwner = null;
    public static BlockPos originPosVisualizeBlueprint = null;

    public static boolean SendingGlobalBlueprintToServer = false;
    public static List<String> ForzaReloadPerQuesteBlueprints = new ArrayList<>();


    public static void openHoloScannerItemGUI(ItemStack item, int quantitaBlocchi) {
        if (Minecraft.m_91087_() != null) {
            Minecraft.m_91087_().m_91152_(new ScannerScreen(item, quantitaBlocchi));
        }
    }

    public static void openHoloBuilderItemGUI(){
        Minecraft.m_91087_().m_91152_(new TabletScreen());
    }

    public static void openBlueprintItemGUI(ItemStack blueprintItem, List<BlockPos> posContainer) {
        Minecraft.m_91087_().m_91152_(new BlueprintScreen(blueprintItem, posContainer));
    }

    public static int getIDRichiestaBlueprint() {
        IDRichiestaBlueprintAttuale++;
        return IDRichiestaBlueprintAttuale;
    }

    public static int getID_ItemDentroInventori() {
        ID_ItemDentroInventori++;
        return ID_ItemDentroInventori;
    }

    public static void addRichiestaBooleana(int richiestaID, boolean valore) {
        RichiesteBooleane.put(richiestaID, valore);
    }
    public static void addRichiestaInteger(int richiestaID, int valore) {
        RichiesteInteger.put(richiestaID, valore);
    }

    /**
     * Tri-state result: 1 for a stored true, 0 for false and -1 when nothing is stored for that
     * ID.
     */
    public static int getRichiestaBooleana(int richiestaID) {
        if (RichiesteBooleane.containsKey(richiestaID)) {
            return RichiesteBooleane.get(richiestaID) ? 1 : 0;
        }
        return -1;
    }
    /**
     * A missing ID returns 0, the same as a stored 0, so callers cannot tell the two apart.
     */
    public static int getRichiestaInteger(int richiestaID) {
        if (RichiesteInteger.containsKey(richiestaID)) {
            return RichiesteInteger.get(richiestaID);
        }
        return 0;
    }

    public static int getQuantitaFileBlueprint() {
        return QuantitaFileBlueprint;
    }

    public static void setQuantitaFileBlueprint(int v) {
        QuantitaFileBlueprint = v;
    }

    public static void addRichiestaString(int idRichiesta, String nome) {
        RichiestaString.put(idRichiesta, nome);
    }
    /**
     * Returns the empty string when no name is stored for the ID.
     */
    public static String getRichiestaString(int richiestaID) {
        if (RichiestaString.containsKey(richiestaID)) {
            return RichiestaString.get(richiestaID);
        }
        return "";
    }

    public static void newVisualizeBlueprint(UUID owner_bp, String nome, int altezza, int lunghezzaX, int lunghezzaZ, boolean forzaRiavvio) {
        // A name listed in ForzaReloadPerQuesteBlueprints forces a reload only when the owner is
        // the client's own f_91074_; removing the name makes the forcing happen once.
        if (ForzaReloadPerQuesteBlueprints.contains(nome) && Minecraft.m_91087_().f_91074_.m_20148_().equals(owner_bp)) {
            ForzaReloadPerQuesteBlueprints.remove(nome);
            forzaRiavvio = true;
        }

        // Skips the request when this owner's blueprint of the same name is already shown, unless
        // a reload is forced.
        if (!forzaRiavvio && VisualizeBlueprint != null && VisualizeBlueprintOwner != null && VisualizeBlueprintOwner.equals(owner_bp) && nome.equals(VisualizeBlueprint.nome)) return;
        VisualizeBlueprintOwner = owner_bp;
        // The caller's sizes are set now and may be overwritten by the header that comes back for
        // this request.
        VisualizeBlueprint = new Blueprint.BlueprintDatas(nome);
        VisualizeBlueprint.altezza = altezza;
        VisualizeBlueprint.lunghezzaX = lunghezzaX;
        VisualizeBlueprint.lunghezzaZ = lunghezzaZ;
        // The fresh ID makes blocks still arriving for an earlier request be discarded.
        PacketHandler.sendToServer(new CtoS_VisualizeBlueprintData(getIDRichiestaBlueprint(), nome, owner_bp));
    }

    public static void newVisualizeBlueprint(boolean isServerBlueprint, String nome, int altezza, int lunghezzaX, int lunghezzaZ, boolean forzaRiavvio) {
        // This form matches on the name with no owner set, so a shown personal blueprint of the
        // same name is not taken for it; a shown server or worn one of the same name is, unless
        // a reload is forced.
        if (!forzaRiavvio && VisualizeBlueprint != null && VisualizeBlueprintOwner == null && nome.equals(VisualizeBlueprint.nome)) return;
        VisualizeBlueprintOwner = null;
        VisualizeBlueprint = new Blueprint.BlueprintDatas(nome);
        VisualizeBlueprint.altezza = altezza;
        VisualizeBlueprint.lunghezzaX = lunghezzaX;
        VisualizeBlueprint.lunghezzaZ = lunghezzaZ;
        PacketHandler.sendToServer(new CtoS_VisualizeBlueprintData(getIDRichiestaBlueprint(), nome, isServerBlueprint));
    }

    /**
     * Same skip rule as the previous form; the request also carries the worn flag.
     */
    public static void newVisualizeBlueprint(boolean isServerBlueprint, boolean isWornBlueprint, String nome, int altezza, int lunghezzaX, int lunghezzaZ, boolean forzaRiavvio) {
        if (!forzaRiavvio && VisualizeBlueprint != null && VisualizeBlueprintOwner == null && nome.equals(VisualizeBlueprint.nome)) return;
        VisualizeBlueprintOwner = null;
        VisualizeBlueprint = new Blueprint.BlueprintDatas(nome);
        VisualizeBlueprint.altezza = altezza;
        VisualizeBlueprint.lunghezzaX = lunghezzaX;
        VisualizeBlueprint.lunghezzaZ = lunghezzaZ;
        PacketHandler.sendToServer(new CtoS_VisualizeBlueprintData(getIDRichiestaBlueprint(), nome, isServerBlueprint, isWornBlueprint));
    }

    public static void resetToDefaultVisualizeBlueprint() {
        VisualizeBlueprint = null;
        VisualizeBlueprintOwner = null;
        // The origin and ModEventClientForge's saved vectors go back to BlockPos.f_121853_, and
        // its block data and the preview renderer are cleared, so nothing of the previous
        // blueprint is drawn.
        originPosVisualizeBlueprint = BlockPos.f_121853_;
        ModEventClientForge.datiBlocchi.clear();
        ModEventClientForge.ultimaLXAltezzaLZSalvata = BlockPos.f_121853_;
        ModEventClientForge.offsetVisualizeBlueprint = BlockPos.f_121853_;
        RenderBlueprintsPreview.doCleanUp();
    }

    public static void addBlockToVisualizeBlueprint(int IdRichiestaBlueprint, String offset, String blockstate, boolean isSolid) {
        // Requires VisualizeBlueprint to have been set by the newVisualizeBlueprint call that
        // issued this ID; replies with any other ID are dropped.
        if (IdRichiestaBlueprint != IDRichiestaBlueprintAttuale) return;
        // The header entry carries the sizes in the tags altezza, lx and lz and the block count in
        // bsize, which becomes the loading bar's total; a non-numeric tag makes Integer.valueOf
        // throw.
        if (offset.contains("[DATI INIZIALI]")) {
            VisualizeBlueprint.altezza = Integer.valueOf(Operazioni.getValueInsideTag(offset, "altezza"));
            VisualizeBlueprint.lunghezzaX = Integer.valueOf(Operazioni.getValueInsideTag(offset, "lx"));
            VisualizeBlueprint.lunghezzaZ = Integer.valueOf(Operazioni.getValueInsideTag(offset, "lz"));
            RenderBlueprintsPreview.setNuovoAvanzamentoHologramLoadingBar(Integer.valueOf(Operazioni.getValueInsideTag(offset, "bsize")));
        } else {
            // Other entries are a position string; its m_123342_ coordinate goes with the raw
            // offset string and state to addBlock or addNonSolidBlock, chosen by isSolid.
            BlockPos offsetPos = new BlockPos(Operazioni.getVec3iFromString(offset));
            if (isSolid) {
                VisualizeBlueprint.addBlock(offsetPos.m_123342_(), offset, blockstate);
            } else {
                VisualizeBlueprint.addNonSolidBlock(offsetPos.m_123342_(), offset, blockstate);
            }
            // Sempre dopo aver ricevuto un blocco aggiungerà l'avanzamento del caricamento del nuovo hologram
            RenderBlueprintsPreview.aggiungiAvanzamento();
        }
    }

    public static void mandaRichiestaItemQuantityContainer(List<BlockPos> p) {
        // Clearing first keeps counts from the previous request out of the new result, and the new
        // ID makes late replies to it be ignored.
        ItemDentroInventari.clear();
        PacketHandler.sendToServer(new CtoS_ContenutoContainerSelezionati(p, getID_ItemDentroInventori()));
    }

    public static void addItemQuantityContainer(int IDRequest, Item item, int Quantity) {
        if (IDRequest != ID_ItemDentroInventori) return;// Se la richiesta non ha lo stesso ID, non verrà aggiunta ma ignorata
        if (ItemDentroInventari.containsKey(item)) {
            // A repeated item overwrites its quantity rather than adding to it.
            ItemDentroInventari.replace(item, Quantity);
        } else {
            ItemDentroInventari.put(item, Quantity);
        }
    }

    public static void Reset() {
        // Azzera tutti i dati lato client, compresa la visualize blueprint
        ItemDentroInventari.clear();
        VisualizeBlueprint = null;
        ID_ItemDentroInventori = 0;
        IDRichiestaBlueprintAttuale = 0;
        originPosVisualizeBlueprint = BlockPos.f_121853_;
        RichiestaString.clear();
        RichiesteInteger.clear();
        RichiesteBooleane.clear();
        QuantitaFileBlueprint = 0;
        SharedWithMeBlueprints = new Blueprint.SharedWithMe();
        ServerBlueprints.clear();
        SendingGlobalBlueprintToServer = false;
        ForzaReloadPerQuesteBlueprints.clear();
        // This also clears the owner and the renderer state, which the assignments above do not
        // cover.
        resetToDefaultVisualizeBlueprint();
    }

}
