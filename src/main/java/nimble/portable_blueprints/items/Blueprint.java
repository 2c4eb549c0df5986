/*
 * Implements a blueprint item whose stack tag holds everything about one saved build: its name,
 * owner, size, a placement origin, transform flags and a "!;!"-joined list of selected container
 * positions. Block clicks off the client set or clear the origin and toggle containers in that
 * list. On the client, the per-tick hook keeps the preview flag and the list current and detects
 * when the stack enters the main hand. Using it in the air on the client either opens the
 * blueprint screen while sneaking or asks the server to build at the origin. Access checks accept
 * the player's own UUID as owner, "server", "worn", or a blueprint that the client caches list as
 * shared.
 */
package nimble.portable_blueprints.items;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;

import nimble.portable_blueprints.client.ClientMethods;
import nimble.portable_blueprints.init.ModGameRules;
import nimble.portable_blueprints.init.ModItems;
import nimble.portable_blueprints.network.CtoS_CreateStructureByBlueprint;
import nimble.portable_blueprints.network.CtoS_RemoveItemIfBlueprintNotExist;
import nimble.portable_blueprints.network.PacketHandler;
import nimble.portable_blueprints.network.ServerBlueprints.CtoS_ServerBlueprintsData;
import nimble.portable_blueprints.network.ottieni_shared_blueprint_data.CtoS_SharedBlueprintData;

import org.jetbrains.annotations.Nullable;

import obnozo.Operazioni;

public class Blueprint extends Item {
    public Blueprint(Properties properties) {
        super(properties);
    }

    private int Tick = 0;

    /**
     * Does its work only for a LocalPlayer, because everything below reads or writes client-only
     * state in ClientMethods. The preview is turned on only while this stack compares equal to the
     * main-hand stack and the player owns it or has it shared, and every other held copy gets
     * visualizeBuild false.
     */
    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slotId, boolean isSelected) {
        if (entity instanceof Player player) {
            CompoundTag nbt = stack.m_41784_();
            if (!level.f_46443_ || !(entity instanceof LocalPlayer Lplayer))
                return;

            ItemStack mainHand = Lplayer.m_21205_();

            // The owner is compared as a string against the player's UUID. condiviso_con_player,
            // which also sends a server-blueprints request, runs only when that comparison fails.
            if (ItemStack.m_41728_(stack, mainHand) && (nbt.m_128461_("owner").equals(Lplayer.m_20148_().toString()) || condiviso_con_player(nbt))) {
                nbt.m_128379_("visualizeBuild", true);
                // The shared preview origin is updated only when both originPos and nome exist,
                // and otherwise the previous value in ClientMethods stays.
                if (nbt.m_128441_("originPos") && nbt.m_128441_("nome")) {
                    ClientMethods.originPosVisualizeBlueprint = new BlockPos(Operazioni.getVec3iFromString(nbt.m_128461_("originPos")));
                }
            } else {
                nbt.m_128379_("visualizeBuild", false);

            }

            // Drop selected positions that no longer hold a container
            if (nbt.m_128441_("inventari_blocco_selezionati")) {
                List<String> daRimuovere = new ArrayList<>();
                for (String pos : nbt.m_128461_("inventari_blocco_selezionati").split("!;!")) {
                    if (!pos.equals("")) {
                        BlockPos p = new BlockPos(Operazioni.getVec3iFromString(pos));
                        // Positions whose block entity is no longer a Container are collected
                        // first and removed afterwards, so the stored string is not rewritten
                        // while it is being split. Positions the client has not loaded are kept,
                        // as their block entity is not known here.
                        if (level.m_46749_(p) && !(level.m_7702_(p) instanceof Container)) {
                            daRimuovere.add(pos);
                        }
                    }
                }
                for (String dr : daRimuovere) {
                    rimuoviBloccoInventario(nbt, dr);
                }
            }


            // Unlike the comparison above, this is an identity check. The wasHolding tag flag
            // turns it into an edge, so onItemEquipped runs once when the stack enters the main
            // hand and onItemUnequipped runs once when it leaves, not on every tick.
            boolean isCurrentlyHolding = player.m_21205_() == stack;
            if (isCurrentlyHolding && !nbt.m_128471_("wasHolding")) {
                nbt.m_128379_("wasHolding", true);
                onItemEquipped(player, nbt, stack);
            } else if (!isCurrentlyHolding && nbt.m_128471_("wasHolding")) {
                nbt.m_128379_("wasHolding", false);
                onItemUnequipped(player, nbt);
            }
        }
    }


    /**
     * Acts only when the level is not client-side and the main hand is used, and the client half
     * of the click falls through to the superclass result. A click on a Container toggles that
     * position in the selection and returns FAIL, so it never moves the origin.
     */
    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        if (!context.m_43725_().m_5776_() && context.m_43724_().equals(InteractionHand.MAIN_HAND)) {
            Level level = context.m_43725_();
            BlockPos positionClicked = context.m_8083_();

            CompoundTag nbt = context.m_43722_().m_41784_();
            if (level.m_7702_(positionClicked) instanceof Container) {
                String posString = Operazioni.getVec3iString(positionClicked);
                if (contieneBloccoInventario(nbt, posString)) {
                    rimuoviBloccoInventario(nbt, posString);
                } else {
                    aggiungiBloccoInventario(nbt, posString, level);
                }

                return InteractionResult.FAIL;
            }
            // The origin is stored one block above the clicked block, so clicking the block just
            // below it clears it. Example: clicking (10,64,5) stores (10,65,5); clicking (10,64,5)
            // again matches (10,65,5) offset by (0,-1,0), so the key is removed, while any other
            // click moves the origin.
            if (nbt.m_128441_("originPos") && positionClicked.equals(new BlockPos(Operazioni.getVec3iFromString(nbt.m_128461_("originPos"))).m_7918_(0, -1, 0))) {
                nbt.m_128473_("originPos");
            } else {
                nbt.m_128359_("originPos", Operazioni.getVec3iString(new Vec3i(positionClicked.m_123341_(), positionClicked.m_123342_() + 1, positionClicked.m_123343_())));
            }
        }
        return super.m_6225_(context);
    }

    /**
     * Acts only when the 5-block ray hits nothing and the world is client-side. Access needs a
     * shared blueprint, an owner of "server" or "worn", or an owner UUID equal to the player's,
     * and the empty-owner check keeps UUID.fromString away from an empty string.
     */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level world, Player player, InteractionHand hand) {
        if (player.m_19907_(5, 0.0f, false).m_6662_() == HitResult.Type.MISS && world.f_46443_) {
            CompoundTag nbt = player.m_21120_(hand).m_41784_();
            if (condiviso_con_player(nbt) || nbt.m_128461_("owner").equals("server") || nbt.m_128461_("owner").equals("worn") || (!nbt.m_128461_("owner").equals("") && UUID.fromString(nbt.m_128461_("owner")).equals(player.m_20148_()))) {
                // Sneaking opens the blueprint screen with the selected container positions,
                // parsed from the tag with empty segments skipped.
                if (player.m_6047_()) {
                    List<BlockPos> bp = new ArrayList<>();
                    if (nbt.m_128441_("inventari_blocco_selezionati")) {
                        for (String pos : nbt.m_128461_("inventari_blocco_selezionati").split("!;!")) {
                            if (!pos.equals("")) {
                                BlockPos p = new BlockPos(Operazioni.getVec3iFromString(pos));
                                bp.add(p);
                            }
                        }
                    }

                    DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientMethods.openBlueprintItemGUI(player.m_21120_(hand), bp));
                } else if (nbt.m_128441_("originPos")) {
                    // This check is stricter than the outer one, because "server" and "worn"
                    // owners pass only through condiviso_con_player. A server blueprint therefore
                    // builds only when its name is in the client's server-blueprint list, while
                    // "worn" always passes.
                    if ((condiviso_con_player(nbt) || (!nbt.m_128461_("owner").equals("server") && !nbt.m_128461_("owner").equals("worn") && !nbt.m_128461_("owner").equals("") && UUID.fromString(nbt.m_128461_("owner")).equals(player.m_20148_())))) {
                        // The two booleans mark the request as a server blueprint or a worn one,
                        // and both false means a player-owned blueprint.
                        if (nbt.m_128461_("owner").equals("server")) {
                            PacketHandler.sendToServer(new CtoS_CreateStructureByBlueprint(player.m_21120_(hand), true, false));
                        } else if (nbt.m_128461_("owner").equals("worn")) {
                            PacketHandler.sendToServer(new CtoS_CreateStructureByBlueprint(player.m_21120_(hand), false, true));
                        } else if (!nbt.m_128461_("owner").equals("")) {
                            PacketHandler.sendToServer(new CtoS_CreateStructureByBlueprint(player.m_21120_(hand), false, false));
                        }
                        // After the request is sent, the local preview is turned off and the
                        // origin removed, so building again needs a new origin click.
                        nbt.m_128379_("visualizeBuild", false);
                        nbt.m_128473_("originPos");
                    }
                }
            }
        }
        return InteractionResultHolder.m_19092_(player.m_21120_(hand), world.f_46443_);
    }


    /**
     * Writes a full fresh tag for a player-owned blueprint and resets rotation, mirroring, the
     * container list, wasHolding and both build options. The owner's display name comes from the
     * server's profile cache and stays "?" when no profile is cached. The dimensions are stored as
     * given, with no range check.
     */
    public void setBlueprint(ItemStack blueprint, ServerPlayer player, UUID owner, String nome, int altezza, int lunghezzaX, int lunghezzaZ) {
        CompoundTag nbt = blueprint.m_41784_();
        String owner_name = "?";
        Optional<GameProfile> profile = player.m_20194_().m_129927_().m_11002_(owner);
        if (profile != null && profile.isPresent()) owner_name = profile.get().getName();


        nbt.m_128359_("nome", nome);
        nbt.m_128359_("owner", owner.toString());
        nbt.m_128359_("owner_name", owner_name);
        nbt.m_128405_("altezza", altezza);
        nbt.m_128405_("lunghezzaX", lunghezzaX);
        nbt.m_128405_("lunghezzaZ", lunghezzaZ);
        nbt.m_128379_("visualizeBuild", false);
        nbt.m_128376_("rotateValue", (short) 0);
        nbt.m_128379_("mirrowX", false);
        nbt.m_128379_("mirrowY", false);
        nbt.m_128379_("mirrowZ", false);
        nbt.m_128359_("inventari_blocco_selezionati", "");
        nbt.m_128379_("wasHolding", false);
        nbt.m_128379_("skipObstructionBlock", false);
        nbt.m_128379_("buildAnyway", false);
    }

    /**
     * Writes the same fields as setBlueprint, but the owner is the literal "server" and the
     * display name is the text of a translation key, resolved on whichever side runs this.
     */
    public void setServerBlueprint(ItemStack blueprint, String nome, int altezza, int lunghezzaX, int lunghezzaZ) {
        CompoundTag nbt = blueprint.m_41784_();
        String owner_name = Component.m_237115_("gui.portable_blueprints.tablet.shared_by_server").getString();


        nbt.m_128359_("nome", nome);
        nbt.m_128359_("owner", "server");
        nbt.m_128359_("owner_name", owner_name);
        nbt.m_128405_("altezza", altezza);
        nbt.m_128405_("lunghezzaX", lunghezzaX);
        nbt.m_128405_("lunghezzaZ", lunghezzaZ);
        nbt.m_128379_("visualizeBuild", false);
        nbt.m_128376_("rotateValue", (short) 0);
        nbt.m_128379_("mirrowX", false);
        nbt.m_128379_("mirrowY", false);
        nbt.m_128379_("mirrowZ", false);
        nbt.m_128359_("inventari_blocco_selezionati", "");
        nbt.m_128379_("wasHolding", false);
        nbt.m_128379_("skipObstructionBlock", false);
        nbt.m_128379_("buildAnyway", false);
    }

    /**
     * Holding shift replaces the normal lines with a description whose translated text is split on
     * "%n%", skipping empty pieces and alternating gold and yellow. Otherwise the owner line
     * appears only for the plain blueprint item. A name containing "[Global]" has that tag cut out
     * and appended as a separately coloured suffix.
     */
    @Override
    public void m_7373_(ItemStack stack, @Nullable Level world, List<Component> tooltip, TooltipFlag flag) {
        CompoundTag nbt = stack.m_41784_();
        if (Screen.m_96638_()) {
            boolean alterna_colore = true;
            for (String val : Component.m_237115_("item.portable_blueprints.description.blueprint_4").getString().split("%n%")) {
                if (!val.equals("")) {
                    tooltip.add(Component.m_237113_(val).m_130940_(alterna_colore ? ChatFormatting.GOLD : ChatFormatting.YELLOW));
                    alterna_colore = !alterna_colore;
                }
            }
        } else {
            if (stack.m_150930_(ModItems.BLUEPRINT.get())) {
                tooltip.add(Component.m_237113_(Component.m_237115_("item.portable_blueprints.description.blueprint_1").getString().replace("%v%", nbt.m_128441_("owner_name") ? nbt.m_128461_("owner_name") : "?")).m_130940_(ChatFormatting.DARK_AQUA));
            }

            if (nbt.m_128441_("nome") && nbt.m_128461_("nome").contains("[Global]")) {
                tooltip.add(Component.m_237113_(Component.m_237115_("item.portable_blueprints.description.blueprint_2").getString().replace("%v%", nbt.m_128461_("nome").replace("[Global]", ""))).m_130940_(ChatFormatting.DARK_AQUA).m_7220_(Component.m_237113_("§d[Global]")));
            } else {
                tooltip.add(Component.m_237113_(Component.m_237115_("item.portable_blueprints.description.blueprint_2").getString().replace("%v%", nbt.m_128441_("nome") ? nbt.m_128461_("nome") : "?")).m_130940_(ChatFormatting.DARK_AQUA));
            }
            if (condiviso_con_player(nbt)) {
                tooltip.add(Component.m_237115_("item.portable_blueprints.description.blueprint_swm").m_130940_(ChatFormatting.LIGHT_PURPLE));
            }
            tooltip.add(Component.m_237115_("item.portable_blueprints.description.blueprint_3").m_130940_(ChatFormatting.GOLD));
        }
        super.m_7373_(stack, world, tooltip, flag);
    }


    // Once the container limit is reached, the oldest entry is dropped
    public void aggiungiBloccoInventario(CompoundTag tag, String pos, Level level) {
        // The new position is appended last with no separator after it. No duplicate check is made
        // here, because useOn calls contieneBloccoInventario first.
        String newList = "";
        int size = sizeBloccoInventario(tag);
        boolean rimossoPrimo = false;
        for (String p : tag.m_128461_("inventari_blocco_selezionati").split("!;!")) {
            if (!p.equals("")) {
                // Only the first entry is skipped, and only once. Example: with the limit at 2 and
                // "a!;!b" stored, adding c gives "b!;!c"; if the rule is lowered to 2 while 5
                // entries are stored, one is dropped and the list is back at 5.
                if (size >= level.m_46469_().m_46215_(ModGameRules.MaxBlueprintContainers) && !rimossoPrimo) {
                    rimossoPrimo = true;
                } else newList += p + "!;!";
            }
        }
        newList += pos;
        tag.m_128359_("inventari_blocco_selezionati", newList);
    }

    /**
     * Rebuilds the string without any segment equal to pos. arrivato never reaches size inside the
     * loop, so every kept segment gets a trailing separator: removing b from "a!;!b!;!c" gives
     * "a!;!c!;!". All the readers skip empty segments, so the trailing separator does no harm.
     */
    public void rimuoviBloccoInventario(CompoundTag tag, String pos) {
        String newList = "";
        int size = sizeBloccoInventario(tag);
        int arrivato = 0;
        for (String p : tag.m_128461_("inventari_blocco_selezionati").split("!;!")) {
            if (!p.equals("")) {
                if (!p.equals(pos)) newList += p + (arrivato < size ? "!;!" : "");
                arrivato++;
            }
        }
        tag.m_128359_("inventari_blocco_selezionati", newList);
    }

    /**
     * Matches exact strings, so pos must be in the same format that Operazioni.getVec3iString
     * wrote.
     */
    public boolean contieneBloccoInventario(CompoundTag tag, String pos) {
        for (String p : tag.m_128461_("inventari_blocco_selezionati").split("!;!")) {
            if (!p.equals("")) {
                if (p.equals(pos)) return true;
            }
        }
        return false;
    }

    /**
     * Counts only non-empty segments, so an empty string or a trailing separator adds nothing.
     */
    public int sizeBloccoInventario(CompoundTag tag) {
        int quantiti = 0;
        for (String p : tag.m_128461_("inventari_blocco_selezionati").split("!;!")) {
            if (!p.equals("")) {
                quantiti++;
            }
        }
        return quantiti;
    }


    /**
     * Called from the tick method on the client, once each time the stack enters the main hand. It
     * refreshes the shared and server blueprint data and asks the server to check that the named
     * blueprint still exists. If the player has access, it then starts the preview with the
     * ClientMethods overload that matches the owner kind: server, worn, or a player UUID.
     */
    public void onItemEquipped(Player player, CompoundTag nbt, ItemStack item) {
        PacketHandler.sendToServer(new CtoS_SharedBlueprintData());
        PacketHandler.sendToServer(new CtoS_ServerBlueprintsData());

        PacketHandler.sendToServer(new CtoS_RemoveItemIfBlueprintNotExist(nbt.m_128461_("nome"), item));

        if ((nbt.m_128461_("owner").equals("server") || nbt.m_128461_("owner").equals("worn") || (!nbt.m_128461_("owner").equals("server") &&!nbt.m_128461_("owner").equals("") && UUID.fromString(nbt.m_128461_("owner")).equals(player.m_20148_()) || condiviso_con_player(nbt)))) {
            if (nbt.m_128461_("owner").equals("server"))
                ClientMethods.newVisualizeBlueprint(true, nbt.m_128461_("nome"), nbt.m_128451_("altezza"), nbt.m_128451_("lunghezzaX"), nbt.m_128451_("lunghezzaZ"), false);
            else if (nbt.m_128461_("owner").equals("worn"))
                ClientMethods.newVisualizeBlueprint(false, true, nbt.m_128461_("nome"), nbt.m_128451_("altezza"), nbt.m_128451_("lunghezzaX"), nbt.m_128451_("lunghezzaZ"), false);
            else if (!nbt.m_128461_("owner").equals(""))
                ClientMethods.newVisualizeBlueprint(UUID.fromString(nbt.m_128461_("owner")), nbt.m_128461_("nome"), nbt.m_128451_("altezza"), nbt.m_128451_("lunghezzaX"), nbt.m_128451_("lunghezzaZ"), false);
        }
    }


    public void onItemUnequipped(Player player, CompoundTag nbt) {
    }


    /**
     * Answers from ClientMethods caches without waiting for the server, and sends a
     * server-blueprints request on every call. "worn" always counts as shared, and a player owner
     * is looked up by UUID and name in SharedWithMeBlueprints. Any exception, such as an empty or
     * non-UUID owner, yields false.
     */
    private boolean condiviso_con_player(CompoundTag nbt) {
        try {
            PacketHandler.sendToServer(new CtoS_ServerBlueprintsData());
            if (nbt.m_128461_("owner").equals("server")) {
                return ClientMethods.ServerBlueprints.contains(nbt.m_128461_("nome"));
            }
            if (nbt.m_128461_("owner").equals("worn")) {
                return true;
            }
            return ClientMethods.SharedWithMeBlueprints != null && ClientMethods.SharedWithMeBlueprints.ContieneSWMBlueprint(UUID.fromString(nbt.m_128461_("owner")), nbt.m_128461_("nome"));
        } catch (Exception e) {

        }
        return false;
    }


}
