// Stand-in for Minecraft's ChatInputSuggestor (class_4717): refresh computes nothing for chat text, show prints the suggestions.
package net.minecraft;

import com.mojang.brigadier.suggestion.Suggestion;
import com.mojang.brigadier.suggestion.Suggestions;

import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

public class class_4717 {
    final class_342 field_21599 = new class_342();
    CompletableFuture<Suggestions> field_21611;

    public class_342 textField() {
        return field_21599;
    }

    private static int method_23930(String input) {
        // Only a space splits words here; Minecraft splits on any whitespace.
        return input.lastIndexOf(' ') + 1;
    }

    public void method_23934() {
        field_21611 = null;
    }

    public void method_23920(boolean narrateFirstSuggestion) {
        console.Console.print("[suggest] " + field_21611.join().getList().stream().map(Suggestion::getText).collect(Collectors.joining(", ")));
    }
}
