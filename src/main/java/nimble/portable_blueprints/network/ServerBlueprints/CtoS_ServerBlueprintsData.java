/*
 * Client-to-server request with no payload that makes the server read the sender's permission file
 * and send back the names of the blueprints that player may use, one message per name. The handler
 * parses the JSON with Gson on the server thread. It sends one empty-valued reply first and then
 * one reply for each allowed name. The client handler in StoC_ServerBlueprintsData therefore
 * rebuilds its list from scratch, in the order the messages arrive.
 */
package nimble.portable_blueprints.network.ServerBlueprints;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

import nimble.portable_blueprints.altro.Blueprint;
import nimble.portable_blueprints.network.PacketHandler;

public class CtoS_ServerBlueprintsData
{
    /**
     * Shared by all requests; pretty printing only shapes JSON that Gson writes, so it does not
     * change how the file is parsed here.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    public CtoS_ServerBlueprintsData()
    {
    }


    /**
     * Nothing is carried, so decoding reads no bytes and encode writes none; if a field is ever
     * added, both must change together.
     */
    public CtoS_ServerBlueprintsData(FriendlyByteBuf buffer)
    {

    }

    public void encode(FriendlyByteBuf buffer)
    {

    }

    public boolean handle(Supplier<NetworkEvent.Context> supplier)
    {
        NetworkEvent.Context context = supplier.get();
        context.enqueueWork(() ->
        {
            // Work that needs to be thread-safe (most work)
            ServerPlayer player = context.getSender();
            ServerLevel level = player.m_284548_();
            File permissionFile = Blueprint.getServerPremissionFile(level);
            Blueprint.BlueprintPermission bp = null;
            // The file is opened inside the queued task. If it cannot be opened, the IOException
            // is rethrown unchecked before anything is sent, so the client gets not even the clear
            // message.
            try (FileReader reader = new FileReader(permissionFile))
            {
                bp = GSON.fromJson(reader, Blueprint.BlueprintPermission.class);
                // An empty value, which no blueprint name is, tells the client to clear its list
                // before the names arrive
                PacketHandler.sendToPlayer(new StoC_ServerBlueprintsData(),player);
                for (String v : bp.getPlayerAllAllowedBlueprints(player.m_20148_()))
                {
                    PacketHandler.sendToPlayer(new StoC_ServerBlueprintsData(v),player);
                }
            } catch (IOException e)
            {
                throw new RuntimeException(e);
            }
        });
        return true;
    }
}
