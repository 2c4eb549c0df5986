// Stand-in for Minecraft's net.minecraft.world.entity.player.Player (host API), written for portable_blueprints: a person with profile, inventory, game mode and chat output.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Player extends LivingEntity {
    protected final GameProfile profile;

    // state == null: a new person with its own inventory; otherwise the twin's shared state
    protected Player(Level level, GameProfile profile, State state) {
        super(level, profile.getId(), state != null ? state : new State());
        this.profile = profile;
        if (this.state.inventory == null) this.state.inventory = new Inventory();
    }

    public GameProfile profile() { return profile; }
    public String name() { return profile.getName(); }
    public Inventory m_150109_() { return state.inventory; }
    public void setGameMode(GameType mode) { state.mode = mode; }
    public boolean m_7500_() { return state.mode == GameType.CREATIVE; }
    public boolean m_5833_() { return state.mode == GameType.SPECTATOR; }
    /**
     * Eye height is fixed at 1.62 and partialTick is ignored here, unlike the game, where it
     * follows pose and interpolates.
     */
    public Vec3 m_20299_(float partialTick) { return state.pos.m_82520_(0, 1.62, 0); }

    public ItemStack m_21120_(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? state.inventory.m_36056_() : state.inventory.m_8020_(40);
    }

    public void m_5661_(Component message, boolean actionBar) {
        System.out.println("[" + name() + "] [" + (actionBar ? "action bar" : "chat") + "] " + message.getString());
    }

    // calls inventoryTick for every non-empty stack, on this player's side
    public void inventoryTick() {
        Inventory inv = state.inventory;
        for (int i = 0; i < inv.m_6643_(); i++) {
            ItemStack s = inv.m_8020_(i);
            if (!s.m_41619_()) s.m_41720_().m_6883_(s, level, this, i, i == inv.f_35977_);
        }
    }
}
