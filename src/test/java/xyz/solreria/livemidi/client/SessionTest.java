/*
 * Plays whole sessions through the console: starting, building, playing keys, stopping and losing
 * the world. BUILD waits long enough for the 400-block stage, so later lines act on a live
 * session, and many checks cut the output at one message to test only what follows it.
 */
package xyz.solreria.livemidi.client;

import static launch.ConsoleRun.BUILD;
import static launch.ConsoleRun.count;
import static launch.ConsoleRun.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * The session's jobs, run through the console as a player would.
 */
class SessionTest {
    private static final String HELP = "!start, !stop, !status";

    @Test
    void startBuildsInCreativeThenListensInSurvival() throws Exception {
        // Creative mode to build, survival to listen; a second start only reports that the session
        // is already active.
        String out = run(null, "!start", BUILD, "!start");
        assertTrue(out.matches("(?s).*Set own game mode to Creative Mode.*Set own game mode to Survival Mode.*Stage ready\\..*"
                + "Listening to Keyboard - LiveMIDI console.*LiveMIDI is already active\\..*"), out);
        // With automatic switching off, start just asks for creative mode.
        assertTrue(run("{\"autoSwitchGameModes\":false}", "!start").contains("Switch to creative mode to build the LiveMIDI stage."));
    }

    @Test
    void keysPlayTheirNoteBlocks() throws Exception {
        String out = run(null, "!start", BUILD, ":key 60", ":program 1 33", ":key 40", ":key 20", ":key 36 100 10", "!velocity 50",
                ":key 60 20", "!instrument flute", ":key 30", "!swing on", "!rotate on", ":key 61");
        // Seven keys but six sounds: after '!velocity 50' the key at velocity 20 plays nothing.
        // The first part is the text before any sound.
        String[] played = out.split("\\[sound] note block ");
        assertEquals(7, played.length, out);
        // Program 33 on channel 1 gives bass, channel 10 gives a drum, and '!instrument flute'
        // forces flute on every later key.
        String[] expected = {"harp 6 ", "bass 10 ", "bass 2 ", "basedrum 6 ", "flute 0 ", "flute 7 "};
        for (int i = 0; i < expected.length; i++) {
            assertTrue(played[i + 1].startsWith(expected[i]), played[i + 1]);
        }
        // Once rotate is on, key 61 sends a turned yaw to the server and swings Player#1.
        String afterRotate = out.substring(out.indexOf("Rotate enabled."));
        assertTrue(afterRotate.contains("[server] player at 0.50 64.00 0.50 yaw -"), afterRotate);
        assertTrue(afterRotate.contains("[swing] Player#1"), afterRotate);
    }

    @Test
    void stopRestoresThePlayer() throws Exception {
        String out = run(null, "!stop", "!fakeplayer on", "!start", BUILD, ":teleport 5 64 5", "!stop", ":debug", ":wait 70");
        assertTrue(out.contains("[chat] [LiveMIDI] LiveMIDI is not active.\n"), out);
        // After stop only Player#1 remains, back at 0.5 64 0.5 in survival without flight, and the
        // HUD ends cleared.
        String debug = out.substring(out.indexOf("LiveMIDI stopped."));
        assertEquals(1, count(debug, "[debug] Player#"), debug);
        assertTrue(debug.contains("Player#1 at 0.50 64.00 0.50 yaw 0.0 pitch 0.0 head 0.0\n"), debug);
        assertTrue(debug.contains("game mode survival, may fly false, noclip false, slot 0,"), debug);
        assertTrue(debug.endsWith("[hud] (cleared)\n"), debug);
    }

    @Test
    void stageIsBuiltShownAndRepaired() throws Exception {
        // Setting 1 65 -1 to air makes the stage rebuild just that block, after which key 60
        // sounds there.
        String out = run(null, "!start", BUILD, ":setblock 1 65 -1 air", ":wait 60", ":key 60");
        assertTrue(out.matches("(?s).*\\[hud] \\[LiveMIDI] building stage 0/400\n.*building stage 400/400\n.*Stage ready\\..*\\[hud] \\[LiveMIDI] live\n"
                + ".*Repairing the stage\\.\\.\\..*building stage 1/1\n.*Stage ready\\..*\\[sound] note block harp 6 at 1 65 -1\n"), out);
        // Leaving creative during the build stops it.
        assertTrue(run(null, "!start", ":wait 20", "/gamemode survival", ":wait 10").contains("Creative mode lost: stage building stopped."));
    }

    @Test
    void sessionMovementStaysAtTheStage() throws Exception {
        String out = run(null, "!noclip on", "!start", BUILD, ":move 6.5 66 6.5", ":debug", ":move 3 62 3", ":debug");
        // The session move is never sent to the server; with air below, the player is flying.
        assertFalse(out.contains("[server] player at 6.50"), out);
        assertTrue(out.contains("at 6.50 66.00 6.50 yaw 0.0 pitch 0.0 head 0.0 flying\n[debug] game mode survival, may fly true, noclip true"), out);
        assertTrue(out.contains("Player#1 at 3.00 62.00 3.00"), out);
        // Without noclip the move into the stone at 3 62 3 is blocked.
        assertTrue(run(null, "!start", BUILD, ":move 6.5 66 6.5", ":move 3 62 3").contains("blocked at 3 62 3"));
    }

    @Test
    void fakePlayerStandsAtTheStageUntilStop() throws Exception {
        String out = run(null, "!fakeplayer on", "!start", BUILD, ":move 2.5 64 2.5", ":sneak", ":wait 2", ":debug", "!stop", ":debug");
        String during = out.substring(0, out.indexOf("LiveMIDI stopped."));
        // The fake player stays at 0.5 64 0.5 while the player walks off, and shows sneaking after
        // the player sneaks; stop leaves one entity.
        assertTrue(during.matches("(?s).*\\[debug] Player#[2-9] at 0.50 64.00 0.50 yaw 0.0 pitch 0.0 head 0.0 sneaking\n.*"), during);
        assertEquals(1, count(out.substring(during.length()), "[debug] Player#"), out);
    }

    @Test
    void worldChangeEndsTheSessionQuietly() throws Exception {
        String out = run(null, ":teleport 5 64 5", "!start", BUILD, ":teleport 5 64 5", ":dimension minecraft:the_nether", "!status", "!start");
        // Only the teleport during the session gives the server-moved notice; the dimension change
        // then ends it without 'LiveMIDI stopped.', so the next start switches to creative again.
        assertEquals(1, count(out, "[action bar] The server moved you"), out);
        String after = out.substring(out.indexOf("The server moved you"));
        assertFalse(after.contains("LiveMIDI stopped."), after);
        assertTrue(after.contains("Listening: No\n[chat] [LiveMIDI] Stage: inactive"), after);
        assertEquals(2, count(out, "Switching to creative mode"), out);
        assertFalse(out.contains(HELP), out);
    }
}
