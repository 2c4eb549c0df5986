/*
 * Server-to-client message carrying one piece of a requested blueprint, either the header text
 * sent first or a single block entry, tagged with the request ID. encode and the buffer
 * constructor use the same order: int, offset, blockstate, flag. handle passes the fields
 * unchanged to ClientMethods.addBlockToVisualizeBlueprint on the client's main thread.
 */
package nimble.portable_blueprints.network.visualize_blueprint_data;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

import nimble.portable_blueprints.client.ClientMethods;

public class StoC_VisualizeBlueprintData {

    private final String offset;
    private final String blockstate;
    private final boolean isSolid;
    private final int IDRichiestaBlueprint;

    /**
     * Default instance: request ID -1, empty strings, solid true.
     */
    public StoC_VisualizeBlueprintData() {
        this.offset = "";
        this.blockstate = "";
        this.isSolid = true;
        this.IDRichiestaBlueprint = -1;
    }

    public StoC_VisualizeBlueprintData(int IDRichiestaBlueprint, String offset, String blockstate, boolean isSolid) {
        this.IDRichiestaBlueprint = IDRichiestaBlueprint;
        this.offset = offset;
        this.blockstate = blockstate;
        this.isSolid = isSolid;
    }

    /**
     * Must read in encode's order; swapping the two string reads would silently exchange offset
     * and blockstate.
     */
    public StoC_VisualizeBlueprintData(FriendlyByteBuf buffer) {
        this.IDRichiestaBlueprint = buffer.readInt();
        this.offset = buffer.m_130277_();
        this.blockstate = buffer.m_130277_();
        this.isSolid = buffer.readBoolean();
    }

    public void encode(FriendlyByteBuf buffer) {
        buffer.writeInt(this.IDRichiestaBlueprint);
        buffer.m_130070_(this.offset);
        buffer.m_130070_(this.blockstate);
        buffer.writeBoolean(this.isSolid);
    }

    public static void handle(StoC_VisualizeBlueprintData msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ClientMethods.addBlockToVisualizeBlueprint(msg.IDRichiestaBlueprint, msg.offset, msg.blockstate, msg.isSolid);
        });
    }
}
