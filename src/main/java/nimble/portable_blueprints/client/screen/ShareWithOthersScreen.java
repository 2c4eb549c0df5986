/*
 * Shows the players a named blueprint can be shared with, as up to six scrollable rows, each with
 * a toggle button that asks the server to add or remove that share. The constructor calls
 * loadPlayerData, which asks the server for fresh share data and starts a daemon thread. That
 * thread waits for the client cache's list to be replaced, then builds DatiGiocatore entries, with
 * players already shared with first and other online players after them. It hands the entries back
 * to the client thread, where generaListaPlayer turns the slice picked by the scroll bar into
 * ItemDatiGiocatore rows. The per-tick update animates the loading grid and the scrolling title
 * and names, and render rebuilds the rows whenever the scroll value changes.
 */
package nimble.portable_blueprints.client.screen;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import nimble.portable_blueprints.client.ClientMethods;
import nimble.portable_blueprints.network.PacketHandler;
import nimble.portable_blueprints.network.SharedBlueprints.CtoS_AddShareWithOthers;
import nimble.portable_blueprints.network.SharedBlueprints.CtoS_RemoveShareWithOthers;
import nimble.portable_blueprints.network.ottieni_shared_blueprint_data.CtoS_SharedBlueprintData;

import obnozo.AdvancedButton;
import obnozo.AdvancedScrolling;
import obnozo.Operazioni;
import obnozo.RenderingMethods.GuiGraphicsElement;
import obnozo.RenderingMethods.PosizioneTesto;
import obnozo.ScrollingText;

public class ShareWithOthersScreen extends Screen {
    /**
     * One texture holds every sprite used here: the 133x151 panel at (0,0), row backgrounds at v
     * 236, the loading icon at u 178, and the reload, share, exit and scroll-bar images at u 188,
     * 203, 218, 232 and 244.
     */
    private static final ResourceLocation TEXTURE = new ResourceLocation("portable_blueprints", "textures/gui/player_share_list_gui.png");

    private int CentroX;
    private int CentroY;
    private int W;
    private int H;
    private String nome_bp;
    /**
     * Runs from 1 to 20 and then wraps, so the checks for multiples of 5 and 10 fire at steady
     * intervals and 0 never occurs.
     */
    private short TickCount = 1;
    /**
     * Stays false while a load is pending; it blocks generaListaPlayer and keeps the loading grid
     * drawn.
     */
    private boolean loading_complete = false;
    /**
     * Load generation counter. Each loadPlayerData call raises it, and a loader's callback applies
     * its result only if the counter still holds the value that call took.
     */
    private int caricamentoAttuale = 0;

    /**
     * The six visible row slots; empty slots stay null and every loop over them skips nulls.
     */
    ItemDatiGiocatore[] itemDatiGiocatori = new ItemDatiGiocatore[6];
    List<DatiGiocatore> DatiGiocatori = new ArrayList<>();
    private AdvancedScrolling scrolling;
    /**
     * Scroll value from the previous frame; render compares against it to decide whether the rows
     * must be rebuilt.
     */
    private double valPrecedenteScroll = 0;
    private AdvancedButton B_RELOAD;
    private AdvancedButton B_EXIT;
    /**
     * A 3x3 grid of loading cells, filled in row-major order by the init code.
     */
    private GuiGraphicsElement[] LoadingIcon = new GuiGraphicsElement[9];
    private GuiGraphicsElement Title;
    private ScrollingText TitleScrolling;
    private short nextLoadingIcon = 0;

    public ShareWithOthersScreen(String nome_bp) {
        super(Component.m_237119_());
        this.nome_bp = nome_bp;
        // The translated title has its "%v%" placeholder replaced by the blueprint name.
        TitleScrolling = new ScrollingText(Component.m_237115_("gui.portable_blueprints.share_with-others.title").getString().replace("%v%", nome_bp), 15);
        loadPlayerData();
    }

    @Override
    public void m_86600_() {
        super.m_86600_();

        // Rows get the same counter, so their names scroll on the same ticks as the title.
        for(ItemDatiGiocatore idg : itemDatiGiocatori) if (idg != null) idg.tick(TickCount);

        // Every 10 ticks the highlight moves on: the cell at nextLoadingIcon gets offsetY 0 and
        // the others 11. Across the nine cells, one full cycle takes 90 ticks.
        if (TickCount % 10 == 0) {
            nextLoadingIcon++;
            if (nextLoadingIcon >= LoadingIcon.length) nextLoadingIcon = 0;
            for (int x = 0; x < LoadingIcon.length; x++) {
                if (LoadingIcon[x] != null) {
                    if (x == nextLoadingIcon) LoadingIcon[x].blitParametri.offsetY = 0;
                    else LoadingIcon[x].blitParametri.offsetY = 11;
                }
            }
        }

        if(TickCount % 5 == 0) TitleScrolling.update();

        // Pre-increment, so the counter goes from 20 back to 1.
        if (++TickCount > 20) TickCount = 1;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Layout is recomputed from the current screen size, and every widget position below is an
        // offset from the centre.
        W = this.f_96543_;
        H = this.f_96544_;
        CentroX = W / 2;
        CentroY = H / 2;

        // The last two arguments come out to CentroY - 53 and CentroY + 52; the first row is also
        // placed at CentroY - 53.
        scrolling = new AdvancedScrolling(CentroX + 48, CentroY, 12, 15, new AdvancedScrolling.Image(TEXTURE, 0, 0, 232, 0, 12, 15), new AdvancedScrolling.Image(TEXTURE, 0, 0, 244, 0, 12, 15), CentroY - 27 - 34 + 8, CentroY + 58 - 34 + 28);
        this.m_142416_(scrolling);

        // The reload button starts a new load, and that load replaces any load still in flight.
        B_RELOAD = AdvancedButton.builder(Component.m_237113_(""), (button) -> loadPlayerData())
                .pos(CentroX - 60, CentroY - 71)
                .size(15, 15)
                .defaultImage(new AdvancedButton.Image(TEXTURE, CentroX - 60, CentroY - 71, 188, 0, 15, 15))
                .pressedImageTick(new AdvancedButton.Image(TEXTURE, CentroX - 60, CentroY - 71, 188, 30, 15, 15), 280)
                .hoverImage(new AdvancedButton.Image(TEXTURE, CentroX - 60, CentroY - 71, 188, 15, 15, 15))
                .tooltip(Tooltip.m_257550_(Component.m_237115_("gui.portable_blueprints.share_with-others.button_reload")))
                .build();
        this.m_142416_(B_RELOAD);

        B_EXIT = AdvancedButton.builder(Component.m_237113_(""), (button) -> B_Exit())
                .pos(CentroX + 47, CentroY - 70)
                .size(14, 14)
                .defaultImage(new AdvancedButton.Image(TEXTURE, CentroX + 47, CentroY - 70, 218, 0, 14, 14))
                .hoverImage(new AdvancedButton.Image(TEXTURE, CentroX + 47, CentroY - 70, 218, 14, 14, 14))
                .tooltip(Tooltip.m_257550_(Component.m_237115_("gui.portable_blueprints.share_with-others.button_exit")))
                .build();
        this.m_142416_(B_EXIT);

        // The title is drawn centred, in black, at CentroY - 63; render swaps in the current
        // scrolled text every frame.
        Title = new GuiGraphicsElement(
                new GuiGraphicsElement.TESTO_Parametri(
                        CentroX,
                        CentroY - 63,
                        TitleScrolling.TestoVisualizzabile,
                        1,
                        Minecraft.m_91087_().f_91062_,
                        0x000000,
                        false,
                        PosizioneTesto.CENTRO,
                        true
                )
        );

        for(int y = 0; y < 3; y++ ) {
            for (int x = 0; x < 3; x++) {
                // Cells are 17 px apart horizontally and 19 px apart vertically, starting at
                // (CentroX - 30, CentroY - 20); the cell at column x and row y goes in slot x + y
                // * 3.
                LoadingIcon[x + y * 3] = new GuiGraphicsElement(
                        new GuiGraphicsElement.BLIT_Parametri(
                                CentroX - 30 + x * 17,
                                CentroY - 20 + y * 19,
                                178,
                                11,
                                10,
                                11,
                                TEXTURE
                        )
                );
            }
        }

        // The rows are rebuilt so that their positions follow the freshly computed centre.
        generaListaPlayer();
    }

    private void B_Exit() {
        Minecraft.m_91087_().m_91152_(new TabletScreen());
    }

    @Override
    public void m_88315_(GuiGraphics gg, int mouseX, int mouseY, float delta) {
        // Rows are rebuilt only on frames where the scroll value has moved since the previous
        // frame.
        if (valPrecedenteScroll != scrolling.getValue()) {
            valPrecedenteScroll = scrolling.getValue();
            generaListaPlayer();
        }

        // The panel is drawn first, so the row backgrounds, the widgets and the title all sit on
        // top of it.
        gg.m_280218_(TEXTURE, CentroX - 66, CentroY - 75, 0, 0, 133, 151);

        // Exceptions while drawing rows are swallowed, so a row that fails cannot crash the
        // frame.
        try {
            // Pre render
            for (ItemDatiGiocatore idg : itemDatiGiocatori) if (idg != null) idg.preRender(gg);

            // Render
            super.m_88315_(gg, mouseX, mouseY, delta);

            // Post render
            for (ItemDatiGiocatore idg : itemDatiGiocatori) if (idg != null) idg.render(gg);
        } catch (Exception ignored) {}

        // The loading grid is drawn only while a load is pending; once loading_complete is set,
        // the rows take its place.
        if (!loading_complete) {
            for (int x = 0; x < LoadingIcon.length; x++) if (LoadingIcon[x] != null) LoadingIcon[x].render(gg);
        }

        Title.testoParametri.setTesto(TitleScrolling.TestoVisualizzabile);
        Title.render(gg);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // The scroll bar gets every press before the normal widget dispatch; the null check covers
        // events that arrive before init has created it.
        if (scrolling != null) scrolling._mouseClicked(mouseX, mouseY, button);
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        // Release events are passed on the same way, so the scroll bar learns when a press on it
        // ends.
        if (scrolling != null) scrolling._mouseReleased(mouseX, mouseY, button);
        return super.m_6348_(mouseX, mouseY, button);
    }

    public void generaListaPlayer() {
        // Until the loader thread's list is in DatiGiocatori, no rows are built and the loading
        // grid stays visible.
        if(!loading_complete) return;
        // Cancello la vecchia lista
        for (int x = 0; x < itemDatiGiocatori.length; x++) {
            // The old share buttons are removed from the screen's widgets so that they stop being
            // drawn and clicked.
            if (itemDatiGiocatori[x] != null) m_169411_(itemDatiGiocatori[x].ShareButton);
        }
        itemDatiGiocatori = new ItemDatiGiocatore[6];

        // Genero la nova lista
        int x = (int) (DatiGiocatori.size() * scrolling.getValue() - 6);
        if (x < 0) x = 0;

        int ripetizioni = 0;
        // Building stops at six rows or at the end of the list; if there are fewer entries, the
        // remaining slots stay null.
        while (ripetizioni < itemDatiGiocatori.length && x < DatiGiocatori.size()) {
            itemDatiGiocatori[ripetizioni] = new ItemDatiGiocatore(
                    DatiGiocatori.get(x),
                    CentroX - 59,
                    CentroY - 53 + ripetizioni * 20
            );
            m_142416_(itemDatiGiocatori[ripetizioni].ShareButton);

            x++;
            ripetizioni++;
        }
    }

    public void loadPlayerData() {
        // Clearing the flag first hides the rows and brings back the loading grid until this
        // load's callback runs.
        loading_complete = false;

        // Cancello la vecchia lista
        for (int x = 0; x < itemDatiGiocatori.length; x++) {
            if (itemDatiGiocatori[x] != null) {
                m_169411_(itemDatiGiocatori[x].ShareButton);
                itemDatiGiocatori[x] = null;
            }
        }
        DatiGiocatori.clear();

        // The cache's current list object is saved before the request is sent. The loader compares
        // by reference, so it moves on only once that field holds a different list object, not
        // when the old list's contents change.
        List<String> prima = ClientMethods.SharedWithMeBlueprints.SharedWithOthersBlueprints;
        // This call's generation number, kept for the check inside the callback.
        int caricamento = ++caricamentoAttuale;
        PacketHandler.sendToServer(new CtoS_SharedBlueprintData());

        // Player rows are built on a daemon thread so the screen opens before the server reply
        // arrives. The thread waits until the CtoS_SharedBlueprintData answer has replaced the
        // client cache's list before it reads it, and fills a list of its own.
        Thread tickerThread = new Thread(() -> {
            List<DatiGiocatore> nuoviDati = new ArrayList<>();
            try {
                while (ClientMethods.SharedWithMeBlueprints.SharedWithOthersBlueprints == prima) Thread.sleep(10);
                // Players this blueprint is already shared with come first and are marked as
                // shared.
                List<UUID> SharedWithPlayers = ClientMethods.SharedWithMeBlueprints.getAllSpecificSWOBPlayersUUID(nome_bp);
                for (UUID shared_with : SharedWithPlayers) {
                    nuoviDati.add(new DatiGiocatore(true, shared_with));
                    Thread.sleep(5);
                }

                // Next comes every player in the connection's player list except the local player
                // and those already added above, all marked as not shared.
                for (PlayerInfo info : Minecraft.m_91087_().m_91403_().m_105142_()) {
                    if (!Minecraft.m_91087_().f_91074_.m_20148_().equals(info.m_105312_().getId()) && !SharedWithPlayers.contains(info.m_105312_().getId())) {
                        nuoviDati.add(new DatiGiocatore(false, info.m_105312_().getId()));
                        Thread.sleep(25);
                    }
                }
            } catch (InterruptedException e) { Thread.currentThread().interrupt(); }

            // The list, the flag and the rows are set on the client thread, which renders the
            // rows and routes clicks to them, only after both loops finish, even when
            // interrupted. A load that a reload has replaced sets nothing.
            Minecraft.m_91087_().execute(() -> {
                // If a later loadPlayerData call has raised the counter, this callback is stale
                // and changes nothing.
                if (caricamento != caricamentoAttuale) return;
                // Entries are appended to the list that the newest call cleared.
                DatiGiocatori.addAll(nuoviDati);
                loading_complete = true;

                generaListaPlayer();
            });
        });
        // As a daemon, a loader still waiting does not keep the JVM alive.
        tickerThread.setDaemon(true);
        tickerThread.start();
    }

    private void SetShare(DatiGiocatore datiGiocatore) {
        PacketHandler.sendToServer(new CtoS_SharedBlueprintData());
        // Whether to remove or add the share is decided from the client cache as it stands when
        // the click is handled. Both requests carry the blueprint name, the local player's UUID
        // and the target player's UUID.
        if (ClientMethods.SharedWithMeBlueprints.ContieneSWOBlueprint(datiGiocatore.uuid_Player, nome_bp)) {
            PacketHandler.sendToServer(new CtoS_RemoveShareWithOthers(nome_bp, Minecraft.m_91087_().f_91074_.m_20148_(), datiGiocatore.uuid_Player));
        }
        else {
            PacketHandler.sendToServer(new CtoS_AddShareWithOthers(nome_bp, Minecraft.m_91087_().f_91074_.m_20148_(), datiGiocatore.uuid_Player));
        }
        PacketHandler.sendToServer(new CtoS_SharedBlueprintData());
        // The rows are recreated here, but each share button's pressed look is re-read from the
        // cache on every render.
        generaListaPlayer();
    }

    @Override
    public boolean m_7043_() { return false; }

    @Override
    public void m_7379_() {
        super.m_7379_();
    }

    /**
     * One visible row: a 100x20 background, the scrolling player name, a share toggle 64 px in,
     * and the player's face 81 px in.
     */
    public class ItemDatiGiocatore {
        final int posX;
        final int posY;
        final DatiGiocatore datiGiocatore;
        ScrollingText scrollingNome;

        public GuiGraphicsElement NOME;
        public AdvancedButton ShareButton;

        public ItemDatiGiocatore(DatiGiocatore datiGiocatore, int posX, int posY) {
            this.datiGiocatore = datiGiocatore;
            this.posX = posX;
            this.posY = posY;

            scrollingNome = new ScrollingText(datiGiocatore.nome, 10);

            NOME = new GuiGraphicsElement(
                    new GuiGraphicsElement.TESTO_Parametri(
                            this.posX + 2,
                            this.posY + 6,
                            scrollingNome.TestoVisualizzabile,
                            1,
                            Minecraft.m_91087_().f_91062_,
                            0xffffff,
                            false,
                            PosizioneTesto.SINISTRA,
                            true
                    )
            );

            ShareButton = AdvancedButton.builder(Component.m_237119_(), (button) -> SetShare(datiGiocatore))
                    .pos(this.posX + 64, this.posY + 3)
                    .size(15, 15)
                    .defaultImage(new AdvancedButton.Image(TEXTURE, this.posX + 64, this.posY + 3, 203, 0, 15, 15))
                    .pressedImageCondition(new AdvancedButton.Image(TEXTURE, this.posX + 64, this.posY + 3, 203, 15, 15, 15))
                    .build();
            // The initial toggle state comes from the snapshot taken during the load; render then
            // overwrites it with the live cache value.
            ShareButton.PressedImageCondition = datiGiocatore.isShared;
        }

        public void preRender(GuiGraphics gg) {
            gg.m_280218_(TEXTURE, this.posX, this.posY, 0, 236, 100, 20);
        }

        public void render(GuiGraphics gg) {
            if (datiGiocatore.ImageFaccia != null) {
                // Each face pixel is drawn as a filled 2x2 square at (posX + 81 + 2x, posY + 2 +
                // 2y), so the face appears at twice its image size. When no face was fetched, this
                // step is skipped.
                for (int x = 0; x < datiGiocatore.ImageFaccia.getWidth(); x++) {
                    for (int y = 0; y < datiGiocatore.ImageFaccia.getHeight(); y++) {
                        // Ottieni il colore del pixel come valore ARGB (0xAARRGGBB)
                        int color = datiGiocatore.ImageFaccia.getRGB(x, y);
                        int addX = 2 * x + this.posX + 81;
                        int addY = 2 * y + this.posY + 2;
                        gg.m_280509_(addX, addY, addX + 2, addY + 2, color);
                    }
                }
            }

            // The toggle's pressed look is refreshed from the cache every frame, so it follows
            // share changes made after the row was built.
            this.ShareButton.PressedImageCondition = ClientMethods.SharedWithMeBlueprints.ContieneSWOBlueprint(datiGiocatore.uuid_Player, ShareWithOthersScreen.this.nome_bp);

            this.NOME.render(gg);
        }

        public void tick(short tickCount) {
            // The name scroll advances every fifth tick, in step with the title.
            if (tickCount % 5 == 0) {
                this.scrollingNome.update();
                this.NOME.testoParametri.setTesto(this.scrollingNome.TestoVisualizzabile);
            }
        }
    }

    /**
     * A snapshot of one player, built on the loader thread. It holds the share flag from the time
     * of the load, the face image and a display name.
     */
    public class DatiGiocatore {

        final boolean isShared;
        final BufferedImage ImageFaccia;
        final UUID uuid_Player;
        final String nome;

        public DatiGiocatore(boolean isShared, UUID uuidPlayer) {
            String nome = "";

            this.isShared = isShared;
            this.uuid_Player = uuidPlayer;
            // The face may be null; the row's render checks for that before drawing it.
            this.ImageFaccia = Operazioni.getPlayerFace(uuidPlayer);

            String v = Operazioni.getPlayerNameFromUUID(uuidPlayer);
            // If the name lookup by UUID returns null, the name is taken from the connection's
            // player list. If the player is not there either, the translated "name not found" text
            // is used.
            if (v == null) {
                boolean trovato = false;
                for (PlayerInfo p : Minecraft.m_91087_().m_91403_().m_105142_()) {
                    if (p.m_105312_().getId().equals(uuidPlayer)) {
                        nome = p.m_105312_().getName();
                        trovato = true;
                        break;
                    }
                }
                if (!trovato)
                    nome = Component.m_237115_("gui.portable_blueprints.share_with-others.name_not_found").getString();
            }
            else nome = v;

            this.nome = nome;
        }
    }
}
