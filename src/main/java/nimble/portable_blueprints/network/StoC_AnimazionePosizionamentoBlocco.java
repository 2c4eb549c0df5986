/*
 * Server-to-client message carrying an item, an end time, and start and end positions. The client
 * handler adds a ModEventClientForge.AnimazionePosizionamentoBlocco entry to the shared
 * AnimPosBlocks collection when the start position is near the local player. Only the item type
 * travels, wrapped in a new ItemStack, and each Vec3 is sent as a string built and parsed by
 * Operazioni.
 */
package nimble.portable_blueprints.network;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.core.Vec3i;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;

import nimble.portable_blueprints.Events.ModEventClientForge;

import obnozo.Operazioni;

public class StoC_AnimazionePosizionamentoBlocco {
    private final Item item;
    private final Long EndTime;
    private final Vec3 startpos,endpos;

    public StoC_AnimazionePosizionamentoBlocco(){
        this.item = null;
        this.EndTime = 0L;
        this.startpos = Vec3.f_82478_;
        this.endpos = Vec3.f_82478_;
    }
    public StoC_AnimazionePosizionamentoBlocco(Item item,Long EndTime, Vec3 startpos,Vec3 endpos){
        this.item = item;
        this.EndTime = EndTime;
        this.startpos = startpos;
        this.endpos = endpos;
    }
    public StoC_AnimazionePosizionamentoBlocco(FriendlyByteBuf buffer) {
        // Reads the item stack, the long, and then the start and end strings, in the order encode
        // writes them; only the stack's Item is kept.
        this.item = buffer.m_130267_().m_41720_();
        this.EndTime = buffer.readLong();
        this.startpos = Operazioni.getVec3FromString(buffer.m_130277_());
        this.endpos = Operazioni.getVec3FromString(buffer.m_130277_());

    }
    public void encode(FriendlyByteBuf buffer) {
        buffer.m_130055_(new ItemStack(item));
        buffer.writeLong(EndTime);
        buffer.m_130070_(Operazioni.getVec3String(startpos));
        buffer.m_130070_(Operazioni.getVec3String(endpos));
    }

    public static void handle(StoC_AnimazionePosizionamentoBlocco msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            // Runs on the client, so the local player comes from the Minecraft singleton. Each
            // axis of startpos is truncated toward zero before the distance test, so (10.7, 64.2,
            // -3.9) becomes (10, 64, -3).
            Player player = Minecraft.m_91087_().f_91074_;
            // only animate placements near the local player
            if(player.m_20183_().m_123333_(new Vec3i((int) msg.startpos.f_82479_, (int) msg.startpos.f_82480_, (int) msg.startpos.f_82481_)) <= 200)
                ModEventClientForge.AnimPosBlocks.add(new ModEventClientForge.AnimazionePosizionamentoBlocco(msg.item,msg.EndTime,msg.startpos,msg.endpos));
            });
    }
}
