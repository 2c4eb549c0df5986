/*
 * Registers an operator-only "blueprintworn" command with "add" and "remove" when Forge fires its
 * command-registration event. "add" copies the held blueprint's .bp file from its owner's folder
 * into the worn-blueprint folder. "remove" deletes a file there by name. Unlike the server
 * command, no permission file is read or written, so the folder's contents are the only state.
 * Outcomes are reported to the executing player as translated chat messages.
 */
package nimble.portable_blueprints.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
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
public class BlueprintWornCommand {

    @SubscribeEvent
    public static void onCommandRegister(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

        // The tree is "blueprintworn add" and "blueprintworn remove <param>", behind a requires
        // check at level 2. Each executes returns 1 regardless of outcome.
        dispatcher.register(Commands.m_82127_("blueprintworn").requires(source -> source.m_6761_(2)).then(Commands.m_82127_("add").executes(ctx -> {
            setWornBlueprint(ctx.getSource().m_81372_(), ctx.getSource().m_230896_());
            return 1;
        })).then(Commands.m_82127_("remove").then(Commands.m_82129_("param", StringArgumentType.word()).suggests((ctx, builder) -> {
            // Suggestions come from a fresh listing of the worn folder each time they are
            // requested.
            for (String nome : blueprintEsistenti(ctx.getSource().m_81372_())) {
                builder.suggest(nome);
            }
            return builder.buildFuture();
        }).executes(ctx -> {
            String param = StringArgumentType.getString(ctx, "param");
            removeWornBlueprint(ctx.getSource().m_81372_(), ctx.getSource().m_230896_(), param);
            return 1;
        }))));
    }

    /**
     * Checks run in order: the held item must be BLUEPRINT, it must carry both "owner" and "nome"
     * tags, and the name must not contain "[Global]"; only then is the file copied. A source with
     * no player returns silently.
     */
    private static void setWornBlueprint(ServerLevel level, ServerPlayer player) {
        if (player == null) {
            return;
        }

        if (player.m_21205_().m_41720_().equals(ModItems.BLUEPRINT.get())) {
            CompoundTag nbt = player.m_21205_().m_41784_();

            if (nbt.m_128441_("owner") && nbt.m_128441_("nome")) {

                // Names containing "[Global]" are rejected before any copy is attempted.
                if (nbt.m_128461_("nome").contains("[Global]")) {
                    if (player != null) {
                        player.m_240418_(Component.m_237115_("command.portable_blueprints.blueprintworn.set_global_error").m_130940_(ChatFormatting.RED), false);
                    }
                    return;
                }

                // A false result covers both a missing source file and a failed copy, and both
                // produce the same not_found message.
                boolean successo = addWornBlueprint(level, nbt.m_128461_("nome"), nbt.m_128461_("owner"));

                if (!successo) {
                    if (player != null) {
                        player.m_240418_(Component.m_237115_("command.portable_blueprints.blueprintworn.not_found").m_130940_(ChatFormatting.RED), false);
                    }
                    return;
                }

                if (player != null) {
                    player.m_240418_(Component.m_237115_("command.portable_blueprints.blueprintworn.set_success").m_130940_(ChatFormatting.GREEN), false);
                }
            } else {
                if (player != null) {
                    player.m_240418_(Component.m_237115_("command.portable_blueprints.blueprintworn.not_valid_item").m_130940_(ChatFormatting.RED), false);
                }
            }
        } else {
            if (player != null) {
                player.m_240418_(Component.m_237115_("command.portable_blueprints.blueprintworn.no_item").m_130940_(ChatFormatting.RED), false);
            }
        }
    }

    /**
     * Looks for a file named exactly nome + ".bp" in the owner's folder, parsing the owner tag as
     * a UUID. It copies that file into the worn folder with REPLACE_EXISTING, so a repeated add
     * overwrites the earlier copy. Returns false when nothing matches or the copy throws an
     * IOException.
     */
    private static boolean addWornBlueprint(ServerLevel level, String nome, String owner) {
        File destinazione = new File(Blueprint.getWornBlueprintFile(level), nome + ".bp");

        File original = null;

        for (File file : Blueprint.getFileForBlueprints(level, UUID.fromString(owner)).listFiles()) {
            if (file.getName().equals(nome + ".bp")) {
                original = file;
                break;
            }
        }

        if (original != null) {
            try {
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
     * Three outcomes map to three messages. A matching file that deletes gives delete_success, a
     * match that File.delete refuses gives delete_error, and no match gives not_found. Matching is
     * by exact file name, so the argument must be the name without ".bp".
     */
    private static void removeWornBlueprint(ServerLevel level, ServerPlayer player, String nome) {
        File blueprintFile = null;

        for (File file : Blueprint.getWornBlueprintFile(level).listFiles()) {
            if (file.getName().equals(nome + ".bp")) {
                blueprintFile = file;
                break;
            }
        }

        if (blueprintFile != null) {
            if (blueprintFile.delete()) {
                if (player != null) {
                    player.m_240418_(Component.m_237115_("command.portable_blueprints.blueprintworn.delete_success").m_130940_(ChatFormatting.GREEN), false);
                }
            } else {
                if (player != null) {
                    player.m_240418_(Component.m_237115_("command.portable_blueprints.blueprintworn.delete_error").m_130940_(ChatFormatting.RED), false);
                }
            }
        } else {
            if (player != null) {
                player.m_240418_(Component.m_237115_("command.portable_blueprints.blueprintworn.not_found").m_130940_(ChatFormatting.RED), false);
            }
        }
    }

    /**
     * Lists the worn folder's file names with every ".bp" occurrence removed. For example,
     * "tower.bp" is suggested as "tower".
     */
    private static List<String> blueprintEsistenti(ServerLevel level) {
        List<String> nomi = new ArrayList<>();

        for (File file : Blueprint.getWornBlueprintFile(level).listFiles()) {
            nomi.add(file.getName().replace(".bp", ""));
        }

        return nomi;
    }
}
