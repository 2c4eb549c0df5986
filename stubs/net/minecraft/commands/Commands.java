// Stand-in for Minecraft's net.minecraft.commands.Commands (host API), written for portable_blueprints: owns the server's dispatcher and runs command lines.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.network.chat.Component;

public class Commands {
    /**
     * Starts with no commands, unlike the game, which registers its own.
     */
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public CommandDispatcher<CommandSourceStack> m_82094_() { return dispatcher; }

    /** Strips a leading "/" and runs the line; errors go to the source (chat or System.out) and give 0. */
    public int m_230957_(CommandSourceStack source, String command) {
        String line = command.startsWith("/") ? command.substring(1) : command;
        String error;
        try {
            return dispatcher.execute(line, source);
        } catch (CommandSyntaxException e) {
            error = e.getMessage();
        } catch (RuntimeException e) {
            e.printStackTrace();
            error = "An unexpected error occurred trying to execute that command";
        }
        if (source.m_230896_() != null) source.m_230896_().m_240418_(Component.m_237113_(error), false);
        else System.out.println(error);
        return 0;
    }

    public static LiteralArgumentBuilder<CommandSourceStack> m_82127_(String name) { return LiteralArgumentBuilder.literal(name); }

    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> m_82129_(String name, ArgumentType<T> type) { return RequiredArgumentBuilder.argument(name, type); }
}
