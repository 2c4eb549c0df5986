// Stand-in for brigadier's com.mojang.brigadier.suggestion.SuggestionsBuilder (host API), written for portable_blueprints: collects suggestions for the token being typed.
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class SuggestionsBuilder {
    private final String remaining;
    private final List<String> result = new ArrayList<>();

    /** Harness: remaining is the partial token being completed. */
    public SuggestionsBuilder(String remaining) { this.remaining = remaining; }

    public SuggestionsBuilder suggest(String text) {
        if (!text.equals(remaining)) result.add(text);
        return this;
    }

    /**
     * Kept in call order with repeats; brigadier sorts and removes duplicates.
     */
    public Suggestions build() { return new Suggestions(List.copyOf(result)); }

    public CompletableFuture<Suggestions> buildFuture() { return CompletableFuture.completedFuture(build()); }
}
