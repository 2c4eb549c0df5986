/*
 * Lets a player mark two corner blocks of a box by ray-tracing from their eyes, and stores each
 * corner as a flag plus a coordinate string in the stack's tag. On a later use it sends the holder
 * a StoC_OpenScannerScreen packet carrying the box's block count. Block use and item use both pick
 * the next corner through impostaCoordinata, which cycles through corner 1, corner 2 and then a
 * fresh corner 1. Sneaking clears everything through annullaSelezione. While the item is held, the
 * holder tick records a ghost corner at the aim point until both corners are set, and every ray
 * trace uses the static reach ScrollingDistanceAttuale.
 */
package nimble.portable_blueprints.items;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import nimble.portable_blueprints.network.PacketHandler;
import nimble.portable_blueprints.network.StoC_OpenScannerScreen;

import org.jetbrains.annotations.Nullable;

import obnozo.Operazioni;

public class Scanner extends Item {

    public static final int MaxScrollingDistance = 100;
    public static final int MinScrollingDistance = 5;
    /**
     * Static, so one value is shared by every Scanner instance and every player; all ray traces in
     * this class use it as their reach, starting at MinScrollingDistance.
     */
    public static int ScrollingDistanceAttuale = MinScrollingDistance;

    public Scanner(Properties properties) {
        super(properties);
    }

    /**
     * Acts only for the main hand where m_5776_() is false. The corner is taken from this class's
     * own ray trace along the player's view, not from the context's position. The result is
     * SUCCESS on every path except the sneak case.
     */
    @Override
    public InteractionResult m_6225_(UseOnContext ctx) {
        if(!ctx.m_43725_().m_5776_() && ctx.m_43724_().equals(InteractionHand.MAIN_HAND)) {
            BlockPos p = ctx.m_8083_();
            Player pl = ctx.m_43723_();

            //Annulla selezione/distruggi fantasma se in sneak
            if(pl.m_6144_()) {
                // Sneaking clears both corners and the ghost corner and stops here with CONSUME.
                annullaSelezione(pl.m_21205_());
                return InteractionResult.CONSUME;
            }

            CompoundTag itemNBT = ctx.m_43722_().m_41784_();

            // controllo se gli angoli sono gia stati cliccati
            boolean angolo1 = itemNBT.m_128441_("angolo1")? itemNBT.m_128471_("angolo1") : false;
            boolean angolo2 = itemNBT.m_128441_("angolo2")? itemNBT.m_128471_("angolo2") : false;

            // Fluids are ignored when m_6047_() is true; otherwise any fluid can be the hit.
            // Corner choice below: neither set gives true (corner 1), only corner 1 set gives
            // false (corner 2), only corner 2 set gives true, and both set gives true, which
            // impostaCoordinata turns into a cleared selection with a new corner 1.
            BlockHitResult rayTraceResult = rayTrace(pl, ctx.m_43725_(), pl.m_6047_() ? ClipContext.Fluid.NONE : ClipContext.Fluid.ANY,ScrollingDistanceAttuale);

            // se entrambi gli angoli sono gia impostati si ricomincia dal primo
            impostaCoordinata(ctx.m_43722_(), rayTraceResult.m_82425_(), angolo1 && angolo2 ? true : !angolo1);
        }

        return InteractionResult.SUCCESS;
    }

    /**
     * Call counter kept on this item instance, so every stack and holder using the instance shares
     * it.
     */
    private int Tick = 0;
    /**
     * Only a Player holding this as the selected item updates the ghost corner.
     */
    @Override
    public void m_6883_(ItemStack stack, Level level, Entity player, int stackSlotIndex, boolean isSelectedItemInHand) {
        if(player instanceof Player && isSelectedItemInHand) {
            // Post-increment compares the old value: at 20 it becomes 21, and at 21 it passes 20
            // and is reset to 0. The values therefore cycle 0..21, and the even check below is
            // true on every second call.
            if(Tick++ > 20) Tick = 0;

            CompoundTag nbt = stack.m_41784_();
            Player pl = (Player) player;
            if(Tick % 2 == 0) {
                BlockHitResult rayTraceResult = rayTrace(pl, level, pl.m_6047_() ? ClipContext.Fluid.NONE : ClipContext.Fluid.ANY,ScrollingDistanceAttuale);
                // The ghost corner follows the aim only while at least one corner flag is missing
                // or false; once both are set, the last ghost position stays in the tag.
                if(!nbt.m_128441_("angolo1") || !nbt.m_128471_("angolo1")
                        || !nbt.m_128441_("angolo2") || !nbt.m_128471_("angolo2")) {

                    nbt.m_128379_("angoloFantasma", true);
                    nbt.m_128359_("coordinateAngoloFantasma", Operazioni.getVec3iString(rayTraceResult.m_82425_()));
                }
            }
        }
    }

    /**
     * The ray trace runs on both sides, but the tag is changed only where f_46443_ is false.
     * Sneaking clears, a complete selection opens the screen, and otherwise the aimed block
     * becomes the next corner. The superclass result is returned on every path.
     */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player playerEntity, InteractionHand hand) {
        BlockHitResult rayTraceResult = rayTrace(playerEntity, level, playerEntity.m_6047_() ? ClipContext.Fluid.NONE : ClipContext.Fluid.ANY,ScrollingDistanceAttuale);
        if (!level.f_46443_) {
            ItemStack item = playerEntity.m_21120_(hand);
            CompoundTag nbt = item.m_41784_();

            //unselect selection spawning
            if(playerEntity.m_6144_()) {
                annullaSelezione(playerEntity.m_21120_(hand));
            }
            //selezione completa: apre la schermata dello scanner
            else if(!playerEntity.m_6144_()
                    && nbt.m_128441_("angolo1") && nbt.m_128471_("angolo1") && !nbt.m_128461_("coordinateAngolo1").equals("")
                    && nbt.m_128441_("angolo2") && nbt.m_128471_("angolo2") && !nbt.m_128461_("coordinateAngolo2").equals("")) {

                // Both coordinate strings are non-empty here and are parsed back with
                // Operazioni.getVec3iFromString.
                BlockPos angolo1 = new BlockPos(Operazioni.getVec3iFromString(nbt.m_128461_("coordinateAngolo1")));
                BlockPos angolo2 = new BlockPos(Operazioni.getVec3iFromString(nbt.m_128461_("coordinateAngolo2")));

                // Per axis, angoloIniziale takes the smaller and angoloFinale the larger
                // coordinate, so the box is the same whichever corner was marked first.
                BlockPos angoloIniziale = new BlockPos(angolo1.m_123341_() < angolo2.m_123341_() ? angolo1.m_123341_() : angolo2.m_123341_(), angolo1.m_123342_() < angolo2.m_123342_() ? angolo1.m_123342_() : angolo2.m_123342_(), angolo1.m_123343_() < angolo2.m_123343_() ? angolo1.m_123343_() : angolo2.m_123343_());
                BlockPos angoloFinale = new BlockPos(angolo1.m_123341_() < angolo2.m_123341_() ? angolo2.m_123341_() : angolo1.m_123341_(), angolo1.m_123342_() < angolo2.m_123342_() ? angolo2.m_123342_() : angolo1.m_123342_(), angolo1.m_123343_() < angolo2.m_123343_() ? angolo2.m_123343_() : angolo1.m_123343_());
                // Each side is inclusive, hence the +1: corners (0,64,0) and (2,66,5) give 3 * 6 *
                // 3 = 54 blocks.
                int quantitaBlocchi = ((angoloFinale.m_123341_()-angoloIniziale.m_123341_())+1) * ((angoloFinale.m_123343_()-angoloIniziale.m_123343_())+1) * ((angoloFinale.m_123342_()-angoloIniziale.m_123342_())+1);

                // The player is cast to ServerPlayer to receive the packet, which carries the
                // stack and the block count.
                PacketHandler.sendToPlayer(new StoC_OpenScannerScreen(item,quantitaBlocchi), (ServerPlayer) playerEntity);
            } else if(!playerEntity.m_6144_()) {
                // controllo se gli angoli sono gia stati cliccati
                boolean angolo1 = nbt.m_128441_("angolo1")? nbt.m_128471_("angolo1") : false;
                boolean angolo2 = nbt.m_128441_("angolo2")? nbt.m_128471_("angolo2") : false;

                // Same corner choice as in the block-use handler.
                impostaCoordinata(playerEntity.m_21120_(hand), rayTraceResult.m_82425_(), angolo1 && angolo2 ? true : !angolo1);

            }
        }
        return super.m_7203_(level,playerEntity, hand);

    }

    /**
     * Writes pos as corner 1 when angolo1 is true, else as corner 2, then stores the tag back; a
     * null angolo1 throws NullPointerException when unboxed. A complete pair is cleared first, so
     * a third mark starts over. The stack glows only while corner 1 alone is marked: setting
     * corner 1 turns the glow on, and completing the pair turns it off.
     */
    public void impostaCoordinata(ItemStack item, BlockPos pos, Boolean angolo1) {
        CompoundTag nbt = item.m_41784_();
        //se già esistevano due angoli e si clicca di nuovo
        if(nbt.m_128441_("angolo1") && nbt.m_128471_("angolo1") && nbt.m_128441_("angolo2") && nbt.m_128471_("angolo2")) {
            annullaSelezione(item);
        }

        if(angolo1) {
            nbt.m_128359_("coordinateAngolo1", Operazioni.getVec3iString(pos));
            nbt.m_128379_("angolo1", true);
            Operazioni.glowingItemStack(item, true);
        } else {
            nbt.m_128359_("coordinateAngolo2", Operazioni.getVec3iString(pos));
            nbt.m_128379_("angolo2", true);
        }
        if(nbt.m_128441_("angolo1") && nbt.m_128471_("angolo1") && nbt.m_128441_("angolo2") && nbt.m_128471_("angolo2")) {
            Operazioni.glowingItemStack(item, false);
        }
        item.m_41751_(nbt);
    }

    /**
     * Sets both corner flags and the ghost flag to false with empty coordinate strings and removes
     * the glow; m_7203_ then treats the stack as having no selection.
     */
    public void annullaSelezione(ItemStack item) {
        CompoundTag nbt = item.m_41784_();
        nbt.m_128379_("angolo1", false);
        nbt.m_128359_("coordinateAngolo1", "");
        nbt.m_128379_("angolo2", false);
        nbt.m_128359_("coordinateAngolo2", "");
        nbt.m_128379_("angoloFantasma", false);
        nbt.m_128359_("coordinateAngoloFantasma", "");
        Operazioni.glowingItemStack(item, false);
        item.m_41751_(nbt);
    }

    /**
     * When Screen.m_96638_() is true, the translated scanner_2 text is split on the literal %n%
     * marker. Each non-empty piece becomes its own line, alternating gold and yellow from gold, so
     * empty pieces don't shift the colours. Otherwise a single gold scanner_1 line is shown.
     */
    @Override
    public void m_7373_(ItemStack stack, @Nullable Level world, List<Component> tooltip, TooltipFlag flag) {
        CompoundTag nbt = stack.m_41784_();

        if (Screen.m_96638_()) {
            boolean alterna_colore = true;
            for(String val : Component.m_237115_("item.portable_blueprints.description.scanner_2").getString().split("%n%")) {
                if(!val.equals("")) {
                    tooltip.add(Component.m_237113_(val).m_130940_(alterna_colore ? ChatFormatting.GOLD : ChatFormatting.YELLOW));
                    alterna_colore = !alterna_colore;
                }
            }
        } else {
            tooltip.add(Component.m_237115_("item.portable_blueprints.description.scanner_1").m_130940_(ChatFormatting.GOLD));
        }


        super.m_7373_(stack, world, tooltip, flag);
    }

    /**
     * Casts from the eye position along the view direction, both taken at partial tick 1.0F, to a
     * point maxDistance blocks away, using block outline shapes. For example, a look vector
     * (0,0,1) with maxDistance 5 ends 5 blocks further along z.
     */
    public static BlockHitResult rayTrace(Player player, Level world, ClipContext.Fluid fluidMode, double maxDistance) {
        Vec3 eyePosition = player.m_20299_(1.0F);
        Vec3 lookVector = player.m_20252_(1.0F);
        Vec3 reachVector = eyePosition.m_82520_(lookVector.f_82479_ * maxDistance, lookVector.f_82480_ * maxDistance, lookVector.f_82481_ * maxDistance);

        ClipContext context = new ClipContext(eyePosition, reachVector, ClipContext.Block.OUTLINE, fluidMode, player);
        return world.m_45547_(context);
    }


}
