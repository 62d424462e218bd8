/*
 * Builds completions for the LiveMIDI command line from the full typed text and the game's
 * suggestions builder. It counts the finished words before the last space to pick a list: command
 * names, then values for that command, then device indexes after "device select". Only candidates
 * that start with what is being typed, ignoring case, are offered.
 */
package xyz.solreria.livemidi.client.command;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import xyz.solreria.livemidi.client.LiveMidiController;

@Environment(EnvType.CLIENT)
public final class LiveMidiCommandSuggestions {
    private static final List<String> COMMANDS = List.of("start", "stop", "status", "device", "instrument", "language",
            "fakeplayer", "rotate", "swing", "noclip", "stage", "velocity", "help");

    private LiveMidiCommandSuggestions() {
    }

    public static CompletableFuture<Suggestions> suggest(String text, SuggestionsBuilder builder) {
        // Drops the first character and keeps the text up to the last space, so the word still
        // being typed is left out. For example, "!device sel" gives "device", which is one word.
        // With no space, the max keeps the range empty.
        String before = text.substring(1, Math.max(1, text.lastIndexOf(' ') + 1)).trim().toLowerCase(Locale.ROOT);
        String[] words = before.isEmpty() ? new String[0] : before.split("\\s+");
        LiveMidiController controller = LiveMidiController.getInstance();
        List<String> candidates = switch (words.length) {
            case 0 -> COMMANDS;
            case 1 -> switch (words[0]) {
                case "instrument" -> controller.getInstrumentSuggestions();
                case "language" -> controller.getLanguageSuggestions();
                case "fakeplayer", "rotate", "swing", "noclip" -> controller.getBooleanSuggestions();
                case "stage" -> controller.getStageSuggestions();
                case "device" -> List.of("list", "select");
                default -> List.of();
            };
            case 2 -> words[0].equals("device") && words[1].equals("select") ? controller.getDeviceIndexSuggestions() : List.of();
            default -> List.of();
        };
        String typed = builder.getRemaining().toLowerCase(Locale.ROOT);
        // The game's word start is 0 for the first word, so the typed text then keeps its "!".
        String prefix = words.length == 0 && typed.startsWith("!") ? "!" : "";
        for (String candidate : candidates) {
            // The prefix is added before comparing, so typed "!st" matches "!start" and the
            // suggestion is inserted with its "!".
            if ((prefix + candidate.toLowerCase(Locale.ROOT)).startsWith(typed)) {
                builder.suggest(prefix + candidate);
            }
        }
        return builder.buildFuture();
    }
}
