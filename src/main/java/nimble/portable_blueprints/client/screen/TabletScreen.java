/*
 * Drives the tablet screen that lists blueprints on three pages: personal, shared with the player
 * (including server ones), and global. Requests go out through PacketHandler and the answers are
 * read back from ClientMethods request slots: names in 101 to 104, the global-blueprint permission
 * in 510. A background thread builds the shared list and hands it to the client thread. m_7856_
 * builds the tab, scroll and overlay widgets and up to four BlueprintWidget rows, while m_88315_
 * re-requests counts and names every frame, refreshes rows through generaListaAttuale and draws
 * them. Uploading a personal blueprint whose name is already global opens an overlay offering
 * replace, rename or back, after which re_init rebuilds everything.
 */
package nimble.portable_blueprints.client.screen;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import nimble.portable_blueprints.altro.Blueprint;
import nimble.portable_blueprints.client.ClientMethods;
import nimble.portable_blueprints.network.CtoS_CreaItemBlueprint;
import nimble.portable_blueprints.network.PacketHandler;
import nimble.portable_blueprints.network.ServerBlueprints.CtoS_ServerBlueprintsData;
import nimble.portable_blueprints.network.ottieni_nome_x_blueprint.CtoS_BlueprintXName;
import nimble.portable_blueprints.network.ottieni_quantita_blueprint.CtoS_BlueprintQuantity;
import nimble.portable_blueprints.network.ottieni_shared_blueprint_data.CtoS_SharedBlueprintData;
import nimble.portable_blueprints.network.richiesta_contenuto.CtoS_RichiestaGamerule;
import nimble.portable_blueprints.network.rimuovi_blueprint.CtoS_BlueprintRemove;
import nimble.portable_blueprints.network.save_global_blueprint.CtoS_SaveGlobalBlueprint;
import nimble.portable_blueprints.network.save_global_blueprint.StoC_SaveGlobalBlueprint;

import obnozo.AdvancedButton;
import obnozo.AdvancedScrolling;
import obnozo.Operazioni;
import obnozo.RenderingMethods.GuiGraphicsElement;
import obnozo.RenderingMethods.GuiGraphicsElement.BLIT_Parametri;
import obnozo.RenderingMethods.GuiGraphicsElement.TESTO_Parametri;
import obnozo.RenderingMethods.PosizioneTesto;
import obnozo.ScrollingText;

public class TabletScreen extends Screen{

    /**
     * Static, so every instance shares it; the loader thread in loadDatas clears it after its
     * first pass has posted the shared list.
     */
    public static boolean FirsOpen = true;


    private static final ResourceLocation TEXTURE =
        new ResourceLocation("portable_blueprints", "textures/gui/tablet_gui.png");
    /**
     * Screen size and its center, captured in m_7856_; every widget and texture position is an
     * offset from CentroX and CentroY.
     */
    private int CentroX, CentroY, W, H;
    private boolean
        DaRimpiazzare = true;
    /**
     * Earliest time in milliseconds at which SetPage accepts another switch. Starting at
     * construction time lets the first tab click through at once, and each accepted switch pushes
     * it 500 ms ahead.
     */
    private long CooldownCambioPagina = System.currentTimeMillis();
    /**
     * Scroll bar whose value picks which run of four blueprints is shown; it keeps receiving
     * clicks and releases even after openGBROverlay has taken it out of the widget list.
     */
    private AdvancedScrolling scrolling;
    /**
     * Four fixed rows, one per visible blueprint, 25 pixels apart; a null slot means there is no
     * row there.
     */
    private BlueprintWidget[] blueprintWidgets = new BlueprintWidget[4];
    /**
     * Only passes the title on; unlike the no-argument constructor it sends no requests and starts
     * no loader.
     */
    protected TabletScreen(Component pTitle){
        super(pTitle);
    }
    /**
     * Number of blueprints on the current page, recomputed at the top of every m_88315_ frame and
     * read by m_7856_, SetPage and the scroll math.
     */
    private int BlueprintFileQuantity = 0;
    /**
     * Stays true until the first frame that sees a nonzero count; that frame builds the rows and
     * rebuilds the screen once.
     */
    boolean FirstLoad = true;
    private GuiGraphicsElement Titolo, OverlayTitolo; // titoli
    private AdvancedButton
        B_PERSONAL_BP,
        B_SHARED_WITH_ME_BP,
        B_GLOBAL_BP,
        B_OVERLAY_BACK,
        B_OVERLAY_REPLACE,
        B_OVERLAY_RENAME,
        B_OVERLAY_CONFIRM_RENAME;
    /**
     * Current page: 0 personal, 1 shared with me, 2 global, matching the tab lambdas and the Tipo
     * chosen for each row.
     */
    private int PageAttuale = 0;
    /**
     * Page 1 entries in tag form, either owner, name_owner and name or a single server_bp_name;
     * only ever filled on the client thread by the loader in loadDatas.
     */
    private List<String> 
        SWM_DATAS =    new ArrayList<>();
    /**
     * Global blueprint names for page 2, replaced with a fresh list each time SetPage switches to
     * that page.
     */
    private List<String> GLOBAL_DATAS =    new ArrayList<>();

    
    //OVERLAY
    private boolean global_blueprint_request_overlay = false, global_blueprint_rename_overlay = false;
    private EditBox OverlayRenameEditBox;
    /**
     * Last accepted edit box text, kept in a field so that a re_init, which builds a new EditBox,
     * restores what was typed.
     */
    private String valoreEditBox = "";
    /**
     * Whether valoreEditBox already names a global blueprint; it blocks the rename confirm and
     * turns the edit box text red.
     */
    private boolean global_blueprint_exists = false;
    /**
     * Name of the personal blueprint whose upload collided with an existing global one, kept for
     * the replace and rename actions.
     */
    private String overlay_saved_nome = "";
    /**
     * Cached answer from request slot 510, re-read every frame; it decides whether the global tab
     * is real and whether upload buttons are added.
     */
    private boolean isGlobalBPAllowed = false;
    /**
     * Asks for the global-blueprint permission into slot 510 and starts loading the shared list
     * before the screen is first built.
     */
    public TabletScreen(){
        super(Component.m_237119_());
        PacketHandler.sendToServer(new CtoS_RichiestaGamerule(510, CtoS_RichiestaGamerule.TipoRichiesta.ALLOW_GLOBAL_BLUEPRINTS));
        loadDatas();
    }
    /**
     * Sends the shared and server blueprint requests, then lets a daemon thread wait for the reply
     * and build SWM_DATAS off the client thread. The old list reference is captured before
     * sending, so even a reply that arrives at once is noticed.
     */
    public void loadDatas(){
        List<String> prima = ClientMethods.SharedWithMeBlueprints.SharedWithMeBlueprints;
        PacketHandler.sendToServer(new CtoS_SharedBlueprintData());
        PacketHandler.sendToServer(new CtoS_ServerBlueprintsData());
        // costruisco la lista delle blueprint condivise in un thread separato
        Thread tickerThread = new Thread(() -> {
            try {
                // aspetto la risposta del server, che sostituisce la lista condivisa nella cache
                while(ClientMethods.SharedWithMeBlueprints.SharedWithMeBlueprints == prima) Thread.sleep(10);
                List<String> datiSWM = new ArrayList<>();
                for(String v : ClientMethods.SharedWithMeBlueprints.SharedWithMeBlueprints){
                    // Each cached entry must carry an owner tag holding a UUID string;
                    // UUID.fromString throws on anything else and that exception ends the thread,
                    // since only InterruptedException is caught.
                    UUID uuid = UUID.fromString(Operazioni.getValueInsideTag(v, "owner"));
                    String nome_blueprint = Operazioni.getValueInsideTag(v, "name"); // carico i dati
                    String NomePlayer = Operazioni.getPlayerNameFromUUID(uuid);
                    //cerco di trovare il nome
                    if(NomePlayer == null){
                        boolean trovato = false;
                        for(PlayerInfo p : Minecraft.m_91087_().m_91403_().m_105142_()){
                            if(p.m_105312_().getId().equals(uuid)){
                                NomePlayer = p.m_105312_().getName();
                                trovato = true;
                                break;
                            }
                        }
                        if(!trovato)NomePlayer = Component.m_237115_("gui.portable_blueprints.share_with-others.name_not_found").getString();
                    }
                    // Rebuilt in the tag layout that setNome and SelectedBlueprint parse: owner
                    // and name are read back to request the blueprint, name_owner only for
                    // display.
                    datiSWM.add("<owner>"+uuid.toString()+"</owner><name_owner>"+NomePlayer+"</name_owner><name>"+nome_blueprint+"</name>");
                    Thread.sleep(5);
                }

                // SWM_DATAS si riempie sul thread del client, che la legge mentre disegna
                Minecraft.m_91087_().execute(() -> {
                    SWM_DATAS.addAll(datiSWM);
                    for (String v : ClientMethods.ServerBlueprints){
                        SWM_DATAS.add("<server_bp_name>" + v + "</server_bp_name>");
                    }
                });

                if(FirsOpen){
                    FirsOpen = false;
                }
            } catch (InterruptedException ignored) {Thread.currentThread().interrupt();}
        });
        // Daemon, so a thread still waiting for a reply does not keep the JVM alive.
        tickerThread.setDaemon(true);
        tickerThread.start();
    }
    /**
     * Builds the whole widget set from the current state and also runs from re_init, so everything
     * it creates is derived from fields: page, overlay flags, typed text and cached name slots.
     * The scroll track runs from CentroY-41 to CentroY+44.
     */
    @Override
    protected void m_7856_(){
        super.m_7856_();
        W = this.f_96543_;
        H = this.f_96544_;
        CentroX = W / 2;
        CentroY = H / 2;
        Titolo = new GuiGraphicsElement(new TESTO_Parametri(CentroX-10, CentroY-70, Component.m_237115_("item.portable_blueprints.tablet").getString(), 1f, Minecraft.m_91087_().f_91062_, 0, false, PosizioneTesto.CENTRO, true));
        scrolling = new AdvancedScrolling(CentroX + 70, CentroY, 12, 15, new AdvancedScrolling.Image(TEXTURE, 0, 0, 0+232, 0, 12, 15), new AdvancedScrolling.Image(TEXTURE, 0, 0, 0+244, 0, 12, 15), CentroY-27-34+20, CentroY+58-34+20);
        B_PERSONAL_BP = AdvancedButton.builder(Component.m_237115_("gui.portable_blueprints.tablet.button_personal_bp"), button -> SetPage(0, false))
                .pos(CentroX-81, CentroY-57).size(48, 16).defaultImage(new AdvancedButton.Image(TEXTURE, CentroX-81, CentroY-57, 0, 240, 48, 16))// PAGINA PERSONAL
                .pressedImageCondition(new AdvancedButton.Image(TEXTURE, CentroX-81, CentroY-57, 0+48, 240, 48, 16))
                .fontSize(1.1f).fontColor(16777215).build();
        B_SHARED_WITH_ME_BP = AdvancedButton.builder(Component.m_237115_("gui.portable_blueprints.tablet.button_swm_bp"), button -> SetPage(1, false))
                .pos(CentroX-81 + 48, CentroY-57).size(48, 16).defaultImage(new AdvancedButton.Image(TEXTURE, CentroX-81 + 48, CentroY-57, 0, 240, 48, 16))
                .pressedImageCondition(new AdvancedButton.Image(TEXTURE, CentroX-81 + 48, CentroY-57, 0+48, 240, 48, 16))
                .fontSize(1.1f).fontColor(16777215).build();
        // The read right after sending takes whatever ClientMethods already holds for slot 510;
        // m_88315_ reads it again each frame.
        PacketHandler.sendToServer(new CtoS_RichiestaGamerule(510
        , CtoS_RichiestaGamerule.TipoRichiesta.ALLOW_GLOBAL_BLUEPRINTS));
        isGlobalBPAllowed = ClientMethods.getRichiestaBooleana(510) == 1;
        // When global blueprints are not allowed the tab is an empty placeholder with no action,
        // so later add and remove calls and the null checks in m_88315_ still find an object.
        if(isGlobalBPAllowed)B_GLOBAL_BP = AdvancedButton.builder(Component.m_237115_("gui.portable_blueprints.tablet.button_global_bp"), button -> SetPage(2, false))
                .pos(CentroX-81 + 96, CentroY-57).size(48, 16).defaultImage(new AdvancedButton.Image(TEXTURE, CentroX-81 + 96, CentroY-57, 0, 240, 48, 16))
                .pressedImageCondition(new AdvancedButton.Image(TEXTURE, CentroX-81 + 96, CentroY-57, 0+48, 240, 48, 16))
                .fontSize(1f).fontColor(16777215).build();
        else B_GLOBAL_BP = AdvancedButton.builder(Component.m_237119_(), null).build();
        // Overlay buttons start with f_93624_ copied from the overlay flag, and m_88315_ copies it
        // again every frame.
        B_OVERLAY_BACK = AdvancedButton.builder(Component.m_237119_(), button -> B_Overlay_Back())
            .pos(CentroX-56, CentroY + 26).size(14, 14).defaultImage(new AdvancedButton.Image(TEXTURE, CentroX - 56, CentroY + 26, 242, 15, 14, 14))
            .hoverImage(new AdvancedButton.Image(TEXTURE, CentroX - 56, CentroY + 26, 242, 29, 14, 14)).build(); B_OVERLAY_BACK.f_93624_ = global_blueprint_request_overlay;
        
        // Replace and confirm share the same position and size; only one of them is added in a
        // build, depending on rename mode.
        B_OVERLAY_REPLACE = AdvancedButton.builder(Component.m_237115_("gui.portable_blueprints.tablet.button_overlay_replace"), button -> B_Overlay_Replace())
            .pos(CentroX-30, CentroY + 20).size(60, 20).defaultImage(new AdvancedButton.Image(TEXTURE, CentroX - 30, CentroY + 20, 196, 146, 60, 20)).hoverImage(new AdvancedButton.Image(TEXTURE, CentroX - 30, CentroY + 20, 196, 166, 60, 20))
            .fontColor(16777215).build(); B_OVERLAY_REPLACE.f_93624_ = global_blueprint_request_overlay;
        
        B_OVERLAY_RENAME = AdvancedButton.builder(Component.m_237115_("gui.portable_blueprints.tablet.button_overlay_rename"), button -> B_Overlay_Rename())
            .pos(CentroX-30, CentroY - 1).size(60, 20).defaultImage(new AdvancedButton.Image(TEXTURE, CentroX - 30, CentroY - 1, 196, 146, 60, 20)).hoverImage(new AdvancedButton.Image(TEXTURE, CentroX - 30, CentroY - 1, 196, 166, 60, 20))
            .fontColor(16777215).build(); B_OVERLAY_RENAME.f_93624_ = global_blueprint_request_overlay;
        
        B_OVERLAY_CONFIRM_RENAME = AdvancedButton.builder(Component.m_237115_("gui.portable_blueprints.tablet.button_overlay_confirm"), button -> B_Overlay_Rename_Confirm())
            .pos(CentroX-30, CentroY + 20).size(60, 20).defaultImage(new AdvancedButton.Image(TEXTURE, CentroX - 30, CentroY + 20, 196, 146, 60, 20)).hoverImage(new AdvancedButton.Image(TEXTURE, CentroX - 30, CentroY + 20, 196, 166, 60, 20))
            .fontColor(16777215).build(); B_OVERLAY_CONFIRM_RENAME.f_93624_ = global_blueprint_request_overlay;

        OverlayTitolo = new GuiGraphicsElement(new TESTO_Parametri(CentroX, CentroY-19, Component.m_237115_("gui.portable_blueprints.tablet.overlay_text").getString(), .65f, Minecraft.m_91087_().f_91062_, 0xFF0000, false, PosizioneTesto.CENTRO, true));
        // A new edit box is made on every build; it is loaded with valoreEditBox so typed text
        // survives re_init, and it is wired to EditBoxValueChange.
        OverlayRenameEditBox = new EditBox(this.f_96547_, CentroX - 50, CentroY - 10, 100, 20, Component.m_237113_(""));
        OverlayRenameEditBox.m_94199_(25);
        OverlayRenameEditBox.m_94182_(true);
        OverlayRenameEditBox.m_94144_(valoreEditBox);
        OverlayRenameEditBox.m_94194_(true);
        OverlayRenameEditBox.m_94190_(true);
        OverlayRenameEditBox.m_94151_(this::EditBoxValueChange);

        // Overlay widgets are added in every build: edit box, confirm and back in rename mode,
        // otherwise back, replace and rename. Outside the overlay their f_93624_ flag stays false.
        if(global_blueprint_request_overlay && global_blueprint_rename_overlay){
            this.m_142416_(OverlayRenameEditBox);
            this.m_142416_(B_OVERLAY_CONFIRM_RENAME);
            this.m_142416_(B_OVERLAY_BACK);
        }else{
            this.m_142416_(B_OVERLAY_BACK);
            this.m_142416_(B_OVERLAY_REPLACE);
            this.m_142416_(B_OVERLAY_RENAME);
        }

        // Main widgets are added only while the overlay is closed; openGBROverlay removes them and
        // B_Overlay_Back brings them back through re_init.
        if(!global_blueprint_request_overlay){
            this.m_142416_(scrolling);
            this.m_142416_(B_PERSONAL_BP);this.m_142416_(B_SHARED_WITH_ME_BP);
            this.m_142416_(B_GLOBAL_BP);
            // At most four rows are rebuilt, and each old row's buttons are removed first so a
            // rebuild does not leave duplicates in the widget list.
            for(int x = 0; x < BlueprintFileQuantity && x < 4; ++x){
                if(blueprintWidgets[x] != null){
                    this.m_169411_(blueprintWidgets[x].selectButton); //REMOVING
                    this.m_169411_(blueprintWidgets[x].deleteButton);
                    this.m_169411_(blueprintWidgets[x].ShareButton);
                    this.m_169411_(blueprintWidgets[x].UploadGlobal);
                }
                if(BlueprintFileQuantity >= 1+x){
                    // The row is seeded from personal name slot 101+x whatever the page; the
                    // generaListaAttuale call below overwrites the names for pages 1 and 2 through
                    // setNome. Row 2, for example, sits at CentroY-41+50 = CentroY+9.
                    blueprintWidgets[x] = new BlueprintWidget(CentroX-80, CentroY-7-34+25*x, ClientMethods.getRichiestaString(101+x), PageAttuale == 0 ? BlueprintWidget.Tipo.PERSONAL : (PageAttuale == 1 ? BlueprintWidget.Tipo.SWM : BlueprintWidget.Tipo.GLOBAL));
                    this.m_142416_(blueprintWidgets[x].selectButton);
                    this.m_142416_(blueprintWidgets[x].deleteButton);
                    this.m_142416_(blueprintWidgets[x].ShareButton);
                    // The upload button is added only when global blueprints are allowed and the
                    // name has no [Global] marker, so a blueprint that is already global gets no
                    // upload button.
                    if(isGlobalBPAllowed && !blueprintWidgets[x].Nome.contains("[Global]"))this.m_142416_(blueprintWidgets[x].UploadGlobal);
                }else{
                    blueprintWidgets[x] = null; //REMOVE
                }
            }
            generaListaAttuale();
        }
            
    }
    //OVERLAY
    private void B_Overlay_Rename_Confirm(){
        if(!global_blueprint_exists && !valoreEditBox.isEmpty() && !valoreEditBox.equals("") && !valoreEditBox.replaceAll(" ", "").equals("")){
            PacketHandler.sendToServer(new CtoS_SaveGlobalBlueprint(overlay_saved_nome + ";" + valoreEditBox));
            B_Overlay_Back();
        }
    }
    /**
     * Rejected input is undone by restoring the last accepted text. The existence check runs on
     * every change, so the red color and the confirm gate follow each keystroke.
     */
    private void EditBoxValueChange(String valore){
        boolean char_consentiti = true;
        for(char v : valore.toCharArray()){
            if("".indexOf(v)>=0){char_consentiti=false;break;}
        }

        if(char_consentiti)valoreEditBox = valore;
        else OverlayRenameEditBox.m_94144_(valoreEditBox);
        global_blueprint_exists = Blueprint.globalBlueprintExist(valoreEditBox);

    }
    /**
     * Switches to rename mode in place, swapping replace and rename for the edit box and confirm;
     * a later re_init rebuilds the same layout from the flags.
     */
    private void B_Overlay_Rename(){
        global_blueprint_rename_overlay = true;
        this.m_169411_(B_OVERLAY_RENAME);
        this.m_169411_(B_OVERLAY_REPLACE);
        this.m_142416_(OverlayRenameEditBox);
        this.m_142416_(B_OVERLAY_CONFIRM_RENAME);
    }
    /**
     * Sends the colliding name alone, without the semicolon form used for a rename.
     */
    private void B_Overlay_Replace(){
        PacketHandler.sendToServer(new CtoS_SaveGlobalBlueprint(overlay_saved_nome));
        B_Overlay_Back();
    }
    /**
     * Clears both overlay flags before re_init, so the rebuild takes the main-screen branch; the
     * confirm null check lets this run before m_7856_ has built that button.
     */
    private void B_Overlay_Back(){ 
        global_blueprint_request_overlay = false;
        global_blueprint_rename_overlay  = false;
        this.m_169411_(B_OVERLAY_REPLACE);
        this.m_169411_(B_OVERLAY_RENAME);
        this.m_169411_(B_OVERLAY_BACK);
        this.m_169411_(OverlayRenameEditBox);
        if(B_OVERLAY_CONFIRM_RENAME!=null)this.m_169411_(B_OVERLAY_CONFIRM_RENAME);
        re_init();
    }
    /**
     * Ignored for 500 ms after the last accepted switch, and ignored when the page is already
     * current unless forced, which deleteBlueprint uses to reload the global page in place.
     * Example: a switch accepted at t=1000 blocks all switches until t=1500.
     */
    private void SetPage(int page, boolean forced){
        if(System.currentTimeMillis() >= CooldownCambioPagina && (PageAttuale != page || forced)){
            CooldownCambioPagina = System.currentTimeMillis() + 500;
            PageAttuale = page;
            // Global names are fetched before the rows are rebuilt, so the rows made below can
            // read them.
            if(page==2)GLOBAL_DATAS = Blueprint.getAllGlobalBlueprintsName();
            // The row rebuild runs in a short-lived daemon thread that posts it to the client
            // thread; the BlueprintFileQuantity used there is the value the latest frame stored.
            Thread tickerThread = new Thread(() -> {
                try {
                    Thread.sleep(10);
                    // i widget si cambiano sul thread del client, che li disegna e gli passa i click
                    Minecraft.m_91087_().execute(() -> {
                        for(int x = 0; x < BlueprintFileQuantity && x < 4; ++x){
                            if(blueprintWidgets[x] != null){
                                this.m_169411_(blueprintWidgets[x].selectButton); //REMOVING
                                this.m_169411_(blueprintWidgets[x].deleteButton);
                                this.m_169411_(blueprintWidgets[x].ShareButton);
                                this.m_169411_(blueprintWidgets[x].UploadGlobal);
                            }
                            if(BlueprintFileQuantity >= 1+x){
                                blueprintWidgets[x] = new BlueprintWidget(CentroX-80, CentroY-7-34+25*x, ClientMethods.getRichiestaString(101+x), PageAttuale == 0 ? BlueprintWidget.Tipo.PERSONAL : (PageAttuale == 1 ? BlueprintWidget.Tipo.SWM : BlueprintWidget.Tipo.GLOBAL));
                                this.m_142416_(blueprintWidgets[x].selectButton);
                                this.m_142416_(blueprintWidgets[x].deleteButton);
                                this.m_142416_(blueprintWidgets[x].ShareButton);
                                if(isGlobalBPAllowed && !blueprintWidgets[x].Nome.contains("[Global]"))this.m_142416_(blueprintWidgets[x].UploadGlobal);
                            }else{
                                blueprintWidgets[x] = null; //REMOVE
                            }
                        }
                    });
                } catch (InterruptedException ignored) {Thread.currentThread().interrupt();}
            });
            tickerThread.setDaemon(true);
            tickerThread.start();
        }
    }
    /**
     * Runs every frame and doubles as the polling loop: it requests the count and the four visible
     * names, recomputes the count for the current page, syncs overlay visibility and hover colors,
     * then draws.
     */
    @Override
    public void m_88315_(GuiGraphics gg, int mouseX, int mouseY, float delta){
        PacketHandler.sendToServer(
            new CtoS_BlueprintQuantity()
        );
        // Page 0 counts come from the server reply held in ClientMethods, page 1 from SWM_DATAS,
        // page 2 from Blueprint's global store.
        BlueprintFileQuantity = PageAttuale == 0 ? ClientMethods.getQuantitaFileBlueprint() : (PageAttuale == 1 ? SWM_DATAS.size() : Blueprint.getGlobalBlueprintsQuantity());
        isGlobalBPAllowed = ClientMethods.getRichiestaBooleana(510) == 1;

        if(B_OVERLAY_BACK != null)B_OVERLAY_BACK.f_93624_ = global_blueprint_request_overlay;
        if(B_OVERLAY_REPLACE != null)B_OVERLAY_REPLACE.f_93624_ = global_blueprint_request_overlay;
        if(B_OVERLAY_RENAME != null)B_OVERLAY_RENAME.f_93624_ = global_blueprint_request_overlay;
        if(B_OVERLAY_CONFIRM_RENAME != null)B_OVERLAY_CONFIRM_RENAME.f_93624_ = global_blueprint_request_overlay;
        
        // Red when the typed name already exists as a global blueprint, white otherwise (16777215
        // is 0xFFFFFF).
        if(OverlayRenameEditBox != null)OverlayRenameEditBox.m_94202_(global_blueprint_exists? 0xFF0000 : 16777215);

        // Hovered overlay buttons switch their text to 0x0DAE3A and back, recomputed each frame
        // from the mouse position.
        if(B_OVERLAY_CONFIRM_RENAME != null)
            B_OVERLAY_CONFIRM_RENAME.setFontColor(B_OVERLAY_CONFIRM_RENAME.m_5953_(mouseX, mouseY) ? 0x0DAE3A:16777215);
        if(B_OVERLAY_REPLACE != null)
            B_OVERLAY_REPLACE.setFontColor(B_OVERLAY_REPLACE.m_5953_(mouseX, mouseY) ? 0x0DAE3A:16777215);
        if(B_OVERLAY_RENAME != null)
            B_OVERLAY_RENAME.setFontColor(B_OVERLAY_RENAME.m_5953_(mouseX, mouseY) ? 0x0DAE3A:16777215);

        // Rows built here take their names from getNameValueForBlueprint. Afterwards the shared
        // data and the permission are requested again and re_init rebuilds the screen; clearing
        // FirstLoad first keeps this to one run.
        if(BlueprintFileQuantity != 0 && (FirstLoad)){ //SE SONO IL PRIMO LOAD E CI SONO BLUEPRINT => AGGIORNO
            FirstLoad = false;
            for(int x = 0; x < BlueprintFileQuantity;++x){
                try{
                    if(BlueprintFileQuantity >= 1+x){
                        blueprintWidgets[x] = new BlueprintWidget(CentroX-80, CentroY-7-34+25*x, getNameValueForBlueprint(x), PageAttuale == 0 ? BlueprintWidget.Tipo.PERSONAL : (PageAttuale == 1 ? BlueprintWidget.Tipo.SWM : BlueprintWidget.Tipo.GLOBAL));
                        this.m_142416_(blueprintWidgets[x].selectButton);
                        this.m_142416_(blueprintWidgets[x].deleteButton);
                        this.m_142416_(blueprintWidgets[x].ShareButton);
                        if(isGlobalBPAllowed && !blueprintWidgets[x].Nome.contains("[Global]"))this.m_142416_(blueprintWidgets[x].UploadGlobal);
                    }else{
                        blueprintWidgets[x] = null; //REMOVE
                    }
                }catch(Exception ignored){}
            }
            PacketHandler.sendToServer(new CtoS_SharedBlueprintData());
            PacketHandler.sendToServer(new CtoS_RichiestaGamerule(510
            , CtoS_RichiestaGamerule.TipoRichiesta.ALLOW_GLOBAL_BLUEPRINTS));
            generaListaAttuale();
            re_init();
        }

        // Offset of the first visible blueprint: count times scroll value minus four, floored and
        // clamped at zero. Example: 10 blueprints at 0.8 gives floor(8-4)=4, so indices 4 to 7 are
        // requested into slots 101 to 104; at 0 it gives -4, clamped to 0.
        int valoreScroll = (int)Math.floor((BlueprintFileQuantity * scrolling.getValue())-4); //vede qual è a che posizione sta lo scrolling
        if(valoreScroll < 0)valoreScroll = 0;
	    // Each slot is requested only if a blueprint exists at that index, so with two blueprints
	    // slots 103 and 104 are not refreshed.
	    if(BlueprintFileQuantity >= 1+valoreScroll)PacketHandler.sendToServer(new CtoS_BlueprintXName(101, 0+valoreScroll));
        if(BlueprintFileQuantity >= 2+valoreScroll)PacketHandler.sendToServer(new CtoS_BlueprintXName(102, 1+valoreScroll));
        if(BlueprintFileQuantity >= 3+valoreScroll)PacketHandler.sendToServer(new CtoS_BlueprintXName(103, 2+valoreScroll));
        if(BlueprintFileQuantity >= 4+valoreScroll)PacketHandler.sendToServer(new CtoS_BlueprintXName(104, 3+valoreScroll));
        
        // With the overlay open only its small panel is drawn; otherwise the main panel and then
        // each active row's background, all before super draws the widgets on top.
        if(global_blueprint_request_overlay) gg.m_280218_(TEXTURE, CentroX-60, CentroY-26, 136, 186, 120, 70); 
        else{
            gg.m_280218_(TEXTURE, CentroX-87, CentroY-80, 0, 0, 176, 148); // GUI
            for(BlueprintWidget bw : blueprintWidgets)
                if(bw != null)bw.preRender(gg);
        }
        
        try{super.m_88315_(gg, mouseX, mouseY, delta);}catch(Exception ignored){} // TUTTI I BOTTONI E LE CASELLE + TUTTI I BOTTONI SULLE BLUEPRINT che si muovono	
        // Text is drawn after super so it lies above the buttons; the overlay title is left out in
        // rename mode, where the edit box takes its place.
        if(global_blueprint_request_overlay){
            if(!global_blueprint_rename_overlay)OverlayTitolo.render(gg);
        }else{
            Titolo.render(gg); //TITOLO
            
            for(BlueprintWidget bw : blueprintWidgets)
                if(bw != null)bw.render(gg);
            
                // AGGIORNO
            if(B_PERSONAL_BP != null && B_SHARED_WITH_ME_BP != null && B_GLOBAL_BP != null)
            {
                // Exactly one tab shows its pressed image, the one matching PageAttuale.
                B_PERSONAL_BP.PressedImageCondition       = PageAttuale == 0;
                B_SHARED_WITH_ME_BP.PressedImageCondition = PageAttuale == 1;
                B_GLOBAL_BP.PressedImageCondition         = PageAttuale == 2;
            }
            // Row names are refreshed every frame, so replies landing in the name slots show up
            // without a rebuild.
            generaListaAttuale();
        }
    }
    /**
     * Removes entries from f_169369_ one at a time from the front until it is empty, then runs
     * m_7856_ to build everything again from the fields.
     */
    private void re_init(){
        while(f_169369_.size()>0)this.m_169411_((GuiEventListener) f_169369_.get(0)); //resetto tutta la GUI
        this.m_7856_();
    }
    /**
     * Cycles from 1 to 20: it is incremented after each call and wraps to 1 once it passes 20.
     */
    private short TickCount = 1;
    @Override
    public void m_86600_(){
        super.m_86600_();
        for(int x = 0; x < blueprintWidgets.length;++x)
            if(blueprintWidgets[x]!=null)blueprintWidgets[x].tick(TickCount);
        if(++TickCount > 20)TickCount=1;
    }
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button){
        // The scroll bar gets every click before the superclass, whatever either returns; the
        // release handler below does the same.
        if(scrolling != null)scrolling._mouseClicked(mouseX, mouseY, button);
        return super.m_6375_(mouseX, mouseY, button);
    }
    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button){
        if(scrolling != null)scrolling._mouseReleased(mouseX, mouseY, button);
        return super.m_6348_(mouseX, mouseY, button);
    }
    /**
     * Page 0 reads the name slot directly, since the slots were requested with the scroll offset
     * already applied. Other pages add the offset here; the int cast truncates toward zero, so
     * -3.6 becomes -3 and the check skips it. Indices past the list give the empty string, which
     * generaListaAttuale treats as an inactive row.
     */
    private String getNameValueForBlueprint(int Xposition){
        if(PageAttuale == 0){
            return ClientMethods.getRichiestaString(101+Xposition);
        }else{
            int add = (int)(BlueprintFileQuantity * scrolling.getValue()-4);
            if(add >= 0)Xposition+=add;
            if(PageAttuale == 1){  
                if(Xposition < SWM_DATAS.size())return SWM_DATAS.get(Xposition);
            }else if(PageAttuale == 2){  
                if(Xposition < GLOBAL_DATAS.size())return GLOBAL_DATAS.get(Xposition);
            }
        }
        return "";
    }
    /**
     * The request depends on the page: the plain name for personal rows, the server_bp_name or the
     * owner UUID plus name parsed from the tagged entry for shared rows, and for global rows the
     * MAX_STRUCTURE_BLOCK_COUNT and MAX_BLUEPRINTS_FOR_PLAYER answers into 507 and 508 plus the
     * count, before Blueprint sends the blueprint.
     */
    private void SelectedBlueprint(AdvancedButton button, String nome){
        if(PageAttuale == 0){
            PacketHandler.sendToServer(new CtoS_CreaItemBlueprint(nome));
        }else if(PageAttuale == 1){
            if( nome.contains("server_bp_name")){
                PacketHandler.sendToServer(new CtoS_CreaItemBlueprint(true, Operazioni.getValueInsideTag(nome, "server_bp_name")));
            }else{
                PacketHandler.sendToServer(new CtoS_CreaItemBlueprint(UUID.fromString(Operazioni.getValueInsideTag(nome, "owner")), Operazioni.getValueInsideTag(nome, "name")));
            }
        }else if(PageAttuale == 2){
            PacketHandler.sendToServer(new CtoS_RichiestaGamerule(507, CtoS_RichiestaGamerule.TipoRichiesta.MAX_STRUCTURE_BLOCK_COUNT));
            PacketHandler.sendToServer(new CtoS_RichiestaGamerule(508, CtoS_RichiestaGamerule.TipoRichiesta.MAX_BLUEPRINTS_FOR_PLAYER));
            PacketHandler.sendToServer(new CtoS_BlueprintQuantity());
            Blueprint.sendToServerGlobalBlueprint(nome);
        }
    }
    /**
     * Page 1 has no branch, matching its placeholder delete button; global deletes go through
     * Blueprint and are followed by a forced reload of page 2.
     */
    private void deleteBlueprint(AdvancedButton button, String nome){
        if(PageAttuale == 0){
            PacketHandler.sendToServer(new CtoS_BlueprintRemove(nome));
        }else if(PageAttuale == 2){
            Blueprint.removeGlobalBlueprint(nome);
            SetPage(2, true);
        }
    }
    
    /**
     * Does nothing while the overlay is open, so rows stay inactive there. A row becomes active
     * only when its name is non-empty.
     */
    private void generaListaAttuale(){
        if(global_blueprint_request_overlay)return;
        for(int x = 0; x < blueprintWidgets.length;++x)
            if(blueprintWidgets[x] != null){
                if(PageAttuale == 0){
                    if(ClientMethods.getRichiestaString(100+x+1).equals("")){
                        blueprintWidgets[x].Attivo = false;
                    }else{
                        blueprintWidgets[x].Attivo = true;
                        String nome = ClientMethods.getRichiestaString(100+x+1);
                        blueprintWidgets[x].setNome(nome);
                        boolean isGlobal = nome.contains("[Global]");
                        // Keeps the upload button in step with the permission and the [Global]
                        // marker, adding or removing it only when the widget list disagrees, so it
                        // never enters the list twice.
                        if(isGlobalBPAllowed && !this.f_169369_.contains(blueprintWidgets[x].UploadGlobal ) && !isGlobal)this.m_142416_(blueprintWidgets[x].UploadGlobal);// aggiungi global share
                        else if((!isGlobalBPAllowed || isGlobal) && this.f_169369_.contains(blueprintWidgets[x].UploadGlobal ))this.m_169411_(blueprintWidgets[x].UploadGlobal); // rimuovi global share
                    }
                }else{
                    if(getNameValueForBlueprint(x).equals("")){
                        blueprintWidgets[x].Attivo = false;
                    }else{
                        blueprintWidgets[x].Attivo = true;
                        blueprintWidgets[x].setNome(getNameValueForBlueprint(x));
                    }
                }
            }
    }
    private void shareBlueprint(AdvancedButton button, String nome){
        Minecraft.m_91087_().m_91152_(new ShareWithOthersScreen(nome));
    }
    /**
     * Refuses names already marked [Global] and any upload while StoC_SaveGlobalBlueprint reports
     * one in progress. A colliding name opens the overlay once and stores the name for replace or
     * rename; otherwise the save request goes straight out.
     */
    private void uploadGlobalBlueprint(AdvancedButton button, String nome){
        if(!isGlobalBPAllowed)return;
        if(!nome.contains("[Global]") && !StoC_SaveGlobalBlueprint.StaGiaGestendoUnaBlueprint){
            if(Blueprint.globalBlueprintExist(nome)){
                if(!global_blueprint_request_overlay){
                    overlay_saved_nome = nome;
                    openGBROverlay();
                }
            }else PacketHandler.sendToServer(new CtoS_SaveGlobalBlueprint(nome));
        }
    }
    /**
     * Deactivates every row and removes its buttons, clears the edit box, removes every remaining
     * widget except the five overlay ones, and finally the tabs and the scroll bar.
     */
    private void openGBROverlay(){
        global_blueprint_request_overlay = true;
        for(BlueprintWidget bw : blueprintWidgets){
            if(bw != null){
                bw.Attivo = false;
                this.m_169411_(bw.deleteButton);  // remove buttons
                this.m_169411_(bw.selectButton);
                this.m_169411_(bw.ShareButton);
                this.m_169411_(bw.UploadGlobal);
            }
        }
        if(OverlayRenameEditBox != null)OverlayRenameEditBox.m_94144_("");
        List<Renderable> renderables = new ArrayList<>();
        // Scans backwards and only collects here; m_169411_ changes f_169369_, as re_init relies
        // on, so removing inside this loop would shift entries under the index.
        for(int x = f_169369_.size()-1; x >= 0; x--)
            if(!f_169369_.get(x).equals(OverlayRenameEditBox) && !f_169369_.get(x).equals(B_OVERLAY_RENAME) && !f_169369_.get(x).equals(B_OVERLAY_REPLACE) &&!f_169369_.get(x).equals(B_OVERLAY_BACK) && !f_169369_.get(x).equals(B_OVERLAY_CONFIRM_RENAME))renderables.add(f_169369_.get(x));
        
        for(Renderable r : renderables)this.m_169411_((GuiEventListener) r);

        if(B_GLOBAL_BP != null)this.m_169411_(B_GLOBAL_BP);
        if(B_PERSONAL_BP != null)this.m_169411_(B_PERSONAL_BP);
        if(B_SHARED_WITH_ME_BP != null)this.m_169411_(B_SHARED_WITH_ME_BP);
        if(scrolling != null)this.m_169411_(scrolling);
    }
    /**
     * One blueprint row: a background, a scrolling name, a scrolling shared-by line drawn for
     * shared rows, and four buttons. Tipo decides which buttons act: personal rows get select,
     * delete, share and upload, global rows select and delete, shared rows select only.
     */
    public class BlueprintWidget{
        public ScrollingText scrollingText, scrollingTextSharedBy;
        public enum Tipo{PERSONAL, SWM, GLOBAL};
        public String Nome = "";
        public AdvancedButton selectButton;
        public AdvancedButton deleteButton;
        public AdvancedButton ShareButton;
        public AdvancedButton UploadGlobal;
        public GuiGraphicsElement Testo, SharedBy, Sfondo;
        public int x,y;
        /**
         * Set by generaListaAttuale and cleared by openGBROverlay; an inactive row draws nothing
         * and hides its buttons.
         */
        public boolean Attivo = false;
        private Tipo tipo;
        public BlueprintWidget(int _x, int _y, String nome, Tipo tipo){
            this.x = _x;
            this.y = _y;
            this.Nome = nome;
            this.tipo = tipo;
            scrollingText = new ScrollingText(nome, 16);
            scrollingTextSharedBy = new ScrollingText((Component.m_237115_("gui.portable_blueprints.tablet.shared_by")).getString().replace("", "?"), 20);
            // The handlers read the field Nome when clicked, not the constructor argument, so a
            // later setNome changes which blueprint the button acts on.
            selectButton = AdvancedButton.builder(Component.m_237113_(""), button -> SelectedBlueprint(button, Nome))
                .pos(x + 120, y + 2).size(20, 20).defaultImage(new AdvancedButton.Image(TEXTURE, x + 120, y + 2, 212, 0, 20, 20))
                .pressedImageTick(new AdvancedButton.Image(TEXTURE, x + 120, y + 2, 212, 20, 20, 20), 280)
                .hoverImage(new AdvancedButton.Image(TEXTURE, x + 120, y + 2, 212, 40, 20, 20))
                .tooltip(Tooltip.m_257550_(Component.m_237115_("gui.portable_blueprints.tablet.item_button"))).build();

            // Placeholder buttons with no action keep all four fields non-null, because the screen
            // adds and removes all four on every row whatever its type.
            deleteButton = AdvancedButton.builder(Component.m_237113_(""), null).build();
            ShareButton = AdvancedButton.builder(Component.m_237113_(""), null).build();
            UploadGlobal = AdvancedButton.builder(Component.m_237113_(""), null).build();

            if(tipo.equals(Tipo.PERSONAL)||tipo.equals(Tipo.GLOBAL)){
                deleteButton = AdvancedButton.builder(Component.m_237113_(""), button -> deleteBlueprint(button, Nome))
                .pos(x + 98, y + 2).size(20, 20).defaultImage(new AdvancedButton.Image(TEXTURE, x + 98, y + 2, 192, 0, 20, 20))
                .hoverImage(new AdvancedButton.Image(TEXTURE, x + 98, y + 2, 192, 20, 20, 20))
                .tooltip(Tooltip.m_257550_(Component.m_237115_("gui.portable_blueprints.tablet.delete_button"))).build(); // DELETE

                if(tipo.equals(Tipo.PERSONAL)){
                    ShareButton = AdvancedButton.builder(Component.m_237113_(""), button -> shareBlueprint(button, Nome))
                    .pos(x + 1, y + 11).size(13, 13).defaultImage(new AdvancedButton.Image(TEXTURE, x + 1, y + 11, 179, 0, 13, 13))
                    .hoverImage(new AdvancedButton.Image(TEXTURE, x + 1, y + 11, 179, 13, 13, 13))
                    .tooltip(Tooltip.m_257550_(Component.m_237115_("gui.portable_blueprints.tablet.button_share"))).build();

                    UploadGlobal = AdvancedButton.builder(Component.m_237113_(""), button -> uploadGlobalBlueprint(button, Nome))
                    .pos(x + 15, y + 11).size(13, 13).defaultImage(new AdvancedButton.Image(TEXTURE, x + 15, y + 11, 179, 26, 13, 13))
                    .hoverImage(new AdvancedButton.Image(TEXTURE, x + 15, y + 11, 179, 39, 13, 13))
                    .tooltip(Tooltip.m_257550_(Component.m_237115_("gui.portable_blueprints.tablet.button_upload_global"))).build();
                }
            }

            // Both text elements start from the scrolling texts' current visible text; render and
            // setNome push updated text into them.
            Testo = new GuiGraphicsElement(new TESTO_Parametri(x + 2, y + 6, scrollingText.TestoVisualizzabile, 1f, Minecraft.m_91087_().f_91062_, 0xFFFFFF, true, PosizioneTesto.SINISTRA, true
            ));

            SharedBy = new GuiGraphicsElement(new TESTO_Parametri(x + 2, y + 18, scrollingTextSharedBy.TestoVisualizzabile, 1f, Minecraft.m_91087_().f_91062_, 16777215, true, PosizioneTesto.SINISTRA, true));

            Sfondo = new GuiGraphicsElement(new BLIT_Parametri(x, y, 0, 161, 143, 25, TEXTURE));
        }
        /**
         * Draws only the row background; m_88315_ calls it before super so the buttons paint over
         * it.
         */
        public void preRender(GuiGraphics gg){
            if(Attivo){
                Sfondo.render(gg);
            }
        }
        public void render(GuiGraphics gg){
            // Inactive rows force f_93624_ to false on all four buttons each frame, and active
            // rows set it back to true, placeholder buttons included.
            if(!this.Attivo){selectButton.f_93624_=deleteButton.f_93624_=ShareButton.f_93624_=UploadGlobal.f_93624_=false;return;}
            selectButton.f_93624_=deleteButton.f_93624_=ShareButton.f_93624_=UploadGlobal.f_93624_=true;
            if(this.tipo.equals(Tipo.SWM)){
                this.SharedBy.testoParametri.setTesto(this.scrollingTextSharedBy.TestoVisualizzabile);
                this.SharedBy.render(gg); //nome owner
            }
            this.Testo.testoParametri.setTesto(this.scrollingText.TestoVisualizzabile);
            this.Testo.render(gg); //nome
        }
        /**
         * On page 1 the tagged entry is parsed: server entries show the server blueprint name and
         * the server shared-by text, player entries the name and a shared-by line built from
         * name_owner. Other pages show the raw name. Nome keeps the full unparsed string, which
         * SelectedBlueprint parses again.
         */
        public void setNome(String nome){
            if(PageAttuale == 1){
                if(nome.contains("<server_bp_name>")){
                    this.scrollingText.changeText(Operazioni.getValueInsideTag(nome, "server_bp_name"));  
                    this.Testo.testoParametri.setTesto(Operazioni.getValueInsideTag(nome, "server_bp_name"));
                    this.scrollingTextSharedBy.changeText(Component.m_237115_("gui.portable_blueprints.tablet.shared_by_server").getString());  
                    this.SharedBy.testoParametri.setTesto(this.scrollingTextSharedBy.TestoVisualizzabile);
                }else{
                    this.scrollingText.changeText(Operazioni.getValueInsideTag(nome, "name"));  
                    this.Testo.testoParametri.setTesto(Operazioni.getValueInsideTag(nome, "name"));
                    this.scrollingTextSharedBy.changeText((Component.m_237115_("gui.portable_blueprints.tablet.shared_by")).getString().replace("", Operazioni.getValueInsideTag(nome, "name_owner")));  
                    this.SharedBy.testoParametri.setTesto(this.scrollingTextSharedBy.TestoVisualizzabile);
                }
            }else{
                this.scrollingText.changeText(nome);
                this.Testo.testoParametri.setTesto(nome);
            }
            Nome = nome;
        }

        /**
         * Scroll texts advance only when Tick is a multiple of 5; with TickCount cycling from 1 to
         * 20 that is ticks 5, 10, 15 and 20, so every fifth call.
         */
        public void tick(int Tick){
            if(Tick % 5 == 0)
                if(scrollingText != null)
                {
                    this.scrollingText.update();
                    this.scrollingTextSharedBy.update();
                }
        }
    }
    @Override
    public boolean m_7043_() {
        return false;
    }
}
