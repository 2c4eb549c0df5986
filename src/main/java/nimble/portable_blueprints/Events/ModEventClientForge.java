/*
 * Client-side Forge handlers for the scanner and blueprint items, with all shared state in static
 * fields. Render events draw queued item-placement animations after solid blocks. After
 * translucent blocks they draw the scanner's selection box and yellow outlines for positions
 * stored in the held blueprint's NBT. Mouse scrolling either changes the scanner's scroll distance
 * or shifts the blueprint's origin by sending an NBT update to the server. A client tick sends
 * three requests a second after joining a world, guarded by hasJoinedWorld, and logging out resets
 * that flag and the other shared state.
 */
package nimble.portable_blueprints.Events;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Tuple;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import nimble.portable_blueprints.client.ClientMethods;
import nimble.portable_blueprints.client.screen.TabletScreen;
import nimble.portable_blueprints.init.ModItems;
import nimble.portable_blueprints.items.Scanner;
import nimble.portable_blueprints.network.PacketHandler;
import nimble.portable_blueprints.network.ServerBlueprints.CtoS_ServerBlueprintsData;
import nimble.portable_blueprints.network.ottieni_shared_blueprint_data.CtoS_SharedBlueprintData;
import nimble.portable_blueprints.network.richiesta_contenuto.CtoS_RichiestaGamerule;
import nimble.portable_blueprints.network.save_global_blueprint.StoC_SaveGlobalBlueprint;
import nimble.portable_blueprints.network.update_item_blueprint_nbt.CtoS_UpdateItemBlueprintNBT;

import obnozo.Operazioni;
import obnozo.RenderingGraphics;
import obnozo.RenderingMethods;

@Mod.EventBusSubscriber(modid = "portable_blueprints", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class ModEventClientForge {
    
    /**
     * Active placement animations. Each render pass draws them all and then drops those that have
     * finished.
     */
    public static List<AnimazionePosizionamentoBlocco> AnimPosBlocks = new ArrayList<AnimazionePosizionamentoBlocco>();
    
    //per l'albero, lista di tutti i blocci
    public static List<Tuple<BlockState, Vec3>> datiBlocchi = new ArrayList<Tuple<BlockState, Vec3>>();

    //offset all'albero
    public static BlockPos offsetVisualizeBlueprint = BlockPos.f_121853_;

    public static BlockPos ultimaLXAltezzaLZSalvata = BlockPos.f_121853_;

    /**
     * Start point of the scanner box animation. It resets to zero once both corners are set and
     * the animation has ended.
     */
    public static Vec3 posPrima = Vec3.f_82478_;
    /**
     * Last interpolated position of the moving corner. It is null while the box is at rest, so the
     * next animation starts from corner 1.
     */
    public static Vec3 posNonFinita = Vec3.f_82478_;
    /**
     * Target the moving corner is heading to. A change in the ghost corner is detected by
     * comparing against it.
     */
    public static Vec3 posTarget = Vec3.f_82478_;
    /**
     * Holds the time the scanner box animation ends (set to now plus 300 ms), not when it starts.
     */
    public static Long inizioAnim = System.currentTimeMillis();

    @SubscribeEvent
    public static void renderLevelStageEvent(RenderLevelStageEvent event) {
        //blocco animazione posizionamento blocco
        if(event.getStage().equals(RenderLevelStageEvent.Stage.AFTER_SOLID_BLOCKS)){
            // Placement animations are drawn at this earlier stage; the scanner box and blueprint
            // outlines wait for the translucent stage.
            renderAnimazionePosizionamentoBlocco(event);

        } else if(event.getStage().equals(RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS)){

            //leggiamo il nbt dello scaner
            renderHoloScannerSelectionBox(event);

            //leggiamo il nbt del selettore blocchi
            ItemStack item = Minecraft.m_91087_().f_91074_.m_21120_(InteractionHand.MAIN_HAND);
            // The scanner box has already been drawn at this point, so this return only skips the
            // blueprint outlines.
            if(!ModItems.getBlueprintItems().contains(item.m_41720_())) return;

            CompoundTag nbt = item.m_41784_();
            if(nbt.m_128441_("inventari_blocco_selezionati")){
                // Positions are joined with "!;!". A trailing separator leaves an empty piece,
                // which the next line skips.
                for (String pos : nbt.m_128461_("inventari_blocco_selezionati").split("!;!")) {
                    if(pos.equals("")) continue;
                    
                    Vec3i v_ = Operazioni.getVec3iFromString(pos);
                    Vec3 v = new Vec3(v_.m_123341_(), v_.m_123342_(), v_.m_123343_());
                    // The same point is passed as both corners, so each outline covers a single
                    // block.
                    RenderingGraphics.renderBorderBox(
                        event.getPoseStack(),
                        event.getProjectionMatrix(),
                        v,
                        v,
                        new Vec3(1, 1, 0) , //giallo
                        1f,
                        true
                    );
                }
            }
        }
    }

    private static void renderAnimazionePosizionamentoBlocco(RenderLevelStageEvent event){
        
        // Finished entries are collected first and removed after the loop. Removing inside the
        // for-each would throw ConcurrentModificationException.
        List<AnimazionePosizionamentoBlocco> daRimuovere = new ArrayList<AnimazionePosizionamentoBlocco>();
        for (AnimazionePosizionamentoBlocco apb : AnimPosBlocks) {
            apb.render(event.getPoseStack());
            
            if(apb.animazioneFinita) daRimuovere.add(apb);
        }

        for (AnimazionePosizionamentoBlocco apb : daRimuovere) AnimPosBlocks.remove(apb);

    }

    //TODO: Fixa questo robaccia
    public static void renderHoloScannerSelectionBox(RenderLevelStageEvent event){

        Minecraft mc = Minecraft.m_91087_();
        Player player = mc.f_91074_;

        // The scanner must be in the main hand and m_41783_ must return non-null; otherwise
        // nothing is drawn.
        if(player != null && player.m_21120_(InteractionHand.MAIN_HAND).m_150930_(ModItems.SCANNER.get()) && player.m_21120_(InteractionHand.MAIN_HAND).m_41783_() != null){
            ItemStack item = player.m_21120_(InteractionHand.MAIN_HAND);

            CompoundTag nbt = item.m_41784_();

            // A missing flag counts as false.
            boolean angolo1 = nbt.m_128441_("angolo1") ? nbt.m_128471_("angolo1") : false;
            boolean angolo2 = nbt.m_128441_("angolo2") ? nbt.m_128471_("angolo2") : false;
            boolean angoloFantasma = nbt.m_128441_("angoloFantasma") ? nbt.m_128471_("angoloFantasma") : false;
            
            Vec3i posAngolo1 = null;
            Vec3i posAngolo2 = null;

            // Case order matters. With no first corner, the ghost corner is both ends. With only
            // the first corner, the box stretches to the ghost. With both set, it is static. Any
            // other mix leaves posAngolo1 and posAngolo2 null and nothing is drawn.
            if(!angolo1 && angoloFantasma){
                //entrambi i box seguono il mouse
                posAngolo1 = Operazioni.getVec3iFromString(item.m_41784_().m_128461_("coordinateAngoloFantasma"));
                posAngolo2 = posAngolo1;
            } else if(!angolo2 && angoloFantasma){
                //l'angolo2 segue il mouse
                posAngolo1 = Operazioni.getVec3iFromString(item.m_41784_().m_128461_("coordinateAngolo1"));
                posAngolo2 = Operazioni.getVec3iFromString(item.m_41784_().m_128461_("coordinateAngoloFantasma"));
            } else if(angolo1 && angolo2){
                //entrambi gli angoli sono settati e non muovono
                posAngolo1 = Operazioni.getVec3iFromString(item.m_41784_().m_128461_("coordinateAngolo1"));
                posAngolo2 = Operazioni.getVec3iFromString(item.m_41784_().m_128461_("coordinateAngolo2"));
            }
            
            // Both corners stay null when no case above matched, for example corner 1 set without
            // corner 2 or the ghost corner.
            if(posAngolo1 != null && posAngolo2 != null){

                Vec3 Vec3Angolo2 = new Vec3(posAngolo2.m_123341_(), posAngolo2.m_123342_(), posAngolo2.m_123343_());

                // Once both corners are fixed and the end time has passed, the animation fields
                // are cleared so the next selection animates from corner 1 again.
                if(angolo1 && angolo2 && System.currentTimeMillis() >= inizioAnim){

                    posNonFinita = null;
                    posPrima = Vec3.f_82478_;
                    posTarget = Vec3.f_82478_;

                }else{

                    if(angolo1){

                        // A new ghost target restarts the 300 ms animation. It starts from the
                        // last interpolated point if the box was still moving, or from corner 1 if
                        // it was at rest.
                        if(!posTarget.equals(Vec3Angolo2)){
                            //beh praticamente se il target dell'animazione va cambiato e il box si sta ancora muovendo:
                            //allora il punto partenza, sarà l'ultima posizione in cui il box era, altrimenti se sta fermo il punto di partenza sarà l'angolo1
                        
                            if(posNonFinita == null)
                                posPrima = new Vec3(posAngolo1.m_123341_(), posAngolo1.m_123342_(), posAngolo1.m_123343_());
                            else
                                posPrima = posNonFinita;

                            posTarget = Vec3Angolo2;//settiamo il nuovo punto target siccome è cambiato prima

                            inizioAnim = System.currentTimeMillis() + 300;

                        }
                        
                        float t = 1f;
                        // t is 1 minus the remaining time over 300. With 120 ms left, t = 1 - 0.4
                        // = 0.6. Past the end the remaining time is negative, t exceeds 1, and the
                        // lerp below is skipped, so the box snaps to the ghost corner.
                        if(inizioAnim - System.currentTimeMillis() <= 300) t = 1.0F - (float)(inizioAnim - System.currentTimeMillis()) / 300;
                        
                        if(t <= 1f){
                            Vec3Angolo2 = Operazioni.lerp(posPrima, posTarget, t);
                            posNonFinita = Vec3Angolo2;
                        }

                    }else{
                        // Without corner 1 the box follows the ghost corner directly. Clearing
                        // this makes the next animation begin at corner 1.
                        posNonFinita = null;
                    }

                }

                // With corner 1 set, the box spans from it to the animated corner. Otherwise both
                // corners are the ghost position.
                RenderingGraphics.renderBorderBox(
                    event.getPoseStack(),
                    event.getProjectionMatrix(),
                    angolo1 ? new Vec3(posAngolo1.m_123341_(), posAngolo1.m_123342_(), posAngolo1.m_123343_()) : Vec3Angolo2,
                    Vec3Angolo2,
                    new Vec3(0, 1, 1) , //blu chiaro
                    1f,
                    true
                );

            }
        }
    }

    @SubscribeEvent
    public static void playerEsceDalMondo(PlayerEvent.PlayerLoggedOutEvent event) {
        // Logging out clears the shared static state, so the next world starts fresh.
        ClientMethods.Reset();
        
        offsetVisualizeBlueprint = BlockPos.f_121853_;
        datiBlocchi.clear();
        TabletScreen.FirsOpen = true;
        
        StoC_SaveGlobalBlueprint.StaGiaGestendoUnaBlueprint = false;

        RenderBlueprintsPreview.doCleanUp();
        // Lets playerEntraNelMondo send its requests again on the next join.
        hasJoinedWorld = false;
    }

    private static boolean hasJoinedWorld = false;

    //register player entrato nel mondo
    @SubscribeEvent
    public static void playerEntraNelMondo(TickEvent.ClientTickEvent event){
        // Limits the check to one run per tick, at the END phase.
        if(event.phase != TickEvent.Phase.END) return;

        Minecraft mc = Minecraft.m_91087_();

        // hasJoinedWorld keeps the requests to one burst per session. Logging out clears it, so
        // the next join sends them again.
        if(mc.f_91073_ != null && mc.f_91074_ != null && !hasJoinedWorld) {
            hasJoinedWorld = true;

            // The one-second wait runs on a separate thread so the client tick is not blocked
            // while the three packets wait to be sent.
            Thread tickerThread = new Thread(() -> {
                try {
                    Thread.sleep(1000);

                    //registro il gamerule che chiede se un player "Può" salvare blueprint
                    PacketHandler.sendToServer(new CtoS_RichiestaGamerule(510, CtoS_RichiestaGamerule.TipoRichiesta.ALLOW_GLOBAL_BLUEPRINTS));

                    //invio le blueprint condivise
                    PacketHandler.sendToServer(new CtoS_SharedBlueprintData());

                    //invio le blueprint del server
                    PacketHandler.sendToServer(new CtoS_ServerBlueprintsData());

                } catch (InterruptedException e) {
                    // Restores the interrupt flag; if interrupted during the sleep, none of the
                    // three requests is sent.
                    Thread.currentThread().interrupt();
                }
            });

            // A daemon thread does not keep the JVM alive if the game exits during the wait.
            tickerThread.setDaemon(true);
            tickerThread.start();
            
        }
    }

    @SubscribeEvent
    public static void ScrollingMouseEvent(InputEvent.MouseScrollingEvent event) {
        Minecraft mc = Minecraft.m_91087_();
        // Scrolling is ignored with no player or while any screen is open.
        if(mc.f_91074_ == null || mc.f_91080_ != null) return;

        ItemStack item = mc.f_91074_.m_21205_();

        boolean scrollAvanti = event.getScrollDelta() > 0; //variabile utilizzata più volte

        //variabile che serve sotto (blueprint)
        CompoundTag nbt;

        //scanner
        if(item.m_150930_(ModItems.SCANNER.get())){

            // isCtrlDown is true if either of the two key codes is held. Without it the scanner
            // branch lets the scroll through.
            boolean isCtrlDown = InputConstants.m_84830_(mc.m_91268_().m_85439_(), 341) || InputConstants.m_84830_(mc.m_91268_().m_85439_(), 345);
            if(!isCtrlDown) return;
            
            // Each notch moves the distance by one and is clamped to the scanner's range. For
            // example, at the maximum a forward scroll gives max+1, which is clamped back to max.
            int valore = Scanner.ScrollingDistanceAttuale + (scrollAvanti ? 1 : -1);

            if(valore > Scanner.MaxScrollingDistance) valore = Scanner.MaxScrollingDistance;
            else if(valore < Scanner.MinScrollingDistance) valore = Scanner.MinScrollingDistance;
            
            Scanner.ScrollingDistanceAttuale = valore;

            // Cancelling keeps the scroll from reaching the game's own handling while the scanner
            // consumes it.
            event.setCanceled(true); 
        }//fine scanner

        //blueprint
        if(ModItems.getBlueprintItems().contains(item.m_41720_())) {
            nbt = item.m_41784_();

            // A blueprint without an origin is left alone and the scroll passes through.
            if(!nbt.m_128441_("originPos")) return;

            boolean isCtrlDown = InputConstants.m_84830_(mc.m_91268_().m_85439_(), 341) || InputConstants.m_84830_(mc.m_91268_().m_85439_(), 345);
            boolean isShiftDown = mc.f_91074_.m_6144_();

            // Shift with ctrl moves Y, shift alone moves Z and ctrl alone moves X, by one block
            // per notch. With neither held the position is unchanged, but the update is still
            // sent.
            BlockPos posAttuale = new BlockPos(Operazioni.getVec3iFromString(nbt.m_128461_("originPos")));

            if (isShiftDown && isCtrlDown){
                posAttuale = posAttuale.m_7918_(0, scrollAvanti ? 1 : -1, 0);
            } else if (isShiftDown){
                posAttuale = posAttuale.m_7918_(0, 0, scrollAvanti ? 1 : -1);
            } else if (isCtrlDown){
                posAttuale = posAttuale.m_7918_(scrollAvanti ? 1 : -1, 0, 0);
            }

            //crea un messaggio di aggiornamento dati nbt item e aggiorna i dati
            PacketHandler.sendToServer(new CtoS_UpdateItemBlueprintNBT(item, "originPos", posAttuale));

            // Only a scroll consumed by a modifier is cancelled; a plain scroll passes through.
            event.setCanceled(isShiftDown || isCtrlDown);
        }
    }

    /**
     * One item drawn moving from posIniziale to posObbiettivo, arriving at EndTime. It flags
     * itself finished afterwards so the render pass removes it.
     */
    public static class AnimazionePosizionamentoBlocco {

        public Vec3 posIniziale;
        public Vec3 posObbiettivo;
        public Item item;
        public Long EndTime;
        public boolean animazioneFinita = false;

        public AnimazionePosizionamentoBlocco(Item item, Long EndTime, Vec3 posIniziale, Vec3 posObbiettivo){
            this.item = item;
            this.EndTime = EndTime;
            this.posIniziale = posIniziale;
            this.posObbiettivo = posObbiettivo;
        }

        public void render(PoseStack poseStack){

            //per terminare in tempo
            float time = 1 - (EndTime - System.currentTimeMillis()) / 1000f;

            // Clamping keeps the lerp between the two endpoints before the final second and after
            // EndTime.
            if(time > 1f) time = 1f;
            if(time < 0f) time = 0f;
            
            // The last argument follows time but never drops below 0.25.
            RenderingMethods.RenderItemInWorld(poseStack, Operazioni.lerp(posIniziale, posObbiettivo, time), item, time < 0.25f  ? 0.25f : time);
            
            // The flag is set only after EndTime has passed, so the item is drawn at least once at
            // the target position before removal.
            if(System.currentTimeMillis() > EndTime)
                animazioneFinita = true;
        }
    }
    
}
