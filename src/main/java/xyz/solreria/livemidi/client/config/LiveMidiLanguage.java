package xyz.solreria.livemidi.client.config;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * The declaration order is the column order of LiveMidiText's table.
 */
@Environment(EnvType.CLIENT)
public enum LiveMidiLanguage {
    ENGLISH("en", "English"),
    FRENCH("fr", "Français");

    private final String code;
    private final String label;

    LiveMidiLanguage(String code, String label) {
        this.code = code;
        this.label = label;
    }

    public String code() {
        return code;
    }

    /** The language's name in that language. */
    public String label() {
        return label;
    }

    /** Ignores case; an unknown or null code gives ENGLISH. */
    public static LiveMidiLanguage fromCode(String code) {
        for (LiveMidiLanguage language : values()) {
            if (language.code.equalsIgnoreCase(code)) {
                return language;
            }
        }
        return ENGLISH;
    }
}
