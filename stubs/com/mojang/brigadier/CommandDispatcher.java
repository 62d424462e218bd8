// Stand-in for Brigadier's CommandDispatcher: registered command trees, run by execute.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final List<LiteralArgumentBuilder<S>> roots = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
    }

    /** Throws for an unknown command or input ending where there is no command to run. */
    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        for (LiteralArgumentBuilder<S> root : roots) {
            Command<S> command = root.find(input, 0, arguments);
            if (command != null) {
                return command.run(new CommandContext<>(arguments));
            }
        }
        throw new CommandSyntaxException("Unknown or incomplete command: " + input);
    }
}
