// Stand-in for Brigadier's RequiredArgumentBuilder: a named argument taking the rest of the line.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.arguments.ArgumentType;

import java.util.Map;

public class RequiredArgumentBuilder<S, T> extends ArgumentBuilder<S, RequiredArgumentBuilder<S, T>> {
    private final String name;
    private final ArgumentType<T> type;

    public RequiredArgumentBuilder(String name, ArgumentType<T> type) {
        this.name = name;
        this.type = type;
    }

    @Override
    protected int match(String input, int start, Map<String, Object> arguments) {
        arguments.put(name, type.parse(input.substring(start)));
        return input.length();
    }
}
