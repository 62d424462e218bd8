/*
 * Client-side singleton that links a MIDI input device to the live song player and backs every
 * chat command. Command handlers call its public methods, which check input, update the shared
 * Config, save it, and report back as translated chat messages through the player. A start request
 * first makes sure a device is selected, then asks the player to build a stage. If the stage is
 * ready at once, listening starts right away; otherwise waitingForStage is set and the per-tick
 * handler starts listening once the build finishes. initialize must run once so that tick handling
 * and command registration are hooked up.
 */
package xyz.solreria.livemidi.client;

import com.github.lanlevio.songplayer.Config;
import com.github.lanlevio.songplayer.Util;
import com.github.lanlevio.songplayer.playing.ProgressDisplay;
import com.github.lanlevio.songplayer.playing.Stage;
import com.github.lanlevio.songplayer.song.Instrument;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_124;
import net.minecraft.class_2561;

import xyz.solreria.livemidi.client.command.LiveMidiCommand;
import xyz.solreria.livemidi.client.config.LiveMidiLanguage;
import xyz.solreria.livemidi.client.midi.MidiDeviceManager;
import xyz.solreria.livemidi.client.playing.LiveSongPlayer;
import xyz.solreria.livemidi.client.ui.LiveMidiText;

@Environment(EnvType.CLIENT)
public final class LiveMidiController {
    /**
     * Created eagerly. The controller owns its own MidiDeviceManager but shares the LiveSongPlayer
     * singleton with other callers.
     */
    private static final LiveMidiController INSTANCE = new LiveMidiController();
    /**
     * These lists feed command tab-completion. List.of makes them immutable, so returning them
     * directly is fine.
     */
    private static final List<String> BOOLEAN_SUGGESTIONS = List.of("on", "off");
    /**
     * "sphere" is accepted by setStageType but is not offered as a suggestion.
     */
    private static final List<String> STAGE_SUGGESTIONS = List.of("default", "wide", "spherical");
    private static final List<String> LANGUAGE_SUGGESTIONS = List.of("en", "fr");

    private final MidiDeviceManager midiDeviceManager;
    private final LiveSongPlayer liveSongPlayer;
    /**
     * True from a start that is waiting on a stage build until the tick handler starts listening.
     * stop and world resets clear it so a stale wait cannot start listening later.
     */
    private boolean waitingForStage;
    private boolean initialized;

    private LiveMidiController() {
        this.midiDeviceManager = new MidiDeviceManager();
        this.liveSongPlayer = LiveSongPlayer.getInstance();
    }

    public static LiveMidiController getInstance() {
        return INSTANCE;
    }

    /**
     * Without the guard, a second call would register the tick listener twice, so onClientTick
     * would run twice per tick, and the commands would be registered twice.
     */
    public void initialize() {
        if (initialized) {
            return;
        }

        initialized = true;
        // Each initialized client starts in auto instrument mode.
        liveSongPlayer.setForcedInstrument(null);
        ClientTickEvents.END_CLIENT_TICK.register(client -> onClientTick());
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> LiveMidiCommand.register(dispatcher));
    }

    /**
     * The language is read from Config on every call, so a change made by setLanguage applies to
     * the very next message.
     */
    public LiveMidiLanguage getLanguage() {
        return LiveMidiLanguage.fromCode(Config.getConfig().language);
    }

    private void onClientTick() {
        // The reset runs before the player ticks, so the player never ticks with a session tied to
        // a world that is gone. It is silent, unlike stop().
        if (liveSongPlayer.shouldResetBecauseWorldIsUnavailable()) {
            waitingForStage = false;
            midiDeviceManager.stopListening();
            liveSongPlayer.resetForWorldChange();
        }

        liveSongPlayer.tick();
        ProgressDisplay.getInstance().onTick();

        // Start listening once a pending stage build has finished
        if (waitingForStage && liveSongPlayer.isReady()) {
            waitingForStage = false;
            if (midiDeviceManager.startListening(liveSongPlayer)) {
                sendSuccess("listening", midiDeviceManager.getSelectedDeviceLabel());
            } else {
                sendErrorRaw(midiDeviceManager.getLastError());
            }
        }
    }

    public void listDevices() {
        // Each summary string is sent as raw text and is not translated.
        var devices = midiDeviceManager.getDeviceSummaries();
        if (devices.isEmpty()) {
            sendError("no_devices");
            return;
        }

        sendInfo("list_devices");
        for (String device : devices) {
            liveSongPlayer.sendClientMessage(LiveMidiText.rawInfo(device));
        }
    }

    public void selectDevice(int index) {
        // Index checks happen inside MidiDeviceManager. On failure its last error text is shown as
        // it is.
        if (midiDeviceManager.selectDevice(index)) {
            sendSuccess("selected_device", midiDeviceManager.getSelectedDeviceLabel());
        } else {
            sendErrorRaw(midiDeviceManager.getLastError());
        }
    }

    public void start() {
        // Any of the three states counts as active, so a second start cannot open another listener
        // or restart a build. It only prints already_active.
        if (waitingForStage || midiDeviceManager.isListening() || liveSongPlayer.isSessionActive()) {
            sendInfo("already_active");
            return;
        }

        // Falls back to, or requires, a selected device. Its error text is shown when none is
        // available.
        if (!midiDeviceManager.ensureSelectedDevice()) {
            sendErrorRaw(midiDeviceManager.getLastError());
            return;
        }

        // On a false result this method sends no message of its own.
        if (!liveSongPlayer.beginStageBuild()) {
            return;
        }

        // If the player is ready right after beginStageBuild, listening starts now and does not
        // wait for the next tick.
        if (liveSongPlayer.isReady()) {
            if (midiDeviceManager.startListening(liveSongPlayer)) {
                sendSuccess("listening", midiDeviceManager.getSelectedDeviceLabel());
            } else {
                sendErrorRaw(midiDeviceManager.getLastError());
            }
            return;
        }

        waitingForStage = true;
        sendInfo("waiting_build");
    }

    public void stop() {
        // stop is a no-op, apart from a notice, only when none of the three states that start
        // checks is set.
        if (!waitingForStage && !midiDeviceManager.isListening() && !liveSongPlayer.isSessionActive()) {
            sendInfo("not_active");
            return;
        }

        stopSession(true);
    }

    public void setInstrumentOverride(String instrumentName) {
        // Normalizes case and dashes, so "Iron-Xylophone" becomes "iron_xylophone" and resolves to
        // IRON_XYLOPHONE.
        String normalized = instrumentName.toLowerCase(Locale.ROOT).replace('-', '_');
        if ("auto".equals(normalized)) {
            liveSongPlayer.setForcedInstrument(null);
            sendSuccess("auto_instrument");
            return;
        }

        Instrument instrument = parseInstrument(normalized);
        if (instrument == null) {
            // The error echoes the user's original text, not the normalized form.
            sendError("unknown_instrument", instrumentName);
            return;
        }

        liveSongPlayer.setForcedInstrument(instrument);
        // The confirmation uses the enum name, so the alias "piano" reports "harp".
        sendSuccess("forced_instrument", instrument.name().toLowerCase(Locale.ROOT));
    }

    public void toggleInstrumentAuto() {
        // From auto mode this forces HARP. From any forced instrument, including HARP, it goes
        // back to auto.
        if (liveSongPlayer.getForcedInstrument() == null) {
            liveSongPlayer.setForcedInstrument(Instrument.HARP);
            sendSuccess("forced_instrument", "harp");
        } else {
            liveSongPlayer.setForcedInstrument(null);
            sendSuccess("auto_instrument");
        }
    }

    public void toggleFakePlayer(Boolean explicit) {
        // A null argument flips the stored value, and true or false sets it directly. The same
        // pattern is used by the three toggles below. Each change is saved to disk at once.
        boolean enabled = explicit == null ? !Config.getConfig().showFakePlayer : explicit;
        Config.getConfig().showFakePlayer = enabled;
        Config.saveConfigWithErrorHandling();
        // The label is passed as a fixed English string into the translated toggle message.
        sendToggle("Fake player", enabled);
    }

    public void toggleRotate(Boolean explicit) {
        boolean enabled = explicit == null ? !Config.getConfig().rotate : explicit;
        Config.getConfig().rotate = enabled;
        Config.saveConfigWithErrorHandling();
        sendToggle("Rotate", enabled);
    }

    public void toggleSwing(Boolean explicit) {
        boolean enabled = explicit == null ? !Config.getConfig().swing : explicit;
        Config.getConfig().swing = enabled;
        Config.saveConfigWithErrorHandling();
        sendToggle("Swing", enabled);
    }

    public void toggleNoclip(Boolean explicit) {
        boolean enabled = explicit == null ? !Config.getConfig().flightNoclip : explicit;
        Config.getConfig().flightNoclip = enabled;
        Config.saveConfigWithErrorHandling();
        sendToggle("Flight noclip", enabled);
    }

    public void setStageType(String stageName) {
        Stage.StageType type = switch (stageName.toLowerCase(Locale.ROOT)) {
            case "default" -> Stage.StageType.DEFAULT;
            case "wide" -> Stage.StageType.WIDE;
            // "Sphere" is lowercased to "sphere", which maps to SPHERICAL. The confirmation then
            // echoes "sphere", not "spherical".
            case "spherical", "sphere" -> Stage.StageType.SPHERICAL;
            default -> null;
        };

        if (type == null) {
            sendError("unknown_stage", stageName);
            return;
        }

        Config.getConfig().stageType = type;
        Config.saveConfigWithErrorHandling();
        // Flags the current layout as stale so the player can rebuild using the new stage type.
        liveSongPlayer.markStageLayoutDirty();
        sendSuccess("stage_set", stageName.toLowerCase(Locale.ROOT));
    }

    public void setVelocityThreshold(int threshold) {
        // The value is stored as given, with no range check in this method.
        Config.getConfig().velocityThreshold = threshold;
        Config.saveConfigWithErrorHandling();
        sendSuccess("velocity_set", Integer.toString(threshold));
    }

    public void setLanguage(String code) {
        LiveMidiLanguage language = LiveMidiLanguage.fromCode(code);
        // The config stores the code that fromCode resolved, not the raw argument.
        Config.getConfig().language = language.code();
        Config.saveConfigWithErrorHandling();
        sendSuccess("language_set", language.label());
    }

    public void status() {
        sendInfo("status_title");
        liveSongPlayer.sendClientMessage(LiveMidiText.labeled(getLanguage(), LiveMidiText.tr(getLanguage(), "device_label"), midiDeviceManager.getSelectedDeviceLabel()));
        liveSongPlayer.sendClientMessage(LiveMidiText.labeled(getLanguage(), LiveMidiText.tr(getLanguage(), "listening_label"), yesNo(midiDeviceManager.isListening())));
        liveSongPlayer.sendClientMessage(LiveMidiText.labeled(
                getLanguage(),
                LiveMidiText.tr(getLanguage(), "stage_label"),
                liveSongPlayer.isBuilding() ? "building" : liveSongPlayer.isReady() ? "ready" : "inactive"
        ));
        liveSongPlayer.sendClientMessage(LiveMidiText.labeled(getLanguage(), LiveMidiText.tr(getLanguage(), "language_label"), getLanguage().label()));
    }

    public void showHelp() {
        // The help line is a single fixed English component, whatever language is selected.
        liveSongPlayer.sendClientMessage(class_2561.method_43470(
                "!start, !stop, !status, !device list, !device select <id>, !instrument <auto|name>, !language <en|fr>, !fakeplayer, !rotate, !swing, !noclip, !stage <default|wide|spherical>, !velocity <0-127>"
        ).method_27692(class_124.field_1054));
    }

    public void notifyServerMoved() {
        // Shown on the action bar instead of in chat, through sendAlert.
        sendAlert("server_moved", class_124.field_1061);
    }

    public List<String> getDeviceIndexSuggestions() {
        return midiDeviceManager.getDeviceIndexSuggestions();
    }

    public List<String> getBooleanSuggestions() {
        return BOOLEAN_SUGGESTIONS;
    }

    public List<String> getStageSuggestions() {
        return STAGE_SUGGESTIONS;
    }

    public List<String> getLanguageSuggestions() {
        return LANGUAGE_SUGGESTIONS;
    }

    public List<String> getInstrumentSuggestions() {
        // Builds a new list on each call: "auto" first, then every Instrument constant in
        // lowercase, such as "iron_xylophone", which parseInstrument accepts.
        List<String> suggestions = new ArrayList<>();
        suggestions.add("auto");
        for (Instrument instrument : Instrument.values()) {
            suggestions.add(instrument.name().toLowerCase(Locale.ROOT));
        }
        return suggestions;
    }

    public LiveSongPlayer getLiveSongPlayer() {
        return liveSongPlayer;
    }

    public MidiDeviceManager getMidiDeviceManager() {
        return midiDeviceManager;
    }

    /**
     * Stops without a chat notice, then fully resets the player for the new world.
     */
    public void stopForWorldChange() {
        stopSession(false);
        liveSongPlayer.resetForWorldChange();
    }

    private String yesNo(boolean value) {
        return LiveMidiText.tr(getLanguage(), value ? "yes" : "no");
    }

    private void stopSession(boolean announce) {
        // Clearing the wait flag first stops a later tick from starting listening after the stop.
        // Device input is stopped before the player so no further notes reach it.
        waitingForStage = false;
        midiDeviceManager.stopListening();
        liveSongPlayer.stop();
        if (announce) {
            sendInfo("stopped");
        }
    }

    private void sendInfo(String key, Object... args) {
        liveSongPlayer.sendClientMessage(LiveMidiText.info(getLanguage(), key, args));
    }

    private void sendSuccess(String key, Object... args) {
        liveSongPlayer.sendClientMessage(LiveMidiText.success(getLanguage(), key, args));
    }

    private void sendError(String key, Object... args) {
        liveSongPlayer.sendClientMessage(LiveMidiText.error(getLanguage(), key, args));
    }

    private void sendErrorRaw(String message) {
        // Used for MidiDeviceManager errors, which are already plain text: a styled "[LiveMIDI] "
        // prefix followed by the message, with no translation lookup.
        liveSongPlayer.sendClientMessage(class_2561.method_43473()
                .method_10852(class_2561.method_43470("[LiveMIDI] ").method_27692(class_124.field_1062))
                .method_10852(class_2561.method_43470(message).method_27692(class_124.field_1061)));
    }

    public void sendAlert(String key, class_124 color, Object... args) {
        // Public so that code outside this class can raise translated action-bar alerts in a
        // chosen style.
        Util.showActionBar(LiveMidiText.actionBar(getLanguage(), key, color, args));
    }

    private void sendToggle(String label, boolean enabled) {
        // Enabling uses the success style and disabling uses the info style.
        if (enabled) {
            liveSongPlayer.sendClientMessage(LiveMidiText.success(getLanguage(), "toggle_on", label));
        } else {
            liveSongPlayer.sendClientMessage(LiveMidiText.info(getLanguage(), "toggle_off", label));
        }
    }

    private Instrument parseInstrument(String name) {
        // Expects a lowercase name with underscores, as produced by setInstrumentOverride. Aliases
        // such as "kick" or "hihat" map to one constant, and unknown names return null for the
        // caller to report.
        return switch (name) {
            case "harp", "piano" -> Instrument.HARP;
            case "bass" -> Instrument.BASS;
            case "basedrum", "drum", "drums", "kick" -> Instrument.BASEDRUM;
            case "snare" -> Instrument.SNARE;
            case "hat", "hihat" -> Instrument.HAT;
            case "flute" -> Instrument.FLUTE;
            case "bell" -> Instrument.BELL;
            case "guitar" -> Instrument.GUITAR;
            case "chime" -> Instrument.CHIME;
            case "xylophone" -> Instrument.XYLOPHONE;
            case "iron_xylophone" -> Instrument.IRON_XYLOPHONE;
            case "cow_bell" -> Instrument.COW_BELL;
            case "didgeridoo" -> Instrument.DIDGERIDOO;
            case "bit" -> Instrument.BIT;
            case "banjo" -> Instrument.BANJO;
            case "pling" -> Instrument.PLING;
            default -> null;
        };
    }
}
