/*
 * Turns a line of words into one LiveMidiController call. The /lm client command hands over its
 * greedy argument, and the chat hook passes the text after "!". execute splits on whitespace,
 * switches on the lowercased first word and reads at most two more words. Input that is unmatched
 * or malformed ends in showHelp.
 */
package xyz.solreria.livemidi.client.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.Locale;
import java.util.function.Consumer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;

import xyz.solreria.livemidi.client.LiveMidiController;

/**
 * Parses the words of {@code !<words>} and {@code /lm <words>}. Words beyond those a command
 * reads are ignored.
 */
@Environment(EnvType.CLIENT)
public final class LiveMidiCommand {
    private LiveMidiCommand() {
    }

    public static void register(CommandDispatcher<FabricClientCommandSource> dispatcher) {
        // The bare literal runs execute with an empty string, which reaches the default branch and
        // shows help.
        dispatcher.register(ClientCommandManager.literal("lm")
                .executes(context -> run(""))
                .then(ClientCommandManager.argument("words", StringArgumentType.greedyString())
                        .executes(context -> run(StringArgumentType.getString(context, "words")))));
    }

    private static int run(String words) {
        execute(words);
        // Returns 1 as the command result whatever execute did.
        return 1;
    }

    public static void execute(String words) {
        LiveMidiController controller = LiveMidiController.getInstance();
        // Trimming first makes w[0] the first word. Empty input still gives a one-element array
        // holding "", never an empty array.
        String[] w = words.trim().split("\\s+");
        // arg keeps its case for values passed on as is: instrument, language and stage. word is
        // the lowercased copy, empty when absent, and is used for keywords.
        String arg = w.length > 1 ? w[1] : null;
        String word = arg == null ? "" : arg.toLowerCase(Locale.ROOT);
        switch (w[0].toLowerCase(Locale.ROOT)) {
            case "start" -> controller.start();
            case "stop" -> controller.stop();
            case "status" -> controller.status();
            case "device" -> {
                // A non-numeric third word gives null and so help, as does "select" with no index.
                Integer id = w.length > 2 ? number(w[2]) : null;
                if (word.equals("list")) {
                    controller.listDevices();
                } else if (word.equals("select") && id != null) {
                    controller.selectDevice(id);
                } else {
                    controller.showHelp();
                }
            }
            case "instrument" -> {
                // With no second word the instrument mode toggles. Any word, with its case kept,
                // becomes an override.
                if (arg == null) {
                    controller.toggleInstrumentAuto();
                } else {
                    controller.setInstrumentOverride(arg);
                }
            }
            case "language" -> orHelp(arg, controller::setLanguage);
            case "stage" -> orHelp(arg, controller::setStageType);
            case "fakeplayer" -> toggle(word, controller::toggleFakePlayer);
            case "rotate" -> toggle(word, controller::toggleRotate);
            case "swing" -> toggle(word, controller::toggleSwing);
            case "noclip" -> toggle(word, controller::toggleNoclip);
            case "velocity" -> {
                // Integer.valueOf(null) throws NumberFormatException, so number returns null. A
                // missing value therefore shows help, just like a value outside 0..127.
                Integer velocity = number(arg);
                if (velocity != null && velocity >= 0 && velocity <= 127) {
                    controller.setVelocityThreshold(velocity);
                } else {
                    controller.showHelp();
                }
            }
            default -> controller.showHelp();
        }
    }

    private static void orHelp(String arg, Consumer<String> action) {
        if (arg == null) {
            LiveMidiController.getInstance().showHelp();
        } else {
            action.accept(arg);
        }
    }

    private static void toggle(String word, Consumer<Boolean> action) {
        // An empty word passes null for "no explicit state", "on" and "off" pass a fixed Boolean,
        // and anything else shows help.
        switch (word) {
            case "" -> action.accept(null);
            case "on" -> action.accept(Boolean.TRUE);
            case "off" -> action.accept(Boolean.FALSE);
            default -> LiveMidiController.getInstance().showHelp();
        }
    }

    private static Integer number(String text) {
        try {
            return Integer.valueOf(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
