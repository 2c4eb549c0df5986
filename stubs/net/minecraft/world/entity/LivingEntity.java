// Stand-in for Minecraft's net.minecraft.world.entity.LivingEntity (host API), written for portable_blueprints: the stacks held in hand.
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    protected LivingEntity(Level level, UUID uuid, State state) { super(level, uuid, state); }

    public abstract ItemStack m_21120_(InteractionHand hand);
    public ItemStack m_21205_() { return m_21120_(InteractionHand.MAIN_HAND); }
}
