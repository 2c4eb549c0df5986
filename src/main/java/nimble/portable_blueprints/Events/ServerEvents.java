/*
 * On each player logout, passes the value m_20148_ returns for the logging-out player to
 * CtoS_SaveGlobalBlueprintInServer.resetPlayer, casting the event's entity to ServerPlayer first.
 */
package nimble.portable_blueprints.Events;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import nimble.portable_blueprints.network.global_blueprint_net.CtoS_SaveGlobalBlueprintInServer;

@Mod.EventBusSubscriber
public class ServerEvents {

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        ServerPlayer player = (ServerPlayer) event.getEntity();
        CtoS_SaveGlobalBlueprintInServer.resetPlayer(player.m_20148_());
    }
}
