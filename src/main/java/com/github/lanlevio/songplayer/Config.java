package com.github.lanlevio.songplayer;

import com.github.lanlevio.songplayer.playing.Stage;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Client-only settings, kept as one shared instance and stored as JSON in LIVEMIDI_DIR. Public
 * fields are the keys written to the file.
 */
@Environment(EnvType.CLIENT)
public final class Config {
    private static Config config;

    private static final Gson GSON = new Gson();
    public static final Path CONFIG_FILE = SongPlayer.LIVEMIDI_DIR.resolve("config.json");

    public Stage.StageType stageType = Stage.StageType.DEFAULT;
    public boolean survivalOnly = false;
    public boolean swing = false;
    public boolean rotate = false;
    public boolean showFakePlayer = false;
    public boolean flightNoclip = false;
    public int velocityThreshold = 0;
    public double breakSpeed = 80.0;
    public double placeSpeed = 80.0;
    public boolean autoSwitchGameModes = true;
    public String creativeCommand = "gamemode creative";
    public String survivalCommand = "gamemode survival";
    public String selectedMidiDevice = "";
    public String language = "en";

    private Config() {
    }

    /**
     * Lazy load on first call. The defaults object is set before any file access, so an
     * IOException or a file that does not parse leaves the defaults in use.
     */
    public static Config getConfig() {
        if (config == null) {
            config = new Config();

            try {
                // The directory must exist before saveConfig, or opening the writer fails on a
                // first run.
                Files.createDirectories(SongPlayer.LIVEMIDI_DIR);
                if (Files.exists(CONFIG_FILE)) {
                    loadConfig();
                } else {
                    saveConfig();
                }
            } catch (IOException | JsonParseException e) {
                e.printStackTrace();
            }
        }
        return config;
    }

    public static void loadConfig() throws IOException {
        try (BufferedReader reader = Files.newBufferedReader(CONFIG_FILE)) {
            // Replaces the shared instance. Gson runs the no-arg constructor, so keys missing from
            // the file keep their field defaults; an empty file reads as null and keeps them all.
            Config loaded = GSON.fromJson(reader, Config.class);
            if (loaded != null) {
                config = loaded;
            }
        }
    }

    public static void saveConfig() throws IOException {
        try (BufferedWriter writer = Files.newBufferedWriter(CONFIG_FILE)) {
            writer.write(GSON.toJson(config));
        }
    }

    public static void saveConfigWithErrorHandling() {
        try {
            saveConfig();
        } catch (IOException e) {
            // The chat message is skipped while field_1724 is null; the stack trace is printed
            // either way.
            if (SongPlayer.MC.field_1724 != null) {
                Util.showChatMessage("Impossible d'enregistrer la configuration LiveMIDI.");
            }
            e.printStackTrace();
        }
    }
}
