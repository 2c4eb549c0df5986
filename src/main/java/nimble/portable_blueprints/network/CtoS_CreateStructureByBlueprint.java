/*
 * Client-to-server message that asks the server to build a structure from the settings stored on a
 * blueprint item. On the server thread, handle reads the origin, mirror flags, rotation, name,
 * owner and chosen inventory positions from the item's tag. It checks access, loads the matching
 * ".bp" JSON file from the server, worn or owner folder, then rotates it, mirrors it and shifts it
 * by the origin. Every block is then checked for obstruction and for an available item. Only if
 * every check passes does it use up one charge of a worn blueprint and queue the structure through
 * Blueprint.AggiungiStructureAllaCoda.
 */
package nimble.portable_blueprints.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraftforge.network.NetworkEvent;

import nimble.portable_blueprints.altro.Blueprint;
import nimble.portable_blueprints.init.ModItems;

import obnozo.Operazioni;

public class CtoS_CreateStructureByBlueprint {
    private final ItemStack blueprint_item;
    private final boolean isServerBlueprint;
    private final boolean isWornBlueprint;

    public CtoS_CreateStructureByBlueprint() {
        this.blueprint_item = ItemStack.f_41583_;
        this.isServerBlueprint = false;
        this.isWornBlueprint = false;
    }

    public CtoS_CreateStructureByBlueprint(ItemStack blueprint_item,boolean isServerBlueprint,boolean isWornBlueprint) {
        this.blueprint_item = blueprint_item;
        this.isServerBlueprint = isServerBlueprint;
        this.isWornBlueprint = isWornBlueprint;
    }

    /**
     * The two flags are read before the item stack, the same order that encode writes them.
     */
    public CtoS_CreateStructureByBlueprint(final FriendlyByteBuf buffer) {
        this.isServerBlueprint = buffer.readBoolean();
        this.isWornBlueprint = buffer.readBoolean();
        this.blueprint_item = buffer.m_130267_();
    }

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    public void encode(final FriendlyByteBuf buffer) {
        buffer.writeBoolean(this.isServerBlueprint);
        buffer.writeBoolean(this.isWornBlueprint);
        buffer.m_130055_(this.blueprint_item);
    }

    public boolean handle(Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context ctx = contextSupplier.get();
        ctx.enqueueWork(() -> {
                // This returns early when the item is the same stack constant that the no-argument
                // constructor stores.
                if(this.blueprint_item.equals(ItemStack.f_41583_))return;
                CompoundTag nbt = this.blueprint_item.m_41784_();
                BlockPos origin_pos = new BlockPos(Operazioni.getVec3iFromString(nbt.m_128461_("originPos")));
                boolean mirrowX = nbt.m_128471_("mirrowX");
                boolean mirrowY = nbt.m_128471_("mirrowY");
                boolean mirrowZ = nbt.m_128471_("mirrowZ");
                boolean skipObstructionBlock = nbt.m_128471_("skipObstructionBlock");
                short rotation = nbt.m_128448_("rotateValue");
                String nome = nbt.m_128461_("nome");
                String posizioni_inventari_blocco = nbt.m_128461_("inventari_blocco_selezionati");
                UUID owner_blueprint = null;
                try {
                    // The owner becomes null for an empty owner tag, for a server or worn
                    // blueprint, or when the string is not a valid UUID (the catch below). A null
                    // owner skips the access check that follows.
                    owner_blueprint = nbt.m_128461_("owner").equals("") || isServerBlueprint || isWornBlueprint ? null : UUID.fromString(nbt.m_128461_("owner"));
                }catch (Exception e){
                    owner_blueprint = null;
                }
                boolean buildAniway = nbt.m_128471_("buildAnyway");
                ServerPlayer player = ctx.getSender();
                ServerLevel level = player.m_284548_();
                if(owner_blueprint != null && !Blueprint.BlueprintAccessibile(level, owner_blueprint, nome, player.m_20148_())) return;
                // If the stack returned by m_21205_ is the mod's blueprint item, its
                // visualizeBuild flag is cleared and its originPos removed. This happens before
                // the file is even looked up, so it happens even when the build is later refused.
                if(player.m_21205_()!=null){
                    if(player.m_21205_().m_41720_().equals(ModItems.BLUEPRINT.get())) {
                        player.m_21205_().m_41784_().m_128379_("visualizeBuild", false);
                        player.m_21205_().m_41784_().m_128473_("originPos");
                    }
                }
                File blueprintFile = null;
                // The folder is chosen in this order: the server flag wins over the worn flag, and
                // the owner's folder is used only when neither flag is set.
                for (File f : (isServerBlueprint ? Blueprint.getServerBlueprintFile(level).listFiles() : (isWornBlueprint ? Blueprint.getWornBlueprintFile(level).listFiles() : Blueprint.getFileForBlueprints(level,owner_blueprint).listFiles()))) {
                    if(f.getName().equals(nome+".bp")) {
                        blueprintFile = f;
                        break;
                    }
                }
                if(blueprintFile!=null) {
                    try (FileReader reader = new FileReader(blueprintFile)) {
                        Blueprint.BlueprintDatas bd = GSON.fromJson(reader, Blueprint.BlueprintDatas.class);
                        // Rotation is applied before mirroring; swapping the two would give a
                        // different layout for a non-symmetric blueprint.
                        if (rotation != 0) {
                            bd = bd.rotate(rotation);
                        }
                        if(mirrowX || mirrowY || mirrowZ){
                            bd = bd.Mirrow(mirrowX,mirrowY,mirrowZ);
                        }
                        // A missing stored offset is replaced by a constant position before
                        // SommaBlockPos combines it with origin_pos. Every world position checked
                        // below is SommaBlockPos of this offset and a block's relative position.
                        bd.offset = Operazioni.SommaBlockPos(bd.offset == null ? BlockPos.f_121853_ : bd.offset, origin_pos);
                        List<BlockPos> posInventari = new ArrayList<>();
                        // The positions are joined by "!;!", and empty pieces are skipped. For
                        // example, "a!;!!;!b" splits into "a", "" and "b", which gives two
                        // positions.
                        for (String pos : posizioni_inventari_blocco.split("!;!")) {
                            if(!pos.equals(""))
                                posInventari.add(new BlockPos(Operazioni.getVec3iFromString(pos)));
                        }
                        // This map is decremented by the checks below, so every block draws from
                        // one shared count per item.
                        Map<Item, Integer> ItemDisponibili = Blueprint.getAllItemQuantityFromInventory(player, level, posInventari);
                        // Check that the target area is free and that the needed items are available
                        boolean AreaLibera = true;
                        // Layers run from 0 up to and including altezza. The loop stops at the
                        // first failure, and a layer missing from both maps is simply skipped.
                        for (int alt = 0; alt <= bd.altezza && AreaLibera; alt++) {
                            if (bd.BlocksData.containsKey(alt)) {
                                for (String pos : bd.BlocksData.get(alt).keySet()) {
                                    if (!AreaLibera) break;
                                    BlockPos blockPos = new BlockPos(Operazioni.getVec3iFromString(pos));
                                    // The entry is fetched again by turning the parsed position
                                    // back into a string, which relies on getVec3iString giving
                                    // back the same key text.
                                    String datiBlocco = bd.BlocksData.get(alt).get(Operazioni.getVec3iString(blockPos));
                                    // The block id is the text between "<bid>" and "</bid>", and
                                    // the tagged part is then removed. The rest is either "null",
                                    // meaning the block's default state, or a property string. For
                                    // example, "<bid>x</bid>null" gives id "x" and the default
                                    // state. Data without these tags makes substring throw, which
                                    // the catch at the end handles.
                                    String bloccoId = datiBlocco.substring(datiBlocco.indexOf("<bid>") + 5, datiBlocco.indexOf("</bid>"));
                                    datiBlocco = datiBlocco.replaceFirst("<bid>" + bloccoId + "</bid>", "");
                                    BlockState blockState = datiBlocco.equals("null") ? Operazioni.getBlockFromString(bloccoId).m_49966_() : Operazioni.getPropertiesStringToBlock(Operazioni.getBlockFromString(bloccoId), datiBlocco);
                                    Block blocco = Operazioni.getBlockFromString(bloccoId);
                                    Item oggetto = Operazioni.getCorrectItemStackFromId(blocco).m_41720_();
                                    // A world block counts as an obstruction when it is neither
                                    // Blocks.f_50016_ nor the same block as the blueprint's block.
                                    // The position shown in the red message is the shifted world
                                    // position.
                                    if (!skipObstructionBlock) {
                                        if (!level.m_8055_(Operazioni.SommaBlockPos(bd.offset, blockPos)).m_60713_(Blocks.f_50016_))
                                            if (!level.m_8055_(Operazioni.SommaBlockPos(bd.offset, blockPos)).m_60713_(blocco)) {
                                                AreaLibera = false;
                                                player.m_5661_(Component.m_237113_(Component.m_237115_("hotbar_message.portable_blueprints.block_obstruction").getString().replace("%v%", Operazioni.getVec3iString(Operazioni.SommaBlockPos(bd.offset, blockPos)))).m_130940_(ChatFormatting.RED), false);
                                            }
                                    }
                                    // Items are counted only when buildAnyway is off and both
                                    // m_7500_ and m_5833_ return false. For two-part blocks, only
                                    // the LOWER half or the bed FOOT costs an item, so a door or a
                                    // bed is charged once.
                                    if (!buildAniway) {
                                        if (!player.m_7500_() && !player.m_5833_())
                                            if (!blockState.m_61138_(BlockStateProperties.f_61401_) || (blockState.m_61143_(BlockStateProperties.f_61401_)).equals(DoubleBlockHalf.LOWER))
                                                if (!blockState.m_61138_(BlockStateProperties.f_61391_) || (blockState.m_61143_(BlockStateProperties.f_61391_)).equals(BedPart.FOOT)) {
                                                    if (ItemDisponibili.containsKey(oggetto)) {
                                                        // When a count reaches zero, its entry is removed so
                                                        // the next need for that item falls into the missing
                                                        // branch. For example, with 2 available and 3
                                                        // needed, the count goes 2→1, then 1→0 and the entry
                                                        // is removed, and the third block reports the item
                                                        // as missing.
                                                        int newQuantity = ItemDisponibili.get(oggetto) - 1;
                                                        if (newQuantity <= 0) ItemDisponibili.remove(oggetto);
                                                        else ItemDisponibili.replace(oggetto, newQuantity);
                                                    } else {
                                                        // A block whose item is Items.f_41852_ never fails
                                                        // the item check.
                                                        if (!oggetto.equals(Items.f_41852_)) {
                                                            AreaLibera = false;
                                                            player.m_5661_(Component.m_237113_(Component.m_237115_("hotbar_message.portable_blueprints.item_missing").getString().replace("%v%", oggetto.toString())).m_130940_(ChatFormatting.RED), false);
                                                        }
                                                    }
                                                }
                                    }
                                }
                            }
                            // Non-solid blocks of the same layer are checked after its solid ones
                            // with the same rules and the same shared counts. The one difference
                            // is that entries whose block is Blocks.f_50016_ are skipped entirely.
                            if (bd.NotSolidBlocksData.containsKey(alt)) {
                                for (String pos : bd.NotSolidBlocksData.get(alt).keySet()) {
                                    if (!AreaLibera) break;
                                    BlockPos blockPos = new BlockPos(Operazioni.getVec3iFromString(pos));
                                    String datiBlocco = bd.NotSolidBlocksData.get(alt).get(Operazioni.getVec3iString(blockPos));
                                    String bloccoId = datiBlocco.substring(datiBlocco.indexOf("<bid>") + 5, datiBlocco.indexOf("</bid>"));
                                    datiBlocco = datiBlocco.replaceFirst("<bid>" + bloccoId + "</bid>", "");
                                    BlockState blockState = datiBlocco.equals("null") ? Operazioni.getBlockFromString(bloccoId).m_49966_() : Operazioni.getPropertiesStringToBlock(Operazioni.getBlockFromString(bloccoId), datiBlocco);
                                    Block blocco = Operazioni.getBlockFromString(bloccoId);
                                    Item oggetto = Operazioni.getCorrectItemStackFromId(blocco).m_41720_();
                                    if (blocco.equals(Blocks.f_50016_)) continue;
                                    if (!skipObstructionBlock) {
                                        if (!level.m_8055_(Operazioni.SommaBlockPos(bd.offset, blockPos)).m_60713_(Blocks.f_50016_))
                                            if (!level.m_8055_(Operazioni.SommaBlockPos(bd.offset, blockPos)).m_60713_(blocco)) {
                                                AreaLibera = false;
                                                player.m_5661_(Component.m_237113_(Component.m_237115_("hotbar_message.portable_blueprints.block_obstruction").getString().replace("%v%", Operazioni.getVec3iString(Operazioni.SommaBlockPos(bd.offset, blockPos)))).m_130940_(ChatFormatting.RED), false);
                                            }
                                    }
                                    if (!buildAniway) {
                                        if (!player.m_7500_() && !player.m_5833_())
                                            if (!blockState.m_61138_(BlockStateProperties.f_61401_) || (blockState.m_61143_(BlockStateProperties.f_61401_)).equals(DoubleBlockHalf.LOWER))
                                                if (!blockState.m_61138_(BlockStateProperties.f_61391_) || (blockState.m_61143_(BlockStateProperties.f_61391_)).equals(BedPart.FOOT)) {
                                                    if (ItemDisponibili.containsKey(oggetto)) {
                                                        int newQuantity = ItemDisponibili.get(oggetto) - 1;
                                                        if (newQuantity <= 0) ItemDisponibili.remove(oggetto);
                                                        else ItemDisponibili.replace(oggetto, newQuantity);
                                                    } else {
                                                        if (!oggetto.equals(Items.f_41852_)) {
                                                            AreaLibera = false;
                                                            player.m_5661_(Component.m_237113_(Component.m_237115_("hotbar_message.portable_blueprints.item_missing").getString().replace("%v%", oggetto.toString())).m_130940_(ChatFormatting.RED), false);
                                                        }
                                                    }
                                                }
                                    }
                                }
                            }
                        }
                        if (AreaLibera) {
                            if(isWornBlueprint){
                                // Only the first inventory stack that matches by
                                // ItemStack.m_41656_ and has the same blueprint_name is charged. A
                                // matching stack without remaining_uses is left untouched, but the
                                // search still stops there.
                                for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
                                    ItemStack stack = player.m_150109_().m_8020_(i);
                                    if(!stack.m_41619_()){
                                        if(ItemStack.m_41656_(stack,this.blueprint_item) && stack.m_41784_().m_128461_("blueprint_name").equals(this.blueprint_item.m_41784_().m_128461_("blueprint_name"))){
                                            CompoundTag _nbt = stack.m_41784_();
                                            if (_nbt.m_128441_("remaining_uses")) {
                                                int uses = _nbt.m_128451_("remaining_uses") - 1;
                                                _nbt.m_128405_("remaining_uses", uses);
                                                stack.m_41751_(_nbt);
                                                // At zero or fewer uses left, a sound plays at the
                                                // player and the stack is removed. The structure is
                                                // still queued for this last use.
                                                if (uses <= 0) {
                                                    level.m_5594_(null, player.m_20183_(), SoundEvents.f_12018_, SoundSource.AMBIENT, 1F, 2F);
                                                    player.m_150109_().m_36057_(stack);
                                                }
                                            }
                                            break;
                                        }
                                    }
                                }
                            }
                            // The transformed data and the inventory positions are queued, and
                            // placement happens through that queue rather than here.
                            Blueprint.AggiungiStructureAllaCoda(level, bd, player, posInventari);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
        });
        return true;
    }
}
