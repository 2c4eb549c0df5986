/*
 * Client-to-server message that asks the server to save the region between two corner positions as
 * a named blueprint. It is encoded as corner one, corner two, name, creative flag, and the buffer
 * constructor reads them back in the same order. On the server thread, handle first shows the
 * sender a green hotbar message and then passes the corners, name and flag to
 * Blueprint.CreateBlueprint. The owner it passes is always the sender's UUID, never a value taken
 * from the packet.
 */
package nimble.portable_blueprints.network;

import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

import nimble.portable_blueprints.altro.Blueprint;

public class CtoS_CreateBlueprint {
    private final BlockPos angolo1;
    private final BlockPos angolo2;
    private final String nome;
    private final boolean consideraCreativeBlocks;

    /**
     * The default instance has an empty name and the creative flag off. Both corners are set to
     * the same constant position.
     */
    public CtoS_CreateBlueprint() {
        this.angolo1 = BlockPos.f_121853_;
        this.angolo2 = BlockPos.f_121853_;
        this.nome = "";
        this.consideraCreativeBlocks = false;
    }

    public CtoS_CreateBlueprint(BlockPos angolo1, BlockPos angolo2, String nome,boolean consideraCreativeBlocks) {
        this.angolo1 = angolo1;
        this.angolo2 = angolo2;
        this.nome = nome;
        this.consideraCreativeBlocks = consideraCreativeBlocks;
    }

    public CtoS_CreateBlueprint(final FriendlyByteBuf buffer) {
        this.angolo1 = buffer.m_130135_();
        this.angolo2 = buffer.m_130135_();
        this.nome = buffer.m_130277_();
        this.consideraCreativeBlocks = buffer.readBoolean();
    }

    public void encode(final FriendlyByteBuf buffer) {
        buffer.m_130064_(this.angolo1);
        buffer.m_130064_(this.angolo2);
        buffer.m_130070_(this.nome);
        buffer.writeBoolean(this.consideraCreativeBlocks);
    }

    public boolean handle(Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context ctx = contextSupplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            ServerLevel level = player.m_284548_();
            // The message is sent before CreateBlueprint runs, so it appears even if creation
            // later fails.
            player.m_5661_(Component.m_237115_("hotbar_message.portable_blueprints.blueprint_creation").m_130940_(ChatFormatting.GREEN),true);
            Blueprint.CreateBlueprint(level,angolo1,angolo2,nome,player.m_20148_(),consideraCreativeBlocks);
        });
        return true;
    }
}
