// Stand-in for Brigadier's ArgumentBuilder: a command tree node with its children and command.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final List<ArgumentBuilder<S, ?>> children = new ArrayList<>();
    private Command<S> command;

    public T then(ArgumentBuilder<S, ?> child) {
        children.add(child);
        return (T) this;
    }

    public T executes(Command<S> command) {
        this.command = command;
        return (T) this;
    }

    /**
     * Matches this node, then its children after a space; the command of the node where the
     * input ends, or null.
     */
    public Command<S> find(String input, int start, Map<String, Object> arguments) {
        int end = match(input, start, arguments);
        if (end == input.length()) {
            return command;
        }
        if (end >= 0 && input.charAt(end) == ' ') {
            for (ArgumentBuilder<S, ?> child : children) {
                Command<S> found = child.find(input, end + 1, arguments);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The index after this node's text at start (storing any value in arguments), or -1. */
    protected abstract int match(String input, int start, Map<String, Object> arguments);
}
