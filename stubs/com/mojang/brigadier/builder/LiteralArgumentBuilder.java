// Stand-in for Brigadier's LiteralArgumentBuilder: a node matching one word.
package com.mojang.brigadier.builder;

import java.util.Map;

public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
    private final String literal;

    /**
     * The constructor is public here; Brigadier's is protected and reached through its static
     * literal method.
     */
    public LiteralArgumentBuilder(String literal) {
        this.literal = literal;
    }

    @Override
    protected int match(String input, int start, Map<String, Object> arguments) {
        return input.startsWith(literal, start) ? start + literal.length() : -1;
    }
}
