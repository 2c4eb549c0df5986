// Stand-in for brigadier's com.mojang.brigadier.exceptions.CommandSyntaxException (host API), written for portable_blueprints: a command error with a readable message.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) { super(message); }
}
