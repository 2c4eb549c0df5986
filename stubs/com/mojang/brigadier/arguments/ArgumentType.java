// Stand-in for brigadier's com.mojang.brigadier.arguments.ArgumentType (host API), written for portable_blueprints: parses one space-separated token.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
    /**
     * Takes one whole space-separated token, not brigadier's StringReader.
     */
    T parse(String token) throws CommandSyntaxException;
}
