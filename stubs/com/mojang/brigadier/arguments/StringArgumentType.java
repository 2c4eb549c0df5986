// Stand-in for brigadier's com.mojang.brigadier.arguments.StringArgumentType (host API), written for portable_blueprints: single-word string arguments.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringArgumentType implements ArgumentType<String> {
    private StringArgumentType() {}

    public static StringArgumentType word() { return new StringArgumentType(); }

    public static String getString(CommandContext<?> context, String name) { return context.getArgument(name, String.class); }

    @Override
    public String parse(String token) throws CommandSyntaxException {
        // An unquoted word allows only these characters.
        if (!token.matches("[0-9A-Za-z_\\-.+]+")) throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data: " + token);
        return token;
    }
}
