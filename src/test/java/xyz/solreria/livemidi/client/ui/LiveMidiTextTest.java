/*
 * Checks every message key in each LiveMidiLanguage, and the fallback to English for unknown
 * codes.
 */
package xyz.solreria.livemidi.client.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import xyz.solreria.livemidi.client.config.LiveMidiLanguage;

class LiveMidiTextTest {
    /**
     * Each language must give these keys real text rather than the key echoed back.
     */
    private static final String[] KEYS = {
            "need_creative", "listening", "no_devices", "list_devices", "selected_device", "already_active",
            "waiting_build", "not_active", "auto_instrument", "unknown_instrument", "forced_instrument",
            "unknown_stage", "stage_set", "velocity_set", "language_set", "status_title", "stopped",
            "toggle_on", "toggle_off", "server_moved", "repairing", "building", "construction_interrupted",
            "stage_ready", "rebuild_creative", "device_label", "listening_label", "stage_label",
            "language_label", "yes", "no"
    };

    @Test
    void everyKeyHasTextWithPlaceholdersFilledInBothLanguages() {
        for (LiveMidiLanguage language : LiveMidiLanguage.values()) {
            for (String key : KEYS) {
                String text = LiveMidiText.tr(language, key);
                assertFalse(text.isBlank(), key);
                assertNotEquals(key, text, language + " " + key);
                // info gets one argument, X; any '{' left in the line is an unfilled placeholder,
                // and every line must start with '[LiveMIDI] '.
                String line = LiveMidiText.info(language, key, "X").getString();
                assertTrue(line.startsWith("[LiveMIDI] ") && !line.contains("{"), line);
            }
        }
    }

    @Test
    void unknownOrMissingLanguageFallsBackToEnglish() {
        // The unknown code 'de' and null both give English, and tr with a null language reads the
        // English text.
        assertEquals(LiveMidiLanguage.ENGLISH, LiveMidiLanguage.fromCode("de"));
        assertEquals(LiveMidiLanguage.ENGLISH, LiveMidiLanguage.fromCode(null));
        assertEquals(LiveMidiLanguage.FRENCH, LiveMidiLanguage.fromCode("fr"));
        assertEquals(LiveMidiText.tr(LiveMidiLanguage.ENGLISH, "stopped"), LiveMidiText.tr(null, "stopped"));
    }
}
