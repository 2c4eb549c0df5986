/*
 * Builds the single Forge SimpleChannel that carries every packet of this mod and binds each
 * message class to an id, an encoder, a decoding constructor and a handler. register fills the
 * channel and must run on both client and server before any send helper is used. The three helpers
 * then route a message to the server, to one player, or to every connected player. Ids come from a
 * counter that register advances on each call, so the order of the registration lines is part of
 * the wire format.
 */
package nimble.portable_blueprints.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

import nimble.portable_blueprints.network.ServerBlueprints.CtoS_ServerBlueprintsData;
import nimble.portable_blueprints.network.ServerBlueprints.StoC_ServerBlueprintsData;
import nimble.portable_blueprints.network.SharedBlueprints.CtoS_AddShareWithOthers;
import nimble.portable_blueprints.network.SharedBlueprints.CtoS_RemoveShareWithOthers;
import nimble.portable_blueprints.network.contenuto_container_selezionati.CtoS_ContenutoContainerSelezionati;
import nimble.portable_blueprints.network.contenuto_container_selezionati.StoC_ContenutoContainerSelezionati;
import nimble.portable_blueprints.network.controllo_esiste_blueprint.CtoS_BlueprintExist;
import nimble.portable_blueprints.network.controllo_esiste_blueprint.StoC_BlueprintExist;
import nimble.portable_blueprints.network.global_blueprint_net.CtoS_SaveGlobalBlueprintInServer;
import nimble.portable_blueprints.network.ottieni_nome_x_blueprint.CtoS_BlueprintXName;
import nimble.portable_blueprints.network.ottieni_nome_x_blueprint.StoC_BlueprintXName;
import nimble.portable_blueprints.network.ottieni_quantita_blueprint.CtoS_BlueprintQuantity;
import nimble.portable_blueprints.network.ottieni_quantita_blueprint.StoC_BlueprintQuantity;
import nimble.portable_blueprints.network.ottieni_shared_blueprint_data.CtoS_SharedBlueprintData;
import nimble.portable_blueprints.network.ottieni_shared_blueprint_data.StoC_SharedBlueprintData;
import nimble.portable_blueprints.network.richiesta_contenuto.CtoS_RichiestaGamerule;
import nimble.portable_blueprints.network.richiesta_contenuto.StoC_RichiestaGamerule;
import nimble.portable_blueprints.network.rimuovi_blueprint.CtoS_BlueprintRemove;
import nimble.portable_blueprints.network.save_global_blueprint.CtoS_SaveGlobalBlueprint;
import nimble.portable_blueprints.network.save_global_blueprint.StoC_SaveGlobalBlueprint;
import nimble.portable_blueprints.network.update_item_blueprint_nbt.CtoS_UpdateItemBlueprintNBT;
import nimble.portable_blueprints.network.update_item_blueprint_nbt.StoC_UpdateItemBlueprintNBT;
import nimble.portable_blueprints.network.visualize_blueprint_data.CtoS_VisualizeBlueprintData;
import nimble.portable_blueprints.network.visualize_blueprint_data.StoC_VisualizeBlueprintData;

public class PacketHandler {
    /**
     * Counter behind getID, holding the last id handed out; after register has run once it reads
     * 31.
     */
    private static int ids = 0;
    /**
     * The channel is named portable_blueprints:main. Both acceptance predicates return true for
     * any string, so a peer is never refused over its protocol version, and "1.0" is only the
     * value this side announces.
     */
    public static final SimpleChannel INSTANCE = NetworkRegistry.ChannelBuilder.named(new ResourceLocation("portable_blueprints", "main")).serverAcceptedVersions(status -> true).clientAcceptedVersions(status -> true).networkProtocolVersion(() -> "1.0").simpleChannel();

    /**
     * Each line pairs a class with the id from getID, its encode method, its FriendlyByteBuf
     * constructor as decoder, and its handle method. consumerMainThread makes Forge run the
     * handler on the main game thread and mark the packet handled. Ids follow call order, so
     * client and server must register the same classes in the same order, or a packet would be
     * decoded as the wrong type. A second call would keep counting from 32.
     */
    public static void register() {
        // This is the first call, so it gets id 1 because getID increments before returning.
        // PLAY_TO_SERVER marks messages that clients send and the server decodes.
        INSTANCE.messageBuilder(CtoS_CreateBlueprint.class, getID(), NetworkDirection.PLAY_TO_SERVER).encoder(CtoS_CreateBlueprint::encode).decoder(CtoS_CreateBlueprint::new).consumerMainThread(CtoS_CreateBlueprint::handle).add();
        INSTANCE.messageBuilder(CtoS_BlueprintRemove.class, getID(), NetworkDirection.PLAY_TO_SERVER).encoder(CtoS_BlueprintRemove::encode).decoder(CtoS_BlueprintRemove::new).consumerMainThread(CtoS_BlueprintRemove::handle).add();
        INSTANCE.messageBuilder(CtoS_CreaItemBlueprint.class, getID(), NetworkDirection.PLAY_TO_SERVER).encoder(CtoS_CreaItemBlueprint::encode).decoder(CtoS_CreaItemBlueprint::new).consumerMainThread(CtoS_CreaItemBlueprint::handle).add();
        // Id 4, the message whose server-side existence check and slot replacement are defined in
        // CtoS_RemoveItemIfBlueprintNotExist.
        INSTANCE.messageBuilder(CtoS_RemoveItemIfBlueprintNotExist.class, getID(), NetworkDirection.PLAY_TO_SERVER).encoder(CtoS_RemoveItemIfBlueprintNotExist::encode).decoder(CtoS_RemoveItemIfBlueprintNotExist::new).consumerMainThread(CtoS_RemoveItemIfBlueprintNotExist::handle).add();
        INSTANCE.messageBuilder(CtoS_AddShareWithOthers.class,getID(), NetworkDirection.PLAY_TO_SERVER).encoder(CtoS_AddShareWithOthers::encode).decoder(CtoS_AddShareWithOthers::new).consumerMainThread(CtoS_AddShareWithOthers::handle).add();
        INSTANCE.messageBuilder(CtoS_RemoveShareWithOthers.class,getID(), NetworkDirection.PLAY_TO_SERVER).encoder(CtoS_RemoveShareWithOthers::encode).decoder(CtoS_RemoveShareWithOthers::new).consumerMainThread(CtoS_RemoveShareWithOthers::handle).add();
        INSTANCE.messageBuilder(CtoS_RemoveItem.class,getID(), NetworkDirection.PLAY_TO_SERVER).encoder(CtoS_RemoveItem::encode).decoder(CtoS_RemoveItem::new).consumerMainThread(CtoS_RemoveItem::handle).add();
        // Id 8, the last of the eight consecutive client-to-server registrations at the top.
        INSTANCE.messageBuilder(CtoS_SaveGlobalBlueprintInServer.class,getID(), NetworkDirection.PLAY_TO_SERVER).encoder(CtoS_SaveGlobalBlueprintInServer::encode).decoder(CtoS_SaveGlobalBlueprintInServer::new).consumerMainThread(CtoS_SaveGlobalBlueprintInServer::handle).add();

        // Id 9, the first PLAY_TO_CLIENT message: the server sends it, and the client decodes and
        // handles it. Adding a line anywhere above shifts this id and every later one.
        INSTANCE.messageBuilder(StoC_OpenScannerScreen.class, getID(), NetworkDirection.PLAY_TO_CLIENT).encoder(StoC_OpenScannerScreen::encode).decoder(StoC_OpenScannerScreen::new).consumerMainThread(StoC_OpenScannerScreen::handle).add();

        INSTANCE.messageBuilder(CtoS_CreateStructureByBlueprint.class, getID(), NetworkDirection.PLAY_TO_SERVER).encoder(CtoS_CreateStructureByBlueprint::encode).decoder(CtoS_CreateStructureByBlueprint::new).consumerMainThread(CtoS_CreateStructureByBlueprint::handle).add();
        // Id 11. From here on, request and reply pairs take two consecutive ids with the
        // client-to-server side first, for example 12 and 13 for the existence check.
        INSTANCE.messageBuilder(StoC_AnimazionePosizionamentoBlocco.class, getID(), NetworkDirection.PLAY_TO_CLIENT).encoder(StoC_AnimazionePosizionamentoBlocco::encode).decoder(StoC_AnimazionePosizionamentoBlocco::new).consumerMainThread(StoC_AnimazionePosizionamentoBlocco::handle).add();
        //controllo per vedere se il blueprint esiste
        INSTANCE.messageBuilder(CtoS_BlueprintExist.class, getID(), NetworkDirection.PLAY_TO_SERVER).encoder(CtoS_BlueprintExist::encode).decoder(CtoS_BlueprintExist::new).consumerMainThread(CtoS_BlueprintExist::handle).add();
        // Id 13, the reply to id 12 registered just above.
        INSTANCE.messageBuilder(StoC_BlueprintExist.class, getID(), NetworkDirection.PLAY_TO_CLIENT).encoder(StoC_BlueprintExist::encode).decoder(StoC_BlueprintExist::new).consumerMainThread(StoC_BlueprintExist::handle).add();
        //quantità del blueprint
        INSTANCE.messageBuilder(CtoS_BlueprintQuantity.class, getID(), NetworkDirection.PLAY_TO_SERVER).encoder(CtoS_BlueprintQuantity::encode).decoder(CtoS_BlueprintQuantity::new).consumerMainThread(CtoS_BlueprintQuantity::handle).add();
        INSTANCE.messageBuilder(StoC_BlueprintQuantity.class, getID(), NetworkDirection.PLAY_TO_CLIENT).encoder(StoC_BlueprintQuantity::encode).decoder(StoC_BlueprintQuantity::new).consumerMainThread(StoC_BlueprintQuantity::handle).add();
        //nome del blueprint
        INSTANCE.messageBuilder(CtoS_BlueprintXName.class, getID(), NetworkDirection.PLAY_TO_SERVER).encoder(CtoS_BlueprintXName::encode).decoder(CtoS_BlueprintXName::new).consumerMainThread(CtoS_BlueprintXName::handle).add();
        INSTANCE.messageBuilder(StoC_BlueprintXName.class, getID(), NetworkDirection.PLAY_TO_CLIENT).encoder(StoC_BlueprintXName::encode).decoder(StoC_BlueprintXName::new).consumerMainThread(StoC_BlueprintXName::handle).add();
        //ottenere i dati per visualizzare il progetto
        INSTANCE.messageBuilder(CtoS_VisualizeBlueprintData.class, getID(), NetworkDirection.PLAY_TO_SERVER).encoder(CtoS_VisualizeBlueprintData::encode).decoder(CtoS_VisualizeBlueprintData::new).consumerMainThread(CtoS_VisualizeBlueprintData::handle).add();
        INSTANCE.messageBuilder(StoC_VisualizeBlueprintData.class, getID(), NetworkDirection.PLAY_TO_CLIENT).encoder(StoC_VisualizeBlueprintData::encode).decoder(StoC_VisualizeBlueprintData::new).consumerMainThread(StoC_VisualizeBlueprintData::handle).add();
        //contenuto dei container selezionati
        INSTANCE.messageBuilder(CtoS_ContenutoContainerSelezionati.class, getID(), NetworkDirection.PLAY_TO_SERVER).encoder(CtoS_ContenutoContainerSelezionati::encode).decoder(CtoS_ContenutoContainerSelezionati::new).consumerMainThread(CtoS_ContenutoContainerSelezionati::handle).add();
        // The pairs keep taking two ids apiece: this reply gets 21, after its request at 20.
        INSTANCE.messageBuilder(StoC_ContenutoContainerSelezionati.class, getID(), NetworkDirection.PLAY_TO_CLIENT).encoder(StoC_ContenutoContainerSelezionati::encode).decoder(StoC_ContenutoContainerSelezionati::new).consumerMainThread(StoC_ContenutoContainerSelezionati::handle).add();
        //richiesta delle gamerule
        INSTANCE.messageBuilder(CtoS_RichiestaGamerule.class, getID(), NetworkDirection.PLAY_TO_SERVER).encoder(CtoS_RichiestaGamerule::encode).decoder(CtoS_RichiestaGamerule::new).consumerMainThread(CtoS_RichiestaGamerule::handle).add();
        INSTANCE.messageBuilder(StoC_RichiestaGamerule.class, getID(), NetworkDirection.PLAY_TO_CLIENT).encoder(StoC_RichiestaGamerule::encode).decoder(StoC_RichiestaGamerule::new).consumerMainThread(StoC_RichiestaGamerule::handle).add();
        //aggiornamento dell'NBT dell'item blueprint
        INSTANCE.messageBuilder(CtoS_UpdateItemBlueprintNBT.class, getID(), NetworkDirection.PLAY_TO_SERVER).encoder(CtoS_UpdateItemBlueprintNBT::encode).decoder(CtoS_UpdateItemBlueprintNBT::new).consumerMainThread(CtoS_UpdateItemBlueprintNBT::handle).add();
        INSTANCE.messageBuilder(StoC_UpdateItemBlueprintNBT.class, getID(), NetworkDirection.PLAY_TO_CLIENT).encoder(StoC_UpdateItemBlueprintNBT::encode).decoder(StoC_UpdateItemBlueprintNBT::new).consumerMainThread(StoC_UpdateItemBlueprintNBT::handle).add();
        //dati dei blueprint condivisi
        INSTANCE.messageBuilder(CtoS_SharedBlueprintData.class, getID(), NetworkDirection.PLAY_TO_SERVER).encoder(CtoS_SharedBlueprintData::encode).decoder(CtoS_SharedBlueprintData::new).consumerMainThread(CtoS_SharedBlueprintData::handle).add();
        INSTANCE.messageBuilder(StoC_SharedBlueprintData.class, getID(), NetworkDirection.PLAY_TO_CLIENT).encoder(StoC_SharedBlueprintData::encode).decoder(StoC_SharedBlueprintData::new).consumerMainThread(StoC_SharedBlueprintData::handle).add();
        //Salvataggio dello schema globale
        INSTANCE.messageBuilder(CtoS_SaveGlobalBlueprint.class, getID(), NetworkDirection.PLAY_TO_SERVER).encoder(CtoS_SaveGlobalBlueprint::encode).decoder(CtoS_SaveGlobalBlueprint::new).consumerMainThread(CtoS_SaveGlobalBlueprint::handle).add();
        INSTANCE.messageBuilder(StoC_SaveGlobalBlueprint.class, getID(), NetworkDirection.PLAY_TO_CLIENT).encoder(StoC_SaveGlobalBlueprint::encode).decoder(StoC_SaveGlobalBlueprint::new).consumerMainThread(StoC_SaveGlobalBlueprint::handle).add();
        //Server Blueprints
        INSTANCE.messageBuilder(CtoS_ServerBlueprintsData.class, getID(), NetworkDirection.PLAY_TO_SERVER).encoder(CtoS_ServerBlueprintsData::encode).decoder(CtoS_ServerBlueprintsData::new).consumerMainThread(CtoS_ServerBlueprintsData::handle).add();
        // Id 31, the last one. A message added after this line gets 32 and leaves every earlier id
        // unchanged, which is not true of an insertion anywhere else.
        INSTANCE.messageBuilder(StoC_ServerBlueprintsData.class, getID(), NetworkDirection.PLAY_TO_CLIENT).encoder(StoC_ServerBlueprintsData::encode).decoder(StoC_ServerBlueprintsData::new).consumerMainThread(StoC_ServerBlueprintsData::handle).add();
    }

    public static void sendToServer(Object msg)
    {
        // PacketDistributor.SERVER with no argument targets the connection to the server, so this
        // is for client-side code. msg must be an instance of a class registered above, because
        // the channel looks up its id and encoder by class.
        INSTANCE.send(PacketDistributor.SERVER.noArg(), msg);
    }

    public static void sendToPlayer(Object msg, ServerPlayer player)
    {
        // Delivers msg over the connection of the one ServerPlayer that the lambda supplies.
        INSTANCE.send(PacketDistributor.PLAYER.with(() -> player), msg);
    }

    public static void sendToAllClients(Object msg)
    {
        // Sends one copy to every player connected to the server, so a large message costs its
        // size times the player count.
        INSTANCE.send(PacketDistributor.ALL.noArg(), msg);
    }

    private static int getID()
    {
        // The pre-increment makes the first call return 1, not 0, and every call returns a new
        // value. Nothing resets the counter, so ids stay stable only while register is the sole
        // caller, run once.
        return ++ids;
    }
}
