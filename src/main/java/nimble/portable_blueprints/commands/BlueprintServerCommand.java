/*
 * Registers an operator-only "blueprintserver" command tree when Forge fires its
 * command-registration event. The "set" branch copies the held blueprint's .bp file from its
 * owner's folder into a server-wide folder and then records an access entry. The "remove" branch
 * deletes such a copy and its entry, and the "permission" branch grants or revokes one player's
 * access to one named blueprint. Every access change reads the whole permission JSON file into a
 * Blueprint.BlueprintPermission, edits that object, and rewrites the file, so that file is the
 * state the three branches share. Results reach the executing player only as translated chat
 * messages, green for success and red for failure.
 */
package nimble.portable_blueprints.commands;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import nimble.portable_blueprints.altro.Blueprint;
import nimble.portable_blueprints.init.ModItems;

@Mod.EventBusSubscriber(modid = "portable_blueprints", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class BlueprintServerCommand {

    /**
     * One pretty-printing Gson instance serves every read and write of the permission file.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    @SubscribeEvent
    public static void onCommandRegister(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

        // The tree is "blueprintserver set free|permission", "remove <param>" and "permission
        // <player> <blueprint> <allowed>", behind a requires check at level 2. Every executes
        // returns 1 whatever happens, so failures show up only as chat messages.
        dispatcher.register(Commands.m_82127_("blueprintserver").requires(source -> source.m_6761_(2)).then(Commands.m_82127_("set").then(Commands.m_82127_("free").executes(ctx -> {
            // "free" passes true as isFree and "permission" passes false. Otherwise the two
            // branches are identical.
            setServerBlueprint(ctx.getSource().m_81372_(), true, ctx.getSource().m_230896_());
            return 1;
        })).then(Commands.m_82127_("permission").executes(ctx -> {
            setServerBlueprint(ctx.getSource().m_81372_(), false, ctx.getSource().m_230896_());
            return 1;
        }))).then(Commands.m_82127_("remove").then(Commands.m_82129_("param", StringArgumentType.word()).suggests((ctx, builder) -> {
            // Suggestions are rebuilt from a fresh directory listing on each request, so they
            // track copies added or deleted since the last call.
            for (String nome : blueprintEsistenti(ctx.getSource().m_81372_())) {
                builder.suggest(nome);
            }
            return builder.buildFuture();
        }).executes(ctx -> {
            String param = StringArgumentType.getString(ctx, "param");
            removeServerBlueprint(ctx.getSource().m_81372_(), ctx.getSource().m_230896_(), param);
            return 1;
        }))).then(Commands.m_82127_("permission").then(Commands.m_82129_("player", EntityArgument.m_91466_()).then(Commands.m_82129_("blueprint", StringArgumentType.word()).suggests((ctx, builder) -> {
            for (String nome : blueprintEsistenti(ctx.getSource().m_81372_())) {
                builder.suggest(nome);
            }
            return builder.buildFuture();
        }).then(Commands.m_82129_("allowed", BoolArgumentType.bool()).executes(ctx -> {
            // The target must resolve to exactly one player, so a selector matching several fails
            // before this method runs.
            ServerPlayer player = EntityArgument.m_91474_(ctx, "player");
            String nome = StringArgumentType.getString(ctx, "blueprint");
            boolean allowed = BoolArgumentType.getBool(ctx, "allowed");
            setPlayerPermissionForServerBlueprint(ctx.getSource().m_81372_(), ctx.getSource().m_230896_(), player, nome, allowed);
            return 1;
        }))))));
    }

    /**
     * Checks run in a fixed order: the held item must be BLUEPRINT, it must carry both "owner" and
     * "nome" tags, and the name must not contain "[Global]". Only then is the file copied. The
     * permission entry is written only after a successful copy, so a missing source file leaves
     * the permission file untouched. A source with no player returns here without any message.
     */
    private static void setServerBlueprint(ServerLevel level, boolean isFree, ServerPlayer player) {
        if (player == null) {
            return;
        }

        if (player.m_21205_().m_41720_().equals(ModItems.BLUEPRINT.get())) {
            CompoundTag nbt = player.m_21205_().m_41784_();

            // "nome" becomes the file name to look for, and "owner" is parsed as a UUID to locate
            // the owner's folder.
            if (nbt.m_128441_("owner") && nbt.m_128441_("nome")) {

                // Any name containing the "[Global]" marker is refused before any file is touched.
                if (nbt.m_128461_("nome").contains("[Global]")) {
                    if (player != null) {
                        player.m_240418_(Component.m_237115_("command.portable_blueprints.blueprintserver.set_global_error").m_130940_(ChatFormatting.RED), false);
                    }
                    return;
                }

                boolean successo = addServerBlueprint(level, nbt.m_128461_("nome"), nbt.m_128461_("owner"));

                if (!successo) {
                    if (player != null) {
                        player.m_240418_(Component.m_237115_("command.portable_blueprints.blueprintserver.not_found").m_130940_(ChatFormatting.RED), false);
                    }
                    return;
                }

                // Failures inside addBlueprintPermission are only printed, so the green success
                // message below still appears even if the entry was never saved.
                addBlueprintPermission(level, nbt.m_128461_("nome"), isFree);

                if (player != null) {
                    player.m_240418_(Component.m_237115_("command.portable_blueprints.blueprintserver.set_success").m_130940_(ChatFormatting.GREEN), false);
                }
            } else {
                if (player != null) {
                    player.m_240418_(Component.m_237115_("command.portable_blueprints.blueprintserver.not_valid_item").m_130940_(ChatFormatting.RED), false);
                }
            }
        } else {
            if (player != null) {
                player.m_240418_(Component.m_237115_("command.portable_blueprints.blueprintserver.no_item").m_130940_(ChatFormatting.RED), false);
            }
        }
    }

    /**
     * Scans the owner's folder for a file named exactly nome + ".bp". For example, "house" matches
     * "house.bp" but not "House.bp" or "house2.bp". Returns false when no file matches or the copy
     * throws. UUID.fromString throws IllegalArgumentException on a malformed owner string, and
     * this method does not catch it.
     */
    private static boolean addServerBlueprint(ServerLevel level, String nome, String owner) {
        File destinazione = new File(Blueprint.getServerBlueprintFile(level), nome + ".bp");

        File original = null;

        for (File file : Blueprint.getFileForBlueprints(level, UUID.fromString(owner)).listFiles()) {
            if (file.getName().equals(nome + ".bp")) {
                original = file;
                break;
            }
        }

        if (original != null) {
            try {
                // REPLACE_EXISTING means that setting the same name again overwrites the earlier
                // server copy rather than failing.
                Files.copy(original.toPath(), destinazione.toPath(), StandardCopyOption.REPLACE_EXISTING);
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }

        return false;
    }

    /**
     * Read-modify-write of the permission file. Any exception while opening, parsing or editing,
     * for example a missing file, lands in the outer catch and is only printed. The writer is
     * opened only after the object has been edited, so those failures leave the file as it was.
     */
    private static void addBlueprintPermission(ServerLevel level, String nome, boolean isfree) {
        try {
            File permissionFile = Blueprint.getServerPremissionFile(level);

            Blueprint.BlueprintPermission bp;
            try (FileReader reader = new FileReader(permissionFile)) {
                bp = GSON.fromJson(reader, Blueprint.BlueprintPermission.class);
            }

            // isFree is handed to BlueprintPermission together with the name. How it is stored
            // depends on that class.
            bp.addServerBlueprintPermission(nome, isfree);

            try (FileWriter writer = new FileWriter(permissionFile)) {
                GSON.toJson(bp, writer);
            } catch (IOException e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The copy is deleted first, and the permission entry is removed only if File.delete returns
     * true. A failed delete leaves both the file and its entry in place. Errors while updating the
     * permission file are only printed, so delete_success is sent even when the entry survives.
     */
    private static void removeServerBlueprint(ServerLevel level, ServerPlayer player, String nome) {
        File blueprintFile = null;

        for (File file : Blueprint.getServerBlueprintFile(level).listFiles()) {
            if (file.getName().equals(nome + ".bp")) {
                blueprintFile = file;
                break;
            }
        }

        if (blueprintFile != null) {
            if (blueprintFile.delete()) {
                try {
                    File permissionFile = Blueprint.getServerPremissionFile(level);

                    Blueprint.BlueprintPermission bp;
                    try (FileReader reader = new FileReader(permissionFile)) {
                        bp = GSON.fromJson(reader, Blueprint.BlueprintPermission.class);
                    }

                    bp.removeServerBlueprintPermission(nome);

                    try (FileWriter writer = new FileWriter(permissionFile)) {
                        GSON.toJson(bp, writer);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (player != null) {
                    player.m_240418_(Component.m_237115_("command.portable_blueprints.blueprintserver.delete_success").m_130940_(ChatFormatting.GREEN), false);
                }
            } else {
                if (player != null) {
                    player.m_240418_(Component.m_237115_("command.portable_blueprints.blueprintserver.delete_error").m_130940_(ChatFormatting.RED), false);
                }
            }
        } else {
            if (player != null) {
                player.m_240418_(Component.m_237115_("command.portable_blueprints.blueprintserver.not_found").m_130940_(ChatFormatting.RED), false);
            }
        }
    }

    /**
     * Returns the server folder's file names with ".bp" removed. replace strips every occurrence,
     * so "a.bp.bp" becomes "a". Files with other extensions are listed unchanged.
     */
    private static List<String> blueprintEsistenti(ServerLevel level) {
        List<String> nomi = new ArrayList<>();

        for (File file : Blueprint.getServerBlueprintFile(level).listFiles()) {
            nomi.add(file.getName().replace(".bp", ""));
        }

        return nomi;
    }

    /**
     * Applies one player's allow or deny flag for a named server blueprint through the same
     * read-edit-rewrite cycle. The success message is sent only after toJson completes inside the
     * writer's try. Any IOException while writing, or any exception while reading or editing,
     * sends the error message instead.
     */
    private static void setPlayerPermissionForServerBlueprint(ServerLevel level, ServerPlayer player, ServerPlayer target, String nome, boolean hasPermission) {
        try {
            File permissionFile = Blueprint.getServerPremissionFile(level);

            Blueprint.BlueprintPermission bp;
            try (FileReader reader = new FileReader(permissionFile)) {
                bp = GSON.fromJson(reader, Blueprint.BlueprintPermission.class);
            }

            // The target player object is passed as is, and the name is used exactly as typed.
            bp.setPermissionForPlayer(target, nome, hasPermission);

            try (FileWriter writer = new FileWriter(permissionFile)) {
                GSON.toJson(bp, writer);
                if (player != null) {
                    player.m_240418_(Component.m_237115_("command.portable_blueprints.blueprintserver.set_player_permission_success").m_130940_(ChatFormatting.GREEN), false);
                }
            } catch (IOException e) {
                e.printStackTrace();
                if (player != null) {
                    player.m_240418_(Component.m_237115_("command.portable_blueprints.blueprintserver.set_player_permission_error").m_130940_(ChatFormatting.RED), false);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (player != null) {
                player.m_240418_(Component.m_237115_("command.portable_blueprints.blueprintserver.set_player_permission_error").m_130940_(ChatFormatting.RED), false);
            }
        }
    }
}
