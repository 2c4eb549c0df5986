// Stand-in for Minecraft's net.minecraft.commands.arguments.EntityArgument (host API), written for portable_blueprints: a player-name argument resolved against the online players.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.server.ServerLifecycleHooks;

public class EntityArgument implements ArgumentType<String> {
    private EntityArgument() {}

    public static EntityArgument m_91466_() { return new EntityArgument(); }

    /** The player is looked up when the command runs, as the game does with its selector. */
    @Override
    public String parse(String token) { return token; }

    public static ServerPlayer m_91474_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        // Plain names only; selectors such as @p or @s are not resolved here.
        ServerPlayer player = ServerLifecycleHooks.getCurrentServer().m_6846_().m_11255_(context.getArgument(name, String.class));
        if (player == null) throw new CommandSyntaxException("No player was found");
        return player;
    }
}
