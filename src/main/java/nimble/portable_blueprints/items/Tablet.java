/*
 * Opens the holo-builder GUI when the tablet is used in the main hand where m_5776_() is true; the
 * holder tick does nothing.
 */
package nimble.portable_blueprints.items;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;

import nimble.portable_blueprints.client.ClientMethods;

public class Tablet extends Item {

    public Tablet(Properties properties) {
        super(properties);
    }

    private int Tick = 0;
    @Override
    public void m_6883_(ItemStack stack, Level level, Entity player, int stackSlotIndex, boolean isSelectedItemInHand) {
        if(!(player instanceof Player) ) return;
    }

    /**
     * The nested lambda runs only under Dist.CLIENT, so ClientMethods is reached only in a client
     * distribution; the superclass result is returned for every side and hand.
     */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player playerEntity, InteractionHand hand) {
        if (level.m_5776_() && hand.equals(InteractionHand.MAIN_HAND)) {
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientMethods.openHoloBuilderItemGUI());
        }
        return super.m_7203_(level,playerEntity, hand);
    }

}
