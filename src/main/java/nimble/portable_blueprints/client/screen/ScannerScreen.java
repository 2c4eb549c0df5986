/*
 * Draws a client screen where the player names a blueprint and asks the server to build it from
 * two corner coordinates stored on an item. On construction and on the first frames it sends
 * numbered requests to the server: 507 for a structure block limit, 508 for a per-player blueprint
 * limit, and a saved-blueprint count. The answers are read back from ClientMethods under the same
 * ids on every frame. Each frame then enables or disables the naming widgets against those limits.
 * A settings view replaces the main widgets by clearing the screen and running the widget setup
 * again.
 */
package nimble.portable_blueprints.client.screen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec2;

import nimble.portable_blueprints.client.ClientMethods;
import nimble.portable_blueprints.network.CtoS_CreateBlueprint;
import nimble.portable_blueprints.network.PacketHandler;
import nimble.portable_blueprints.network.controllo_esiste_blueprint.CtoS_BlueprintExist;
import nimble.portable_blueprints.network.ottieni_quantita_blueprint.CtoS_BlueprintQuantity;
import nimble.portable_blueprints.network.richiesta_contenuto.CtoS_RichiestaGamerule;

import obnozo.AdvancedButton;
import obnozo.AdvancedButton.Image;
import obnozo.Operazioni;
import obnozo.RenderingMethods;
import obnozo.RenderingMethods.GuiGraphicsElement;
import obnozo.RenderingMethods.GuiGraphicsElement.TESTO_Parametri;
import obnozo.RenderingMethods.PosizioneTesto;

public class ScannerScreen extends Screen {
    private final static ResourceLocation TEXTURE = new ResourceLocation("portable_blueprints", "textures/gui/scanner_gui.png");

    private int CentroX;
    private int CentroY;
    private int W;
    private int H;
    private final ItemStack item;

    private EditBox editBox;
    private AdvancedButton confirmButton;
    private AdvancedButton SettingsButton;
    private AdvancedButton BackButton;
    private AdvancedButton CHECKBOX_CREATIVE_BLOCKS;
    private GuiGraphicsElement Label;
    private GuiGraphicsElement TestoPulsante;
    /**
     * Last accepted edit box text, kept in a field so that rebuilding the widgets (for example
     * when returning from settings) puts the typed name back.
     */
    private String valoreEditBox = "";
    /**
     * Starts at -1 so the first frame knows the saved count has not been asked for yet; after that
     * it is copied from ClientMethods on every frame.
     */
    private int nBlueprintSalvati = -1;
    private int quantitaBlocchi = -1;
    /**
     * Kept false while widgets are being rebuilt so render skips the parts that use Label and the
     * other rebuilt fields.
     */
    private boolean initFinito = false;
    public static final String CharNonConsentiti = "";

    private boolean settingsOpen = false;
    /**
     * Static, so it is shared by every instance and keeps its value when the screen is closed and
     * opened again.
     */
    public static boolean SETTINGS_CREATIVE_BLOCKS = false;
    /**
     * Leaves item null, which makes CreateBlueprint return before sending anything.
     */
    protected ScannerScreen(Component component) {
        super(component);
        this.item = null;
    }

    public ScannerScreen(ItemStack item, int quantitaBlocchi) {
        super(Component.m_237119_());
        this.item = item;
        this.quantitaBlocchi = quantitaBlocchi;
        // Asks for the structure block limit under id 507, which render later reads back with
        // getRichiestaInteger(507).
        PacketHandler.sendToServer(new CtoS_RichiestaGamerule(507, CtoS_RichiestaGamerule.TipoRichiesta.MAX_STRUCTURE_BLOCK_COUNT));
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();

        initFinito = false;

        W = this.f_96543_;
        H = this.f_96544_;

        // Every widget and the 176x71 background are placed as offsets from this centre, so all of
        // them move together when the window is resized.
        CentroX = W/2;
        CentroY = H/2;


        // Only one of the two layouts is built per call; fields from the other layout keep
        // whatever they held before.
        if (settingsOpen) {
            BackButton = AdvancedButton.builder(Component.m_237113_(""), button -> closeSettings())
                    .pos(CentroX+70, CentroY+17)
                    .size(14, 14)
                    .defaultImage(new Image(TEXTURE, CentroX+70, CentroY+17, 213, 228, 14, 14))
                    .hoverImage(new Image(TEXTURE, CentroX+70, CentroY+17, 213, 242, 14, 14))
                    .tooltip(Tooltip.m_257550_(Component.m_237115_("gui.portable_blueprints.scanner.back_button.tooltip")))
                    .build();

            CHECKBOX_CREATIVE_BLOCKS = AdvancedButton.builder(Component.m_237113_(""), button -> changeCreativeBlockCheckBox())
                    .pos(CentroX+70, CentroY-15)
                    .size(14, 14)
                    .defaultImage(new Image(TEXTURE, CentroX+70, CentroY-15, 227, 228, 14, 14))
                    .pressedImageCondition(new Image(TEXTURE, CentroX+70, CentroY-15, 227, 242, 14, 14))
                    .build();

            this.m_142416_(BackButton);
            this.m_142416_(CHECKBOX_CREATIVE_BLOCKS);

        } else {
            editBox = new EditBox(this.f_96547_, CentroX - 60, CentroY - 6, 120,  20, Component.m_237113_(""));
            editBox.m_94199_(25);
            editBox.m_94182_(true);
            editBox.m_94194_(true);
            editBox.m_94144_(valoreEditBox);
            editBox.m_94190_(true);
            editBox.m_94151_(this::EditBoxValueChange);

            confirmButton = AdvancedButton.builder(Component.m_237113_(""), button -> CreateBlueprint(button))
                    .pos(CentroX-40, CentroY+12)
                    .size(80, 24)
                    .defaultImage(new Image(TEXTURE, CentroX-40, CentroY+12,176, 0,80,24))
                    .pressedImageTick(new Image(TEXTURE,CentroX-40, CentroY+12,176, 24,80,24), 280)
                    .fontSize(1.5f)
                    .build();

            SettingsButton = AdvancedButton.builder(Component.m_237113_(""), button -> openSettings())
                    .pos(CentroX+69, CentroY+16)
                    .size(15, 15)
                    .defaultImage(new Image(TEXTURE, CentroX+69, CentroY+16,241, 226,15,15))
                    .hoverImage(new Image(TEXTURE, CentroX+69, CentroY+16,241, 241,15,15))
                    .tooltip(Tooltip.m_257550_(Component.m_237115_("gui.portable_blueprints.scanner.settings_button.tooltip")))
                    .build();

            TESTO_Parametri ett = new TESTO_Parametri(CentroX, CentroY-24, Component.m_237115_("gui.portable_blueprints.scanner.title_add").getString(), 1.0f, Minecraft.m_91087_().f_91062_, 0xffffff, false, PosizioneTesto.CENTRO, true);
            Label = new GuiGraphicsElement(ett);

            TESTO_Parametri ett2 = new TESTO_Parametri(CentroX, CentroY+24, Component.m_237115_("gui.portable_blueprints.scanner.button_v2").getString(), 1.5f, Minecraft.m_91087_().f_91062_, 0, false, PosizioneTesto.CENTRO, true);
            TestoPulsante = new GuiGraphicsElement(ett2);

            this.m_142416_(editBox);
            this.m_142416_(confirmButton);
            this.m_142416_(SettingsButton);

            // Runs the value handler on the restored text so an existence check for that name is
            // sent again after each rebuild.
            EditBoxValueChange(valoreEditBox);
        }


        initFinito = true;
    }

    /**
     * Accepts the new text only if none of its characters appear in CharNonConsentiti; otherwise
     * it puts the last accepted value back into the box. Either way it asks the server, under id
     * 2058, whether a blueprint with the box's current name exists.
     */
    private void EditBoxValueChange(String valore) {
        boolean char_consentiti = true;

        for (char v : valore.toCharArray()) {
            if (CharNonConsentiti.indexOf(v) >= 0) {
                char_consentiti = false;
                break;
            }
        }

        if (char_consentiti) valoreEditBox = valore;
        else editBox.m_94144_(valoreEditBox);

        PacketHandler.sendToServer(new CtoS_BlueprintExist(2058, editBox.m_94155_()));
    }

    private void CreateBlueprint(AdvancedButton button) {
        // Blocks creation once the limit is reached: with a limit of 5 and 5 saved blueprints, 5 <
        // 5 is false and the method returns.
        if (! (nBlueprintSalvati < ClientMethods.getRichiestaInteger(508))) return;
        if (item == null) return;
        // Names made only of spaces are rejected: "   " becomes "" after the spaces are removed.
        if (editBox.m_94155_().replaceAll(" ", "").equals("")) return;
        // Both corners are parsed from strings stored in the item's tag under coordinateAngolo1
        // and coordinateAngolo2. They are sent together with the name and the creative-blocks
        // setting.
        PacketHandler.sendToServer(new CtoS_CreateBlueprint(new BlockPos(Operazioni.getVec3iFromString(item.m_41784_().m_128461_("coordinateAngolo1"))), new BlockPos(Operazioni.getVec3iFromString(item.m_41784_().m_128461_("coordinateAngolo2"))), editBox.m_94155_(), SETTINGS_CREATIVE_BLOCKS));
        // Records the name in the shared reload list, skipping it if it is already there so the
        // list holds no duplicates.
        if (!ClientMethods.ForzaReloadPerQuesteBlueprints.contains(editBox.m_94155_())) ClientMethods.ForzaReloadPerQuesteBlueprints.add(editBox.m_94155_());
        this.f_96541_.f_91074_.m_6915_();
    }


    @Override
    public void m_88315_(GuiGraphics gg, int mouseX, int mouseY, float delta) {
        // The background is drawn before the superclass render so the widgets appear on top of it.
        gg.m_280218_(TEXTURE, CentroX-87, CentroY-35, 0, 0, 176, 71);

        super.m_88315_(gg, mouseX, mouseY, delta);

        // While the stored count is still -1, this frame sends the limit and count requests again.
        if (nBlueprintSalvati == -1) {
            PacketHandler.sendToServer(new CtoS_RichiestaGamerule(508, CtoS_RichiestaGamerule.TipoRichiesta.MAX_BLUEPRINTS_FOR_PLAYER));
            PacketHandler.sendToServer(new CtoS_BlueprintQuantity());
        }
        nBlueprintSalvati = ClientMethods.getQuantitaFileBlueprint();
        // Copies the static setting into the checkbox's pressed-image flag every frame, so a
        // toggle shows up on the next frame.
        if (CHECKBOX_CREATIVE_BLOCKS != null) CHECKBOX_CREATIVE_BLOCKS.PressedImageCondition = SETTINGS_CREATIVE_BLOCKS;
        if (!initFinito) return;
        if (settingsOpen) {
            RenderingMethods.GuiGraphicsTestoScalato(gg, Component.m_237115_("gui.portable_blueprints.scanner.checkbox.creative_blocks").getString(), 0.7f, Minecraft.m_91087_().f_91062_, new Vec2(CentroX-80, CentroY-12), 0, false, PosizioneTesto.SINISTRA, true);
        } else {
            // The widgets are locked if either limit is hit. For example, with a 32768 block
            // limit, a 40000 block selection fails the second test even when blueprint slots
            // remain.
            if (!(nBlueprintSalvati < ClientMethods.getRichiestaInteger(508)) || !(quantitaBlocchi <= ClientMethods.getRichiestaInteger(507))) {

                // When both limits are exceeded, the blueprint-count message wins over the
                // block-count message.
                if (nBlueprintSalvati >= ClientMethods.getRichiestaInteger(508)) {
                    Label.testoParametri.setTesto(Component.m_237115_("gui.portable_blueprints.scanner.title_max_blueprint_reached").getString().replace("", String.valueOf(ClientMethods.getRichiestaInteger(508))));
                    Label.testoParametri.color = 0xff0000;
                } else {
                    String testo = Component.m_237115_("gui.portable_blueprints.scanner.title_max_structure_count").getString().replace("", String.valueOf(quantitaBlocchi)).replace("", String.valueOf(ClientMethods.getRichiestaInteger(507)));
                    Label.testoParametri.setTesto(testo.replace("", String.valueOf(ClientMethods.getRichiestaInteger(507))));
                    Label.testoParametri.color = 0xff0000;
                }

                // These states are reset on every frame in both branches, so the widgets follow
                // the server values as soon as they change.
                editBox.m_94186_(false);
                editBox.m_94194_(false);
                confirmButton.f_93624_ = false;
                SettingsButton.f_93624_ = false;

            } else {
                editBox.m_94186_(true);
                editBox.m_94194_(true);
                confirmButton.f_93624_ = true;
                SettingsButton.f_93624_ = true;

                // A reply of 0 shows the add wording in white and 1 shows the replace wording in
                // red. Any other value leaves the previous text and colours unchanged.
                if (ClientMethods.getRichiestaBooleana(2058) == 0) {
                    editBox.m_94202_(0xffffff);
                    TestoPulsante.testoParametri.setTesto(Component.m_237115_("gui.portable_blueprints.scanner.button_v1").getString());
                    Label.testoParametri.setTesto(Component.m_237115_("gui.portable_blueprints.scanner.title_add").getString());
                    Label.testoParametri.color = 0xffffff;
                }
                else if (ClientMethods.getRichiestaBooleana(2058) == 1) {
                    editBox.m_94202_(0xff0000);
                    TestoPulsante.testoParametri.setTesto(Component.m_237115_("gui.portable_blueprints.scanner.button_v2").getString());
                    Label.testoParametri.setTesto(Component.m_237115_("gui.portable_blueprints.scanner.title_replace").getString());
                    Label.testoParametri.color = 0xff0000;
                }

                // The button caption turns green while the mouse is over the confirm button and
                // goes back to black otherwise.
                if (confirmButton.m_5953_(mouseX ,mouseY)) {
                    TestoPulsante.testoParametri.color = 0x00ff00;
                } else {
                    TestoPulsante.testoParametri.color = 0;
                }
                TestoPulsante.render(gg);
            }

            Label.render(gg);
        }


    }

    /**
     * The view switch takes effect only through re_init, which rebuilds the widgets for the new
     * view.
     */
    public void openSettings() {
        settingsOpen = true;
        re_init();
    }

    public void closeSettings() {
        settingsOpen = false;
        re_init();
    }

    private void re_init() {
        // Removes the first entry until the list is empty, so widgets from the previous view are
        // not left on screen alongside the new ones.
        while (this.f_169369_.size() > 0) {
            this.m_169411_((GuiEventListener) this.f_169369_.get(0));
        }

        this.m_7856_();
    }

    /**
     * Only flips the static flag; the checkbox image catches up on the next render through the
     * copy at the start of render.
     */
    public void changeCreativeBlockCheckBox() {
        SETTINGS_CREATIVE_BLOCKS = !SETTINGS_CREATIVE_BLOCKS;
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
