/*
 * Shows a portable blueprint's material list and its placement settings in a client screen. On
 * init it lays out a scroll bar, a row of toggle and rotate buttons, and a title, then asks the
 * server for the contents of the linked containers. Each frame, render counts the items needed
 * from the shared preview data in ClientMethods.VisualizeBlueprint, rebuilds up to six
 * ItemRequestWidget rows at the current scroll offset, and marks a row complete when the inventory
 * counts cover it. Button presses update the blueprint item's tag locally, send the same value to
 * the server, and reset the world preview.
 */
package nimble.portable_blueprints.client.screen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.Vec2;

import nimble.portable_blueprints.Events.RenderBlueprintsPreview;
import nimble.portable_blueprints.altro.Blueprint;
import nimble.portable_blueprints.client.ClientMethods;
import nimble.portable_blueprints.network.PacketHandler;
import nimble.portable_blueprints.network.update_item_blueprint_nbt.CtoS_UpdateItemBlueprintNBT;

import org.joml.Vector2i;

import obnozo.AdvancedButton;
import obnozo.AdvancedScrolling;
import obnozo.Operazioni;
import obnozo.RenderingMethods;
import obnozo.ScrollingText;

public class BlueprintScreen extends Screen {

    protected BlueprintScreen(Component pTitle) {
        super(pTitle);
    }

    /**
     * All panel art, button states, the scroll thumb and the row backgrounds are cut from this one
     * texture by UV offsets.
     */
    private static final ResourceLocation TEXTURE = new ResourceLocation("portable_blueprints", "textures/gui/blueprint_gui.png");

    /**
     * Screen size and its centre, set in init; every widget position is an offset from CentroX and
     * CentroY.
     */
    private int CentroX,CentroY,W,H;

    private AdvancedScrolling scrolling;
    /**
     * Index of the first item shown in the list; render recomputes it from the scroll bar and only
     * rebuilds the rows when it changes.
     */
    private int ScrollingValue = 0;

    /**
     * The six visible list rows; a null slot is an empty row.
     */
    private ItemRequestWidget[] itemRequestWidgets = new ItemRequestWidget[6];

    @Override
    protected void m_7856_() {
        // Sizes are copied from the screen's width and height fields after the super call, so a
        // resize that re-runs init lays everything out again.
        super.m_7856_();
        W = f_96543_;
        H = f_96544_;
        CentroX = W/2;
        CentroY = H/2;

        // The scroll thumb moves between CentroY-60 and CentroY+45, which matches the vertical
        // span of the six rows.
        scrolling = new AdvancedScrolling(CentroX+55,CentroY,12,15,
                new AdvancedScrolling.Image(TEXTURE,0,0,232,0,12,15),
                new AdvancedScrolling.Image(TEXTURE,0,0,244,0,12,15)
                , CentroY-60,CentroY+45);
        m_142416_(scrolling);


        // Starts with an empty string; render sets the blueprint's name once preview data has
        // arrived.
        Titolo = new RenderingMethods.GuiGraphicsElement(new RenderingMethods.GuiGraphicsElement.TESTO_Parametri(CentroX-81,CentroY-68,"", 1, Minecraft.m_91087_().f_91062_,0,false,
                RenderingMethods.PosizioneTesto.SINISTRA,true));




        // All buttons share the row at CentroY+62 and are spaced 16 pixels apart, from reload at
        // CentroX-80 to mirror Z at CentroX+52.
        int px = CentroX-80;
        int py = CentroY+62;
        B_Reload = AdvancedButton.builder(Component.m_237113_(""), (ig)->{
            Reload();
        }).pos(px,py).size(15,15).defaultImage(new AdvancedButton.Image(TEXTURE,px,py,241,15,15,15))
                .hoverImage(new AdvancedButton.Image(TEXTURE,px,py,241,30,15,15))
                .pressedImageTick( new AdvancedButton.Image(TEXTURE,px,py,241,45,15,15),60)
                .tooltip(Tooltip.m_257550_(Component.m_237115_("gui.portable_blueprints.blueprint.button_reload")))
                .build();
        m_142416_(B_Reload);

        px = CentroX+4;
        py = CentroY+62;
        B_ROTATE_RIGHT = AdvancedButton.builder(Component.m_237113_(""), (ig)-> RotateStructure(true,false)).pos(px,py).size(15,15).defaultImage(new AdvancedButton.Image(TEXTURE,px,py,0,211,15,15))
                .hoverImage(new AdvancedButton.Image(TEXTURE,px,py,0,226,15,15))
                .pressedImageTick( new AdvancedButton.Image(TEXTURE,px,py,0,241,15,15),60)
                .tooltip(Tooltip.m_257550_(Component.m_237115_("gui.portable_blueprints.blueprint.button_rotate_right")))
                .build();
        m_142416_(B_ROTATE_RIGHT);

        px = CentroX-12;
        py = CentroY+62;
        // Reset has no pressed image, so it shows no pressed state after a click.
        B_ROTATE_RESET = AdvancedButton.builder(Component.m_237113_(""), (ig)-> RotateStructure(false,true)).pos(px,py).size(15,15).defaultImage(new AdvancedButton.Image(TEXTURE,px,py,30,211,15,15))
                .hoverImage(new AdvancedButton.Image(TEXTURE,px,py,30,226,15,15))
                .tooltip(Tooltip.m_257550_(Component.m_237115_("gui.portable_blueprints.blueprint.button_rotate_reset")))
                .build();
        m_142416_(B_ROTATE_RESET);

        px = CentroX-28;
        py = CentroY+62;
        B_ROTATE_LEFT = AdvancedButton.builder(Component.m_237113_(""), (ig)-> RotateStructure(false,false)).pos(px,py).size(15,15).defaultImage(new AdvancedButton.Image(TEXTURE,px,py,15,211,15,15))
                .hoverImage(new AdvancedButton.Image(TEXTURE,px,py,15,226,15,15))
                .pressedImageTick( new AdvancedButton.Image(TEXTURE,px,py,15,241,15,15),60)
                .tooltip(Tooltip.m_257550_(Component.m_237115_("gui.portable_blueprints.blueprint.button_rotate_left")))
                .build();
        m_142416_(B_ROTATE_LEFT);


        px = CentroX+20;
        py = CentroY+62;
        // The mirror, skip and build-anyway buttons use a pressed image driven by a condition,
        // which render sets from the item's tag every frame so the icon shows the stored on/off
        // state.
        B_MIRROW_X = AdvancedButton.builder(Component.m_237113_(""), (ig)-> mirrowStructure((short)0)).pos(px,py).size(15,15).defaultImage(new AdvancedButton.Image(TEXTURE,px,py,45,211,15,15))
                .hoverImage(new AdvancedButton.Image(TEXTURE,px,py,45,226,15,15))
                .pressedImageCondition( new AdvancedButton.Image(TEXTURE,px,py,45,241,15,15))
                .tooltip(Tooltip.m_257550_(Component.m_237115_("gui.portable_blueprints.blueprint.button_mirrow_x")))
                .build();
        m_142416_(B_MIRROW_X);

        px = CentroX+36;
        py = CentroY+62;
        B_MIRROW_Y = AdvancedButton.builder(Component.m_237113_(""), (ig)-> mirrowStructure((short)1)).pos(px,py).size(15,15).defaultImage(new AdvancedButton.Image(TEXTURE,px,py,60,211,15,15))
                .hoverImage(new AdvancedButton.Image(TEXTURE,px,py,60,226,15,15))
                .pressedImageCondition( new AdvancedButton.Image(TEXTURE,px,py,60,241,15,15))
                .tooltip(Tooltip.m_257550_(Component.m_237115_("gui.portable_blueprints.blueprint.button_mirrow_y")))
                .build();
        m_142416_(B_MIRROW_Y);

        px = CentroX+52;
        py = CentroY+62;
        B_MIRROW_Z = AdvancedButton.builder(Component.m_237113_(""), (ig)-> mirrowStructure((short)2)).pos(px,py).size(15,15).defaultImage(new AdvancedButton.Image(TEXTURE,px,py,75,211,15,15))
                .hoverImage(new AdvancedButton.Image(TEXTURE,px,py,75,226,15,15))
                .pressedImageCondition( new AdvancedButton.Image(TEXTURE,px,py,75,241,15,15))
                .tooltip(Tooltip.m_257550_(Component.m_237115_("gui.portable_blueprints.blueprint.button_mirrow_z")))
                .build();
        m_142416_(B_MIRROW_Z);

        px = CentroX-44;
        py = CentroY+62;
        B_SKIP_OBSTRUCTION_BLOCK = AdvancedButton.builder(Component.m_237113_(""), (ig)-> skipObstructionBlock()).pos(px,py).size(15,15).defaultImage(new AdvancedButton.Image(TEXTURE,px,py,90,211,15,15))
                .hoverImage(new AdvancedButton.Image(TEXTURE,px,py,90,226,15,15))
                .pressedImageCondition( new AdvancedButton.Image(TEXTURE,px,py,90,241,15,15))
                .tooltip(Tooltip.m_257550_(Component.m_237115_("gui.portable_blueprints.blueprint.button_skip_obstruction_block")))
                .build();
        m_142416_(B_SKIP_OBSTRUCTION_BLOCK);

        px = CentroX-60;
        py = CentroY+62;
        B_BUILD_ANYWAY = AdvancedButton.builder(Component.m_237113_(""), (ig)-> buildAnyway()).pos(px,py).size(15,15).defaultImage(new AdvancedButton.Image(TEXTURE,px,py,105,226,15,15))
                .pressedImageCondition( new AdvancedButton.Image(TEXTURE,px,py,105,211,15,15))
                .tooltip(Tooltip.m_257550_(Component.m_237115_("gui.portable_blueprints.blueprint.button_build_anyway")))
                .build();
        m_142416_(B_BUILD_ANYWAY);


        // The container contents are requested before the first updateList, so the inventory
        // counts can arrive while the rows are still empty.
        richiediItemQuantityContainer();


        updateList();
    }

    /** Tasto Build Anyway */

    private void buildAnyway(){
        // When the flag exists, the packet carries the flipped value and the local tag is then
        // flipped the same way; sending first matters because both read the old value.
        if(blueprintItem.m_41784_().m_128441_("buildAnyway")){
            PacketHandler.sendToServer(new CtoS_UpdateItemBlueprintNBT(blueprintItem,"buildAnyway",!blueprintItem.m_41784_().m_128471_("buildAnyway")));
            blueprintItem.m_41784_().m_128379_("buildAnyway",!blueprintItem.m_41784_().m_128471_("buildAnyway"));
        }else{
            // When the flag is missing only the server is told true; the local tag is left without
            // the key, so the button reads as off until the item's tag gains the key.
            PacketHandler.sendToServer(new CtoS_UpdateItemBlueprintNBT(blueprintItem,"buildAnyway",true));
        }
    }


    /** Tasto saltare i blocchi se ostruiti */

    private void skipObstructionBlock(){
        if(blueprintItem.m_41784_().m_128441_("skipObstructionBlock")){
            PacketHandler.sendToServer(new CtoS_UpdateItemBlueprintNBT(blueprintItem,"skipObstructionBlock",!blueprintItem.m_41784_().m_128471_("skipObstructionBlock")));
            blueprintItem.m_41784_().m_128379_("skipObstructionBlock",!blueprintItem.m_41784_().m_128471_("skipObstructionBlock"));
        }else{
            PacketHandler.sendToServer(new CtoS_UpdateItemBlueprintNBT(blueprintItem,"skipObstructionBlock",true));
        }
    }


    /** Tasto Rotate */

    private void RotateStructure(boolean right,boolean reset){
        // Rotation steps only when the tag already holds rotateValue; the value wraps in 0..3, so
        // right from 3 gives 0 and left from 0 gives 3.
        if(blueprintItem.m_41784_().m_128441_("rotateValue")){
            short val = blueprintItem.m_41784_().m_128448_("rotateValue");
            if(reset) val=0;
            else{
                if(right){
                    val++;
                    if(val>3) val = 0;
                }else{
                    val--;
                    if(val<0) val = 3;
                }
            }
            PacketHandler.sendToServer(new CtoS_UpdateItemBlueprintNBT(blueprintItem,"rotateValue",val));
            blueprintItem.m_41784_().m_128376_("rotateValue",val);
        }

        // The preview is reset even when no rotation was stored, so the world preview is always
        // rebuilt after a rotate press.
        RenderBlueprintsPreview.CleanAndPrepare();
    }

    /** Tasto Mirrow */

    private void mirrowStructure(short xMir){
        // Each case toggles one axis flag; a missing key reads as false, so the first press stores
        // true both in the packet and locally.
        CompoundTag nbt = blueprintItem.m_41784_();
        switch (xMir){
            case 0 -> {
                PacketHandler.sendToServer(new CtoS_UpdateItemBlueprintNBT(blueprintItem,"mirrowX",!nbt.m_128471_("mirrowX")));
                nbt.m_128379_("mirrowX",!nbt.m_128471_("mirrowX"));
            }
            case 1 -> {
                PacketHandler.sendToServer(new CtoS_UpdateItemBlueprintNBT(blueprintItem,"mirrowY",!nbt.m_128471_("mirrowY")));
                nbt.m_128379_("mirrowY",!nbt.m_128471_("mirrowY"));
            }
            case 2 -> {
                PacketHandler.sendToServer(new CtoS_UpdateItemBlueprintNBT(blueprintItem,"mirrowZ",!nbt.m_128471_("mirrowZ")));
                nbt.m_128379_("mirrowZ",!nbt.m_128471_("mirrowZ"));
            }
        }
        // Resets the preview so the mirrored layout is drawn again.
        RenderBlueprintsPreview.CleanAndPrepare();
    }

    private AdvancedButton B_Reload,B_ROTATE_LEFT,B_ROTATE_RIGHT,B_ROTATE_RESET,B_MIRROW_X,B_MIRROW_Y,B_MIRROW_Z,B_SKIP_OBSTRUCTION_BLOCK,B_BUILD_ANYWAY;

    private void Reload(){
        CompoundTag nbt = blueprintItem.m_41784_();
        // Asks again for the preview data using the owner, name and size stored in the item's tag.
        ClientMethods.newVisualizeBlueprint(UUID.fromString(nbt.m_128461_("owner")),nbt.m_128461_("nome"),nbt.m_128451_("altezza"),nbt.m_128451_("lunghezzaX"),nbt.m_128451_("lunghezzaZ"),true);
        // Each old row's ticker is stopped before its slot is cleared, so no background loop keeps
        // running for a row that is gone.
        for(int x = 0;x<itemRequestWidgets.length;x++){
            if(itemRequestWidgets[x] != null) itemRequestWidgets[x].remove();
            itemRequestWidgets[x] = null;
        }
        // Clearing the cached data makes the next render rebuild the item counts from the new
        // preview data.
        BD = null;
        richiediItemQuantityContainer();
    }


    private int BlueprintFileQuantity = 0;
    private RenderingMethods.GuiGraphicsElement Titolo;

    @Override
    public void m_88315_(GuiGraphics gg, int mouseX, int mouseY, float delta) {
        // Counts are only rebuilt when new data has arrived or its block total changed, so the
        // parse below does not run every frame.
        if(ClientMethods.VisualizeBlueprint != null){
            if(BD == null || BD.getAllBlocksCount() != ultimaGrandezza){
                BD = ClientMethods.VisualizeBlueprint;
                Titolo.testoParametri.setTesto(BD.nome);

                ultimaGrandezza = BD.getAllBlocksCount();

                ItemQuantity.clear();

                // Pass 0 walks the solid blocks and pass 1 the non-solid ones, each grouped by
                // height; both add into the same counts.
                for(int v = 0;v<2;v++){
                    for(Integer altezza : v==0 ? BD.BlocksData.keySet() : BD.NotSolidBlocksData.keySet()){
                        for (Map.Entry<String, String> dati_blocco : v==0 ? BD.BlocksData.get(altezza).entrySet() : BD.NotSolidBlocksData.get(altezza).entrySet()) {
                            String blockdata = dati_blocco.getValue();
                            // Each entry holds the block id inside bid tags followed by a
                            // properties string, or the text "null" when the block has no
                            // properties.
                            String blockid = blockdata.substring(blockdata.indexOf("<bid>") + 5, blockdata.indexOf("</bid>"));
                            blockdata = blockdata.replaceFirst("<bid>" + blockid + "</bid>", "");


                            // With "null" the block's default state is used; otherwise the state
                            // is built from the properties string.
                            BlockState blockState = blockdata.equals("null") ? Operazioni.getBlockFromString(blockid).m_49966_() : Operazioni.getPropertiesStringToBlock(Operazioni.getBlockFromString(blockid), blockdata);

                            // Only the lower half of a two-part block is counted, so a door placed
                            // as two states needs one item.
                            if (blockState.m_61138_(BlockStateProperties.f_61401_) && blockState.m_61143_(BlockStateProperties.f_61401_).equals(DoubleBlockHalf.UPPER)) //scarta la parte superiore dei double block
                                continue;
                            // A bed is counted by its foot only, for the same reason.
                            if (blockState.m_61138_(BlockStateProperties.f_61391_) && blockState.m_61143_(BlockStateProperties.f_61391_).equals(BedPart.HEAD)) //scarta la testa dei letti
                                continue;


                            //cerca l'item corretto
                            ItemStack itemStack = Operazioni.getCorrectItemStackFromId(Operazioni.getBlockFromString(blockid));

                            // Blocks whose item resolves to air have nothing to collect and are
                            // left out of the list.
                            if(itemStack.m_150930_(Items.f_41852_)) continue; //scarta i blocchi che non hanno item "corretto" (aria)

                            // Counts one item per block state; three stone blocks at any heights
                            // give stone a count of 3.
                            if (ItemQuantity.containsKey(itemStack.m_41720_())) ItemQuantity.replace(itemStack.m_41720_(), ItemQuantity.get(itemStack.m_41720_()) + 1);
                            else ItemQuantity.put(itemStack.m_41720_(), 1);
                        }
                    }
                }

                updateList();
            }
        }

        // The first row follows the scroll bar: with 20 items and a scroll value of 0.5 this is
        // floor(10 - 6) = 4, so rows show items 4 to 9; negative results are clamped to 0.
        int ScrollingValue = (int)Math.floor(ItemQuantity.keySet().size() * scrolling.getValue() - 6);
        if(ScrollingValue<0) ScrollingValue = 0;
        if(this.ScrollingValue != ScrollingValue){
            this.ScrollingValue = ScrollingValue;
            updateList();
        }


        //info bottoni
        if(blueprintItem != null){
            // The pressed look of each toggle mirrors the stored flag, and a missing key shows the
            // button as off.
            if(B_MIRROW_X != null) B_MIRROW_X.PressedImageCondition = blueprintItem.m_41784_().m_128441_("mirrowX") ? blueprintItem.m_41784_().m_128471_("mirrowX") : false;
            if(B_MIRROW_Y != null) B_MIRROW_Y.PressedImageCondition = blueprintItem.m_41784_().m_128441_("mirrowY") ? blueprintItem.m_41784_().m_128471_("mirrowY") : false;
            if(B_MIRROW_Z != null) B_MIRROW_Z.PressedImageCondition = blueprintItem.m_41784_().m_128441_("mirrowZ") ? blueprintItem.m_41784_().m_128471_("mirrowZ") : false;
            if(B_SKIP_OBSTRUCTION_BLOCK != null) B_SKIP_OBSTRUCTION_BLOCK.PressedImageCondition = blueprintItem.m_41784_().m_128441_("skipObstructionBlock") ? blueprintItem.m_41784_().m_128471_("skipObstructionBlock") : false;
            if(B_BUILD_ANYWAY != null) B_BUILD_ANYWAY.PressedImageCondition = blueprintItem.m_41784_().m_128441_("buildAnyway") ? blueprintItem.m_41784_().m_128471_("buildAnyway") : false;
        }

        // The panel is drawn before super renders the widgets so the buttons and scroll bar sit on
        // top of it.
        gg.m_280218_(TEXTURE,CentroX-87,CentroY-80,0,0,176,161);
        super.m_88315_(gg, mouseX, mouseY, delta);

        if(BD != null) Titolo.render(gg);

        // A row is complete when the inventory count for its item is at least the number needed;
        // an item absent from the map leaves its row incomplete.
        Map<Item,Integer> itemQuantityFromInventory = ClientMethods.ItemDentroInventari;
        for(ItemRequestWidget bw : itemRequestWidgets){
            if(bw == null) continue;
            bw.render(gg);
            if(itemQuantityFromInventory.containsKey(bw.item) && itemQuantityFromInventory.get(bw.item) >= bw.ItemNeeded)
                bw.completato(true);
            else
                bw.completato(false);
        }
        // Runs one extra rebuild on the first frame, after init has already filled the rows once.
        if(FirstLoad) {
            FirstLoad = false;
            updateList();
        }
    }

    /**
     * One row of the list: item icon, scrolling name, needed quantity and background, with its own
     * background loop that advances the name scroll.
     */
    public class ItemRequestWidget{
        public ItemRequestWidget(int x, int y, Item item){
            this.x = x;
            this.y = y;
            this.item = item;

            NomeScrolling = new ScrollingText(new ItemStack(item).m_41786_().getString(),18);

            Nome = new RenderingMethods.GuiGraphicsElement(new RenderingMethods.GuiGraphicsElement.TESTO_Parametri(x+22,y+6,NomeScrolling.TestoVisualizzabile,1,Minecraft.m_91087_().f_91062_,0XFFFFFF
                    ,true, RenderingMethods.PosizioneTesto.SINISTRA,true));
            // ItemNeeded is still 0 here; render replaces the text from ItemNeeded every frame, so
            // setItemNeeded after construction is enough.
            QuantityNeeded = new RenderingMethods.GuiGraphicsElement(new RenderingMethods.GuiGraphicsElement.TESTO_Parametri(x+22,y+15,String.valueOf(ItemNeeded),1,Minecraft.m_91087_().f_91062_,0XFFFFFF
                    ,true, RenderingMethods.PosizioneTesto.SINISTRA,true));

            Sfondo = new RenderingMethods.GuiGraphicsElement(new RenderingMethods.GuiGraphicsElement.BLIT_Parametri(x,y,0,161,143,25,TEXTURE));

            // The loop counts ticks 1 to 20 every 50 ms until remove clears isRunning; tick
            // advances the name every fifth count, which is every 250 ms.
            Thread tickerThread = new Thread(() -> {
                short tickCount = 1;
                try {
                    while (isRunning) {
                        tick(tickCount);
                        tickCount++;
                        if (tickCount > 20) {
                            tickCount = 1;
                        }
                        Thread.sleep(50); // un tick ogni 50 ms
                    }
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            });
            // As a daemon the loop does not keep the program alive on exit.
            tickerThread.setDaemon(true);
            tickerThread.start();
        }

        public int x,y;
        public Item item;
        public ScrollingText NomeScrolling;
        public RenderingMethods.GuiGraphicsElement Nome, QuantityNeeded, Sfondo;
        public int ItemNeeded = 0;

        public void render(GuiGraphics gg){
            // A completed row gets the formatting code that strikes the name through, and turns
            // green instead of white.
            Nome.testoParametri.setTesto(completato ? "§m" + NomeScrolling.TestoVisualizzabile : NomeScrolling.TestoVisualizzabile);
            Nome.testoParametri.color = completato ? 0X00FF00 : 0XFFFFFF;
            Nome.render(gg);
            QuantityNeeded.testoParametri.setTesto(getStringItemNeeded());
            QuantityNeeded.render(gg);
            Sfondo.render(gg);

            // The icon sits 2 pixels inside the row's top-left corner.
            RenderingMethods.RenderItemInGui(gg,new Vector2i(x+2,y+2), Vec2.f_82462_,1,new ItemStack(item));
        }

        public void setItemNeeded(int a){
            ItemNeeded = a;
        }

        /**
         * Splits the count into full stacks plus a remainder: with a stack size of 64, 150 gives
         * "64x2 + 22", 128 gives "64x2", and 40 gives "40".
         */
        private String getStringItemNeeded(){
            String v = "";
            int maxStack = new ItemStack(item).m_41741_();
            int quantitaMaxStack = (int) Math.floor(ItemNeeded/maxStack);
            int restanti = ItemNeeded - quantitaMaxStack*maxStack;
            if(quantitaMaxStack > 0){
                v += maxStack + "x" + quantitaMaxStack;
                if(restanti > 0) v += " + " + restanti;
            }else{
                v += ItemNeeded;
            }
            return v;
        }

        public boolean isRunning = true;

        private void tick(int TickCount){
            if(TickCount % 5 == 0 && NomeScrolling != null) NomeScrolling.update();
        }

        /**
         * Only stops the ticker loop; the caller still has to drop the row from its slot.
         */
        public void remove(){
            isRunning = false;
        }

        public boolean completato = false;
        public void completato(boolean b) {
            completato = b;
        }
    }



    private int ultimaGrandezza = 0;
    private Blueprint.BlueprintDatas BD = null;

    private Map<Item,Integer> ItemQuantity = new HashMap<>();


    /**
     * Fills up to six rows from the item counts, starting at ScrollingValue. Slots past the end
     * are emptied after their old widget's ticker is stopped, and an empty map empties every slot.
     */
    private void updateList(){
        for(int x = 0;x<itemRequestWidgets.length;x++){
            if(itemRequestWidgets[x] != null)
                itemRequestWidgets[x].remove();

            int sv = x + ScrollingValue;
            if(sv < ItemQuantity.keySet().size()){
                // Rows are spaced 20 pixels apart from CentroY-60, and the item for slot x is the
                // key at position x plus the scroll offset in the map's key order.
                itemRequestWidgets[x] = new ItemRequestWidget(CentroX-80,CentroY-60+(20*x),ItemQuantity.keySet().stream().toList().get(sv));
                itemRequestWidgets[x].setItemNeeded(ItemQuantity.get(ItemQuantity.keySet().stream().toList().get(sv)));
            }else{
                itemRequestWidgets[x] = null;
            }
        }
    }

    /**
     * Starts true so render's first frame runs one extra list rebuild, then stays false.
     */
    boolean FirstLoad = true;


    public void richiediItemQuantityContainer(){
        // Sends the positions given to the constructor; the answer fills the inventory counts that
        // render checks.
        ClientMethods.mandaRichiestaItemQuantityContainer(posContainer);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // The scroll bar gets the click before super, so its drag starts even when super handles
        // the click for a button.
        if(scrolling != null) scrolling._mouseClicked(mouseX,mouseY,button);

        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        // Forwarding the release ends any drag on the scroll bar.
        if(scrolling != null) scrolling._mouseReleased(mouseX,mouseY,button);
        return super.m_6348_(mouseX, mouseY, button);
    }

    /**
     * Returning false keeps the game running while this screen is open.
     */
    public boolean m_7043_() {
        return false;
    }

    private List<BlockPos> posContainer = new ArrayList<>();
    private ItemStack blueprintItem = null;

    /**
     * Stores the item whose tag the buttons edit and the container positions whose contents are
     * requested; the title is empty because the blueprint name is drawn separately.
     */
    public BlueprintScreen(ItemStack itemBlueprint, List<BlockPos> PosContainer) {
        super(Component.m_237119_());
        blueprintItem = itemBlueprint;
        posContainer = PosContainer;
    }


    @Override
    public void m_7861_() {
        // Stops every row's ticker when the screen closes, so no loops keep running after the
        // screen is gone.
        for(ItemRequestWidget irw : itemRequestWidgets)
            if(irw != null) irw.remove();

        super.m_7861_();
    }
}
