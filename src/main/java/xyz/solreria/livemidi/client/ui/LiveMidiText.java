/*
 * Keeps the player texts in one table keyed by name and builds chat components from them. tr picks
 * a column by the language's ordinal and falls back to English. format then replaces each {i} with
 * the i-th argument, and line puts a coloured "[LiveMIDI] " tag before the body. info, success,
 * error and rawInfo differ only in the body colour. labeled and actionBar build their own shapes.
 */
package xyz.solreria.livemidi.client.ui;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_5250;

import xyz.solreria.livemidi.client.config.LiveMidiLanguage;

/**
 * Player-facing texts, English and French. Placeholders {0}, {1}... are filled by plain
 * replacement, not MessageFormat, so apostrophes such as "l'appareil" need no escaping.
 */
@Environment(EnvType.CLIENT)
public final class LiveMidiText {
    /** Each row: key, then one text per language in LiveMidiLanguage's declaration order. */
    private static final Map<String, String[]> TEXTS = new HashMap<>();

    static {
        // Rows need no fixed length. A row shorter than the language count falls back to English
        // in tr.
        for (String[] row : new String[][] {
                {"need_creative", "Switching to creative mode to build the stage...", "Passage en mode créatif pour construire la scène..."},
                {"listening", "Listening to {0}.", "Écoute de {0}."},
                {"no_devices", "No MIDI input device found.", "Aucun appareil d'entrée MIDI trouvé."},
                {"list_devices", "MIDI input devices:", "Appareils d'entrée MIDI :"},
                {"selected_device", "Selected device: {0}.", "Appareil sélectionné : {0}."},
                {"already_active", "LiveMIDI is already active.", "LiveMIDI est déjà actif."},
                {"waiting_build", "Building the stage; listening starts once it is ready.", "Construction de la scène ; l'écoute commencera dès qu'elle sera prête."},
                {"not_active", "LiveMIDI is not active.", "LiveMIDI n'est pas actif."},
                {"auto_instrument", "Instrument set to automatic.", "Instrument en mode automatique."},
                {"unknown_instrument", "Unknown instrument: {0}.", "Instrument inconnu : {0}."},
                {"forced_instrument", "Instrument forced to {0}.", "Instrument forcé : {0}."},
                {"unknown_stage", "Unknown stage layout: {0}. Use default, wide or spherical.", "Disposition de scène inconnue : {0}. Utilisez default, wide ou spherical."},
                {"stage_set", "Stage layout set to {0}; the next start builds it.", "Disposition de scène réglée sur {0} ; le prochain démarrage la construira."},
                {"velocity_set", "Velocity threshold set to {0}.", "Seuil de vélocité réglé sur {0}."},
                {"language_set", "Language set to {0}.", "Langue réglée sur {0}."},
                {"status_title", "LiveMIDI status:", "État de LiveMIDI :"},
                {"stopped", "LiveMIDI stopped.", "LiveMIDI arrêté."},
                {"toggle_on", "{0} enabled.", "{0} activé."},
                {"toggle_off", "{0} disabled.", "{0} désactivé."},
                {"server_moved", "The server moved you: the stage may be out of reach.", "Le serveur vous a déplacé : la scène est peut-être hors de portée."},
                {"repairing", "Repairing the stage...", "Réparation de la scène..."},
                {"building", "Building the stage...", "Construction de la scène..."},
                {"construction_interrupted", "Creative mode lost: stage building stopped.", "Mode créatif perdu : construction de la scène interrompue."},
                {"stage_ready", "Stage ready.", "Scène prête."},
                {"rebuild_creative", "The stage was damaged: switch to creative mode to rebuild it.", "La scène a été endommagée : passez en mode créatif pour la reconstruire."},
                {"device_label", "Device", "Appareil"},
                {"listening_label", "Listening", "Écoute"},
                {"stage_label", "Stage", "Scène"},
                {"language_label", "Language", "Langue"},
                {"yes", "Yes", "Oui"},
                {"no", "No", "Non"},
        }) {
            // The whole row is stored, key included, so column 0 is the key and language texts
            // start at column 1. A repeated key would replace the earlier row.
            TEXTS.put(row[0], row);
        }
    }

    private LiveMidiText() {
    }

    /**
     * A null language or a missing translation gives the English text; an unknown key gives the
     * key itself.
     */
    public static String tr(LiveMidiLanguage language, String key) {
        String[] row = TEXTS.get(key);
        if (row == null) {
            return key;
        }
        // Adding one skips the key column, so ENGLISH reads column 1 and FRENCH column 2.
        int column = language == null ? 1 : language.ordinal() + 1;
        // Column 1 is the fallback, so every row must hold at least an English text or this index
        // is out of range.
        return column < row.length && row[column] != null ? row[column] : row[1];
    }

    public static class_5250 info(LiveMidiLanguage language, String key, Object... args) {
        // info, success and error share format and line and differ only in the colour constant for
        // the body.
        return line(format(language, key, args), class_124.field_1075);
    }

    public static class_5250 success(LiveMidiLanguage language, String key, Object... args) {
        return line(format(language, key, args), class_124.field_1060);
    }

    public static class_5250 error(LiveMidiLanguage language, String key, Object... args) {
        return line(format(language, key, args), class_124.field_1061);
    }

    /** An info line whose text is already worded, such as a device summary. */
    public static class_5250 rawInfo(String text) {
        // Skips tr and format, so braces in the text stay as written.
        return line(text, class_124.field_1075);
    }

    /** "[LiveMIDI] label: value", with French's space before the colon. */
    public static class_5250 labeled(LiveMidiLanguage language, String label, String value) {
        // Only French gets a space before the colon. Every other language, and null, uses ": ".
        String separator = language == LiveMidiLanguage.FRENCH ? " : " : ": ";
        // The label carries the tag and the info colour. The value is appended as its own
        // component with a different colour.
        return line(label + separator, class_124.field_1075)
                .method_10852(class_2561.method_43470(value).method_27692(class_124.field_1054));
    }

    /** The text alone, without the prefix. */
    public static class_5250 actionBar(LiveMidiLanguage language, String key, class_124 colour, Object... args) {
        // Unlike the other builders, this one has no tag and takes its colour from the caller.
        return class_2561.method_43470(format(language, key, args)).method_27692(colour);
    }

    private static String format(LiveMidiLanguage language, String key, Object... args) {
        String text = tr(language, key);
        // Placeholders are replaced in index order, so "{1}" inside an inserted argument is filled
        // by the next pass. A null args array leaves the text as it is, and a null argument
        // becomes "null". For example, "listening" with "Keyboard" gives "Listening to Keyboard.".
        for (int i = 0; args != null && i < args.length; i++) {
            text = text.replace("{" + i + "}", String.valueOf(args[i]));
        }
        return text;
    }

    private static class_5250 line(String text, class_124 colour) {
        // Starts from an empty component and appends the tag and the body as siblings, so each
        // keeps its own style.
        return class_2561.method_43473()
                .method_10852(class_2561.method_43470("[LiveMIDI] ").method_27692(class_124.field_1062))
                .method_10852(class_2561.method_43470(text).method_27692(colour));
    }
}
