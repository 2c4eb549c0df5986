/*
 * A Blueprint variant that fills its tag once with fixed defaults built from the blueprint_name
 * entry, then hands control to Blueprint. The fill runs at the first use, equip or block use. A
 * stack without blueprint_name at that first call is marked worn_set false for good and refuses
 * both item and block use. The tooltip shows owner, name and remaining uses read from the tag.
 */
package nimble.portable_blueprints.items;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class WornBlueprint extends Blueprint {

    public WornBlueprint(Item.Properties properties) {
        super(properties);
    }

    /**
     * Returns early with the held stack, without delegating to Blueprint, when worn_set is missing
     * or false.
     */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level world, Player player, InteractionHand hand) {
        ItemStack itemStack = player.m_21120_(hand);

        impostaWornBlueprint(itemStack);

        if(itemStack != null && (!itemStack.m_41784_().m_128441_("worn_set") || !itemStack.m_41784_().m_128471_("worn_set")))
            return InteractionResultHolder.m_19092_(player.m_21120_(hand), world.f_46443_);

        return super.m_7203_(world,player,hand);
    }

    /**
     * Block use fails the same way unless worn_set is true.
     */
    @Override
    public InteractionResult m_6225_(UseOnContext ctx) {

        ItemStack itemStack = ctx.m_43722_();

        impostaWornBlueprint(itemStack);

        if(itemStack != null && (!itemStack.m_41784_().m_128441_("worn_set") || !itemStack.m_41784_().m_128471_("worn_set")))
            return InteractionResult.FAIL;

        return super.m_6225_(ctx);
    }

    /**
     * Runs once per stack, because any present worn_set ends every later call. remaining_uses
     * defaults to 0. Without blueprint_name, worn_set becomes false and nothing else is written.
     * With it, worn_set becomes true, the name is copied into nome, and the owner is set to worn
     * with a translated owner name. Sizes and rotation are zero, every option flag is false, and
     * m_41721_(1) is called on the stack.
     */
    private void impostaWornBlueprint(ItemStack item) {
        CompoundTag nbt = item.m_41784_();
        if(nbt.m_128441_("worn_set")) return;
        if(!nbt.m_128441_("remaining_uses")) nbt.m_128405_("remaining_uses", 0);
        if(!nbt.m_128441_("blueprint_name")) nbt.m_128379_("worn_set", false);
        if(!nbt.m_128441_("worn_set")) nbt.m_128379_("worn_set", true);
        if(!nbt.m_128471_("worn_set")) return;

        item.m_41721_(1);
        nbt.m_128359_("nome", nbt.m_128461_("blueprint_name"));
        nbt.m_128359_("owner", "worn");
        nbt.m_128359_("owner_name", Component.m_237115_("item.portable_blueprints.worn_blueprint.owner_name").getString());
        nbt.m_128405_("altezza", 0);
        nbt.m_128405_("lunghezzaX", 0);
        nbt.m_128405_("lunghezzaZ", 0);
        nbt.m_128379_("visualizeBuild", false);
        nbt.m_128376_("rotateValue", (short) 0);
        nbt.m_128379_("mirrowX", false);
        nbt.m_128379_("mirrowY", false);
        nbt.m_128379_("mirrowZ", false);
        nbt.m_128359_("inventari_blocco_selezionati", "");
        nbt.m_128379_("wasHolding", false);
        nbt.m_128379_("skipObstructionBlock", false);
        nbt.m_128379_("buildAnyway", false);
    }

    /**
     * When Screen.m_96638_() is true, shows the split blueprint_4 text in alternating colours.
     * Otherwise it shows owner and name lines with %v% replaced, or ? when the key is absent, then
     * remaining uses with 0 as fallback, then the gold blueprint_3 line.
     */
    @Override
    public void m_7373_(ItemStack stack, @Nullable Level world, List<Component> tooltip, TooltipFlag flag) {
        CompoundTag nbt = stack.m_41784_();

        if (Screen.m_96638_()) {
            boolean alterna_colore = true;
            for (String val : Component.m_237115_("item.portable_blueprints.description.blueprint_4").getString().split("%n%")) {

                if (!val.equals("")) {
                    tooltip.add(Component.m_237113_(val).m_130940_(alterna_colore ? ChatFormatting.GOLD : ChatFormatting.YELLOW));
                    alterna_colore = !alterna_colore;
                }

            }
        } else {
            tooltip.add(Component.m_237113_(Component.m_237115_("item.portable_blueprints.description.blueprint_1").getString().replace("%v%", nbt.m_128441_("owner_name") ? nbt.m_128461_("owner_name") : "?")).m_130940_(ChatFormatting.DARK_AQUA));
            tooltip.add(Component.m_237113_(Component.m_237115_("item.portable_blueprints.description.blueprint_2").getString().replace("%v%", nbt.m_128441_("nome") ? nbt.m_128461_("nome") : "?")).m_130940_(ChatFormatting.DARK_AQUA));

            tooltip.add(Component.m_237113_(Component.m_237115_("item.portable_blueprints.description.worn_blueprint_use").getString().replace("%v%", nbt.m_128441_("remaining_uses") ? String.valueOf(nbt.m_128451_("remaining_uses")) : "0")).m_130940_(ChatFormatting.DARK_AQUA));
            tooltip.add(Component.m_237115_("item.portable_blueprints.description.blueprint_3").m_130940_(ChatFormatting.GOLD));
        }
    }

    /**
     * Fills the tag before Blueprint handles the equip, so the superclass sees the worn defaults.
     */
    @Override
    public void onItemEquipped(Player player, CompoundTag nbt, ItemStack item) {
        impostaWornBlueprint(item);
        super.onItemEquipped(player,nbt,item);
    }
}
