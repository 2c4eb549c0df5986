// Stand-in for Minecraft's net.minecraft.world.entity.player.Inventory (host API), written for portable_blueprints: 36 main slots, 4 armor, 1 offhand (slots 0-35, 36-39, 40).
package net.minecraft.world.entity.player;

import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public final NonNullList<ItemStack> f_35974_ = NonNullList.m_122780_(36, ItemStack.f_41583_);
    public int f_35977_;
    // main, armor, offhand
    private final List<NonNullList<ItemStack>> parts = List.of(f_35974_, NonNullList.m_122780_(4, ItemStack.f_41583_), NonNullList.m_122780_(1, ItemStack.f_41583_));

    public ItemStack m_36056_() { return f_35977_ >= 0 && f_35977_ < 9 ? f_35974_.get(f_35977_) : ItemStack.f_41583_; }

    public int m_6643_() { return 41; }

    public ItemStack m_8020_(int slot) {
        for (NonNullList<ItemStack> p : parts) { if (slot < p.size()) return p.get(slot); slot -= p.size(); }
        return ItemStack.f_41583_;
    }

    public void m_6836_(int slot, ItemStack stack) {
        for (NonNullList<ItemStack> p : parts) { if (slot < p.size()) { p.set(slot, stack); return; } slot -= p.size(); }
    }

    // moves the stack in (matching stacks first, then empty main slots); what does not fit stays in it
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) return false;
        // This stub merges only into main slots, in order, while Minecraft tries the selected slot
        // and the offhand first.
        for (ItemStack s : f_35974_) {
            if (stack.m_41619_()) break;
            if (!s.m_41619_() && ItemStack.m_150942_(s, stack) && s.m_41613_() < s.m_41741_()) {
                int n = Math.min(stack.m_41613_(), s.m_41741_() - s.m_41613_());
                s.m_41769_(n);
                stack.m_41774_(n);
            }
        }
        for (int i = 0; i < f_35974_.size() && !stack.m_41619_(); i++) {
            if (f_35974_.get(i).m_41619_()) {
                ItemStack put = stack.m_41777_();
                int n = Math.min(stack.m_41613_(), stack.m_41741_());
                put.m_41764_(n);
                f_35974_.set(i, put);
                stack.m_41774_(n);
            }
        }
        return stack.m_41619_();
    }

    // empties the slot holding this very stack
    public void m_36057_(ItemStack stack) {
        for (NonNullList<ItemStack> p : parts)
            for (int i = 0; i < p.size(); i++) if (p.get(i) == stack) { p.set(i, ItemStack.f_41583_); return; }
    }
}
