// Stand-in for brigadier's com.mojang.brigadier.CommandDispatcher (host API), written for portable_blueprints: registers command trees and runs a space-separated command line.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final Map<String, ArgumentBuilder<S, ?>> roots = new LinkedHashMap<>();

    /**
     * A second registration of the same literal replaces the first here, while brigadier merges
     * the new tree's children into the existing node.
     */
    public void register(LiteralArgumentBuilder<S> command) { roots.put(command.getName(), command); }

    /** Harness: runs input (no leading "/"); unknown/incomplete commands and bad arguments throw. */
    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> args = new HashMap<>();
        ArgumentBuilder<S, ?> node = walk(input.trim().split(" +"), source, args, input);
        if (node.getCommand() == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        return node.getCommand().run(new CommandContext<>(source, args));
    }

    /** Harness: completions for the last (partial) word of input, as the chat box would offer them. */
    @SuppressWarnings("unchecked")
    public List<String> suggestions(String input, S source) {
        int cut = input.lastIndexOf(' ');
        String head = input.substring(0, Math.max(cut, 0)).trim(), last = input.substring(cut + 1);
        Map<String, Object> args = new HashMap<>();
        List<String> out = new ArrayList<>();
        try {
            Collection<ArgumentBuilder<S, ?>> level = head.isEmpty() ? roots.values() : walk(head.split(" +"), source, args, input).getArguments();
            for (ArgumentBuilder<S, ?> n : level) {
                if (!n.getRequirement().test(source)) continue;
                if (n instanceof RequiredArgumentBuilder<?, ?> r) {
                    if (r.getSuggestionsProvider() != null) out.addAll(((SuggestionProvider<S>) r.getSuggestionsProvider()).getSuggestions(new CommandContext<>(source, args), new SuggestionsBuilder(last)).join().getList());
                } else if (n.getName().startsWith(last)) out.add(n.getName());
            }
        } catch (CommandSyntaxException e) {
            // nothing to suggest after an invalid prefix
        }
        return out;
    }

    private ArgumentBuilder<S, ?> walk(String[] tokens, S source, Map<String, Object> args, String input) throws CommandSyntaxException {
        ArgumentBuilder<S, ?> node = null;
        for (String token : tokens) {
            Collection<ArgumentBuilder<S, ?>> level = node == null ? roots.values() : node.getArguments();
            ArgumentBuilder<S, ?> next = null;
            // Literals win over arguments; nodes whose requirement fails are invisible.
            for (ArgumentBuilder<S, ?> n : level)
                if (next == null && n instanceof LiteralArgumentBuilder && n.getName().equals(token) && n.getRequirement().test(source)) next = n;
            CommandSyntaxException error = null;
            // Brigadier tries each argument child and ranks the resulting parses; here the first
            // child whose parser accepts the token wins, and each argument takes exactly one
            // space-separated token, whereas brigadier argument types read as much input as they
            // accept.
            for (ArgumentBuilder<S, ?> n : level) {
                if (next != null || !(n instanceof RequiredArgumentBuilder<?, ?> r) || !n.getRequirement().test(source)) continue;
                try {
                    args.put(n.getName(), r.getType().parse(token));
                    next = n;
                } catch (CommandSyntaxException e) {
                    if (error == null) error = e;
                }
            }
            if (next == null && error != null) throw error;
            if (next == null) throw new CommandSyntaxException((node == null ? "Unknown or incomplete command: " : "Incorrect argument for command: ") + input);
            node = next;
        }
        return node;
    }
}
