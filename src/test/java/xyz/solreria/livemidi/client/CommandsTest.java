/*
 * Types chat commands into the console, as '!' lines and through '/lm', and checks the chat
 * answers and what lands in config.json. Each run starts from an empty folder, so config() shows
 * only what that run saved.
 */
package xyz.solreria.livemidi.client;

import static launch.ConsoleRun.config;
import static launch.ConsoleRun.count;
import static launch.ConsoleRun.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

/**
 * The chat commands, typed as "!" lines and as "/lm", through the console.
 */
class CommandsTest {
    /**
     * Every rejected or unknown command prints this line, so counting it counts rejections.
     */
    private static final String HELP = "[chat] !start, !stop, !status";

    @Test
    void loadRunsEntryPointsAndRegistersCommands() throws Exception {
        // The bootstrap logs to System.out rather than to the console stream, so System.out is
        // captured here and restored in finally for later tests.
        PrintStream stdout = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        String out;
        try {
            // '/gamemode creative' matches none of the mod's commands and falls through to the
            // server, which answers in chat.
            out = run(null, "/lm status", "hello", "/gamemode creative");
        } finally {
            System.setOut(stdout);
        }
        assertTrue(log.toString().contains("LiveMIDI common bootstrap ready"), log.toString());
        assertTrue(out.contains("[chat] [LiveMIDI] LiveMIDI status:\n"), out);
        assertTrue(out.contains("[chat] <Player> hello\n[chat] Set own game mode to Creative Mode\n"), out);
    }

    @Test
    void statusAndDevices() throws Exception {
        // Index 9 only prints the error; 1 and then 0 are both accepted, so the keyboard, chosen
        // last, is saved as its three labels joined by '|'.
        String out = run(null, "!status", "!device list", "!device select 9", "/lm device select 1", "!device select 0");
        assertTrue(out.contains("Device: none\n[chat] [LiveMIDI] Listening: No\n[chat] [LiveMIDI] Stage: inactive\n[chat] [LiveMIDI] Language: English\n"), out);
        assertTrue(out.contains("[chat] [LiveMIDI] [0] Keyboard - LiveMIDI console (MIDI keyboard stand-in)\n"), out);
        assertTrue(out.contains("[chat] [LiveMIDI] Invalid index. Use /lm device list to see available devices.\n"), out);
        assertTrue(out.contains("Selected device: Real Time Sequencer"), out);
        assertTrue(config().contains("\"selectedMidiDevice\":\"Keyboard|LiveMIDI console|MIDI keyboard stand-in\""), config());
    }

    @Test
    void instrumentChoices() throws Exception {
        // A bare '!instrument' toggles, harp first and automatic next; names ignore case and read
        // '-' as '_'.
        String out = run(null, "!instrument", "!instrument", "/lm instrument Iron-Xylophone", "!instrument auto", "!instrument nope");
        assertTrue(out.contains("Instrument forced to harp.\n[chat] [LiveMIDI] Instrument set to automatic.\n"
                + "[chat] [LiveMIDI] Instrument forced to iron_xylophone.\n[chat] [LiveMIDI] Instrument set to automatic.\n"
                + "[chat] [LiveMIDI] Unknown instrument: nope.\n"), out);
    }

    @Test
    void everyAnswerFollowsTheLanguage() throws Exception {
        // In French even the layout error is translated; after '!language en' the same '!stop'
        // answers in English.
        String out = run(null, "!language fr", "!status", "!stage nope", "!stop", "!language en", "!stop");
        assertTrue(out.contains("Langue réglée sur Français.\n[chat] [LiveMIDI] État de LiveMIDI :\n[chat] [LiveMIDI] Appareil : none\n"
                + "[chat] [LiveMIDI] Écoute : Non\n[chat] [LiveMIDI] Scène : inactive\n[chat] [LiveMIDI] Langue : Français\n"
                + "[chat] [LiveMIDI] Disposition de scène inconnue : nope."), out);
        assertTrue(out.contains("LiveMIDI n'est pas actif.\n[chat] [LiveMIDI] Language set to English.\n[chat] [LiveMIDI] LiveMIDI is not active.\n"), out);
    }

    @Test
    void togglesAreSaved() throws Exception {
        // A bare '!fakeplayer' turns it on; 'maybe' is no toggle value, so it prints help and
        // noclip stays off.
        String out = run(null, "!fakeplayer", "!rotate on", "/lm swing off", "!noclip maybe");
        assertTrue(out.contains("Fake player enabled.\n[chat] [LiveMIDI] Rotate enabled.\n[chat] [LiveMIDI] Swing disabled.\n" + HELP), out);
        assertTrue(config().contains("\"swing\":false,\"rotate\":true,\"showFakePlayer\":true,\"flightNoclip\":false"), config());
    }

    @Test
    void stageTypeIsSavedAndTheNextStartBuildsIt() throws Exception {
        // Three starts but only two build announcements; wide, chosen last, is the layout saved.
        String out = run(null, "!start", ":wait 800", "!stop", "!start", "!stop", "!stage nope", "!stage sphere", "!stage wide", "!start");
        assertTrue(out.contains("Unknown stage layout: nope.") && out.contains("Stage layout set to sphere;"), out);
        assertEquals(2, count(out, "[action bar] Building the stage..."), out);
        assertTrue(config().contains("\"stageType\":\"WIDE\""), config());
    }

    @Test
    void velocityOutsideItsRangeShowsHelp() throws Exception {
        // 300 and -1 fall outside 0 to 127 and the other two are no number, giving four help
        // lines, while 127 is accepted.
        String out = run(null, "!velocity", "!velocity 300", "!velocity -1", "!velocity loud", "!velocity 127");
        assertEquals(4, count(out, HELP), out);
        assertTrue(out.contains("Velocity threshold set to 127."), out);
    }

    @Test
    void helpForBareAndUnknownWords() throws Exception {
        assertEquals(4, count(run(null, "!", "!help", "!dance", "/lm"), HELP));
    }

    @Test
    void suggestionsForTheWordUnderTheCursor() throws Exception {
        // Console strips ':suggest ', leaving the typed line; a trailing space lists every choice
        // for the next word.
        String out = run(null, ":suggest !in", ":suggest !stage w", ":suggest !device select ", ":suggest !noclip o", ":suggest !device ");
        assertTrue(out.contains("[suggest] !instrument\n[suggest] wide\n[suggest] 0, 1\n[suggest] on, off\n[suggest] list, select\n"), out);
    }

    @Test
    void configIsWrittenWithDefaultsThenReadBack() throws Exception {
        // A run that only quits still writes the full default config.
        run(null, ":quit");
        assertTrue(config().contains("\"stageType\":\"DEFAULT\",") && config().contains("\"language\":\"en\""), config());
        assertTrue(run("{\"language\":\"fr\"}", "!stop").contains("LiveMIDI n'est pas actif."));
        // An empty file and cut-off JSON both leave the defaults, so the answers stay English.
        assertTrue(run("", "!stop").contains("LiveMIDI is not active.") && run("{\"language\":\"fr\",", "!stop").contains("LiveMIDI is not active."));
    }
}
