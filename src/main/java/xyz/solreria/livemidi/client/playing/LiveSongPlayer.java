/*
 * Turns a stream of live MIDI note events into note-block hits on a stage built around the player.
 * queueNote collects events in a concurrent queue, and tick, called repeatedly, moves through the
 * sessionActive, waitingForCreativeMode, building and ready flags. It first asks for creative mode
 * when needed, then breaks and places blocks until the stage matches stageSong, and only then
 * drains the queue, mapping each event to a note id and attacking the matching block. A session
 * records the player's gamemode, position, look and flight flags when it starts, and stop puts
 * them back. The single instance keeps the stage between sessions, so an unchanged stage can be
 * reused without rebuilding.
 */
package xyz.solreria.livemidi.client.playing;

import com.github.lanlevio.songplayer.Config;
import com.github.lanlevio.songplayer.FakePlayerEntity;
import com.github.lanlevio.songplayer.Util;
import com.github.lanlevio.songplayer.conversion.MidiConverter;
import com.github.lanlevio.songplayer.mixin.ClientPlayerInteractionManagerAccessor;
import com.github.lanlevio.songplayer.playing.ProgressDisplay;
import com.github.lanlevio.songplayer.playing.Stage;
import com.github.lanlevio.songplayer.song.Instrument;
import com.github.lanlevio.songplayer.song.Note;
import com.github.lanlevio.songplayer.song.Song;

import java.util.Arrays;
import java.util.Map;
import java.util.Objects;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_155;
import net.minecraft.class_1723;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1934;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2828;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_3965;
import net.minecraft.class_4050;
import net.minecraft.class_5250;
import net.minecraft.class_9275;
import net.minecraft.class_9334;

import xyz.solreria.livemidi.client.LiveMidiController;
import xyz.solreria.livemidi.client.config.LiveMidiLanguage;
import xyz.solreria.livemidi.client.midi.LiveMidiNoteEvent;
import xyz.solreria.livemidi.client.ui.LiveMidiText;

@Environment(EnvType.CLIENT)
public final class LiveSongPlayer {
    /**
     * Indexed by instrument number, the quotient of a note id divided by 25, when holdNoteblock
     * writes the block-state property; resolveNoteId builds ids from Instrument.instrumentId, so
     * the order has to follow those ids.
     */
    private static final String[] INSTRUMENT_NAMES = {
            "harp", "basedrum", "snare", "hat", "bass", "flute", "bell", "guitar",
            "chime", "xylophone", "iron_xylophone", "cow_bell", "didgeridoo", "bit", "banjo", "pling"
    };

    /**
     * The only instance; all session state below is shared through getInstance.
     */
    private static final LiveSongPlayer INSTANCE = new LiveSongPlayer();

    private final class_310 client = class_310.method_1551();
    /**
     * Filled by queueNote and drained only inside tick; a ConcurrentLinkedQueue lets events be
     * added while another thread drains it, without locking.
     */
    private final Queue<LiveMidiNoteEvent> pendingNotes = new ConcurrentLinkedQueue<>();
    /**
     * Every entry of requiredNotes is set, so checkBuildStatus compares the stage against the full
     * note set and any resolved note id can find a block.
     */
    private final Song stageSong = createStageSong();

    /**
     * stage is the one being built or played, and lastStage is the most recent one, used by
     * getLastStage and the rotation math; both are set to null only by resetForWorldChange.
     */
    private Stage stage;
    private Stage lastStage;
    private FakePlayerEntity fakePlayer;

    private Instrument forcedInstrument;
    /**
     * Stage type the current stage was built with; a config change makes isCurrentStageReusable
     * fail and forces a new stage.
     */
    private Stage.StageType builtStageType = Config.getConfig().stageType;

    private boolean sessionActive;
    private boolean building;
    private boolean ready;
    private boolean stageLayoutDirty;
    /**
     * Set while a creative command has been sent and tick waits for it to take effect;
     * rebuildingExistingStage then decides whether tick resumes a repair or starts a fresh build.
     */
    private boolean waitingForCreativeMode;
    private boolean rebuildingExistingStage;
    /**
     * Guards captureMobilityState so the flags are recorded once per session, even though
     * maintainClientMobility calls it every tick after changing them.
     */
    private boolean mobilityStateCaptured;
    private boolean originalAllowFlying;
    private boolean originalFlying;
    private class_1934 originalGamemode = class_1934.field_9215;
    /**
     * Public copy of the current flying flag, refreshed on each tick of an active session.
     */
    public boolean wasFlying;

    /**
     * -1 means no hotbar slot is borrowed; otherwise previousHotbarStack holds what that slot held
     * before note blocks were put into it.
     */
    private int buildSlot = -1;
    private class_1799 previousHotbarStack = class_1799.field_8037;
    /**
     * Ticks to skip after a batch of breaks or placements before handleBuilding does more work;
     * set to 4 after each batch.
     */
    private int buildEndDelay;
    /**
     * Fractional budgets of block actions: each working build tick adds a configured speed divided
     * by class_155.field_29702, and each whole unit allows one break or placement, so slow speeds
     * act every few working ticks instead of rounding to zero.
     */
    private double breakAllowance;
    private double placeAllowance;
    /**
     * Block position recorded by beginStageBuild for a new stage; stop clears it.
     */
    private class_2338 pendingStagePosition;
    /**
     * Target of restoreReturnPosition, captured together with the yaw and pitch by activateSession
     * at session start.
     */
    private class_243 returnPosition = class_243.field_1353;
    private float returnYaw;
    private float returnPitch;

    private LiveSongPlayer() {
    }

    public static LiveSongPlayer getInstance() {
        return INSTANCE;
    }

    private static Song createStageSong() {
        Song song = new Song("LiveMIDI Stage");
        Arrays.fill(song.requiredNotes, true);
        return song;
    }

    /**
     * Only enqueues; nothing plays until a tick finds the session ready, and each build or repair
     * start clears the queue, so notes sent in between are dropped.
     */
    public void queueNote(LiveMidiNoteEvent note) {
        pendingNotes.add(note);
    }

    /**
     * Order matters: flight and the fake player are refreshed first, and a pending creative switch
     * is resolved before any building. Building returns early, so notes are played only once the
     * stage is complete and has passed ensureStageStillPlayable.
     */
    public void tick() {
        if (shouldResetBecauseWorldIsUnavailable()) {
            return;
        }

        if (sessionActive) {
            maintainClientMobility();
            maintainFakePlayer();
        }

        // Reached once the creative command takes effect. A repair resumes on the existing stage,
        // mirroring the repair start in ensureStageStillPlayable, while a first build re-enters
        // beginStageBuild, which now passes its creative check.
        if (waitingForCreativeMode && isCreativeMode()) {
            waitingForCreativeMode = false;
            if (rebuildingExistingStage && stage != null) {
                rebuildingExistingStage = false;
                if (buildSlot == -1) {
                    getAndSaveBuildSlot();
                }

                pendingNotes.clear();
                building = true;
                ready = false;
                buildEndDelay = 0;
                stage.sendMovementPacketToStagePosition();
                LiveMidiController.getInstance().sendAlert("repairing", class_124.field_1054);
            } else {
                beginStageBuild();
            }
            return;
        }

        if (building) {
            handleBuilding();
            return;
        }

        if (sessionActive && ready) {
            if (!ensureStageStillPlayable()) {
                return;
            }

            setLiveProgressDisplay();
            playPendingNotes();
        }
    }

    /**
     * Returns true when building has started, when the stage is already complete, or when a
     * creative switch is pending. Returns false when there is no world, or when creative mode is
     * missing and cannot be requested. A reusable stage skips creation and goes straight to the
     * status scan.
     */
    public boolean beginStageBuild() {
        if (shouldResetBecauseWorldIsUnavailable()) {
            sendClientMessage(class_2561.method_43470("Join a world before starting LiveMIDI."));
            return false;
        }

        if (!isCurrentStageReusable()) {
            pendingStagePosition = client.field_1724.method_24515();
            if (!isCreativeMode()) {
                if (Config.getConfig().autoSwitchGameModes) {
                    activateSession();
                    // activateSession runs before the command so the original gamemode and return
                    // position are recorded before the switch changes them.
                    waitingForCreativeMode = true;
                    sendCommand(Config.getConfig().creativeCommand);
                    sendClientMessage(LiveMidiController.getInstance().getLanguage() != null
                            ? LiveMidiText.info(LiveMidiController.getInstance().getLanguage(), "need_creative")
                            : class_2561.method_43470("Switching to creative..."));
                    return true;
                }

                sendClientMessage(class_2561.method_43470("Switch to creative mode to build the LiveMIDI stage."));
                return false;
            }

            // For a fresh stage the allowances and delay restart at zero, and builtStageType
            // records the configured type for later reuse checks.
            stage = new Stage();
            if (pendingStagePosition != null) {
                stage.position = pendingStagePosition;
            }
            lastStage = stage;
            ready = false;
            builtStageType = Config.getConfig().stageType;
            stageLayoutDirty = false;
            buildEndDelay = 0;
            breakAllowance = 0;
            placeAllowance = 0;
        }

        activateSession();
        // Rescans the world against stageSong; when nothingToBuild then reports no work, the
        // session becomes ready at once and any automatic gamemode switch is undone.
        stage.checkBuildStatus(stageSong);
        if (stage.nothingToBuild()) {
            building = false;
            ready = true;
            lastStage = stage;
            restoreOriginalGamemodeIfNeeded();
            return true;
        }

        // A reused stage skips the earlier creative check, so work found on it outside creative
        // mode ends the session here instead of leaving it half active.
        if (!isCreativeMode()) {
            stop();
            sendClientMessage(class_2561.method_43470("The stage must be built in creative mode before MIDI input can start."));
            return false;
        }

        // The current hotbar slot is borrowed for note blocks; it is saved only when none is held,
        // which keeps the first saved stack across repeated starts.
        if (buildSlot == -1) {
            getAndSaveBuildSlot();
        }

        // Queued notes are discarded so notes sent during construction are not replayed when the
        // stage becomes ready.
        pendingNotes.clear();
        building = true;
        ready = false;
        rebuildingExistingStage = false;
        lastStage = stage;
        stage.sendMovementPacketToStagePosition();
        LiveMidiController.getInstance().sendAlert("building", class_124.field_1065);
        return true;
    }

    public void stop() {
        stop(true);
    }

    /**
     * shouldRestoreReturnPosition is computed before the flags below are cleared, since afterwards
     * it would always be false; even with the argument true, a stop while nothing was running
     * leaves the player in place. ready, stage and lastStage survive, so a later session can reuse
     * the stage.
     */
    private void stop(boolean restoreReturnPosition) {
        boolean shouldRestoreReturnPosition = restoreReturnPosition && (sessionActive || building || ready || waitingForCreativeMode);
        pendingNotes.clear();
        building = false;
        sessionActive = false;
        waitingForCreativeMode = false;
        rebuildingExistingStage = false;
        pendingStagePosition = null;
        restoreBuildSlot();
        restoreOriginalGamemodeIfNeeded();
        restoreMobility();
        if (shouldRestoreReturnPosition) {
            restoreReturnPosition();
        }
        removeFakePlayer();
    }

    /**
     * Passes false because the saved return position belongs to the old world; dropping the stage
     * references makes the next start build anew.
     */
    public void resetForWorldChange() {
        stop(false);
        ready = false;
        stage = null;
        lastStage = null;
        stageLayoutDirty = false;
    }

    /**
     * True while any of client.field_1724, client.field_1687 or client.field_1761 is null; tick
     * then does nothing, and beginStageBuild refuses to start.
     */
    public boolean shouldResetBecauseWorldIsUnavailable() {
        return client.field_1724 == null
                || client.field_1687 == null
                || client.field_1761 == null;
    }

    public boolean isBuilding() {
        return building;
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isSessionActive() {
        return sessionActive;
    }

    public Instrument getForcedInstrument() {
        return forcedInstrument;
    }

    public void setForcedInstrument(Instrument forcedInstrument) {
        this.forcedInstrument = forcedInstrument;
    }

    public void markStageLayoutDirty() {
        stageLayoutDirty = true;
    }

    public Stage getLastStage() {
        return lastStage;
    }

    public FakePlayerEntity getFakePlayer() {
        return fakePlayer;
    }

    /**
     * Sets both the sneaking flag and the pose, choosing class_4050.field_18081 when sneaking and
     * field_18076 otherwise; without a fake player it does nothing.
     */
    public void setFakePlayerSneaking(boolean sneaking) {
        if (fakePlayer != null) {
            fakePlayer.method_5660(sneaking);
            fakePlayer.method_18380(sneaking ? class_4050.field_18081 : class_4050.field_18076);
        }
    }

    public void copyFakePlayerStagePositionAndLook() {
        if (fakePlayer != null) {
            fakePlayer.copyStagePosAndPlayerLook();
        }
    }

    public void sendClientMessage(class_2561 text) {
        Util.showChatMessage(text);
    }

    /**
     * Its captures run only on the transition into a session, so repeated calls keep the gamemode,
     * position and look recorded by the first call.
     */
    private void activateSession() {
        if (!sessionActive) {
            sessionActive = true;
            captureMobilityState();
            if (client.field_1761 != null) {
                originalGamemode = client.field_1761.method_2920();
            }
            if (client.field_1724 != null) {
                returnPosition = new class_243(client.field_1724.method_23317(), client.field_1724.method_23318(), client.field_1724.method_23321());
                returnYaw = client.field_1724.method_36454();
                returnPitch = client.field_1724.method_36455();
            }
        }
    }

    /**
     * Also seeds wasFlying so it has a value before the first maintainClientMobility update.
     */
    private void captureMobilityState() {
        if (mobilityStateCaptured || client.field_1724 == null) {
            return;
        }
        originalAllowFlying = client.field_1724.method_31549().field_7478;
        originalFlying = client.field_1724.method_31549().field_7479;
        wasFlying = originalFlying;
        mobilityStateCaptured = true;
    }

    /**
     * field_7479 is set only when field_7478 was originally set too, so the restored pair never
     * has the second flag on and the first off.
     */
    private void restoreMobility() {
        if (!mobilityStateCaptured || client.field_1724 == null) {
            mobilityStateCaptured = false;
            return;
        }
        client.field_1724.method_31549().field_7478 = originalAllowFlying;
        client.field_1724.method_31549().field_7479 = originalAllowFlying && originalFlying;
        mobilityStateCaptured = false;
    }

    /**
     * Uses the values from activateSession, or the field defaults if no session captured any, and
     * does nothing without a player.
     */
    private void restoreReturnPosition() {
        if (client.field_1724 == null) {
            return;
        }
        client.field_1724.method_5808(returnPosition.field_1352, returnPosition.field_1351, returnPosition.field_1350, returnYaw, returnPitch);
        client.field_1724.method_18799(class_243.field_1353);
    }

    private void maintainClientMobility() {
        if (client.field_1724 == null) {
            return;
        }
        captureMobilityState();
        // Track the current flying state and keep flight allowed while the session runs.
        wasFlying = client.field_1724.method_31549().field_7479;
        client.field_1724.method_31549().field_7478 = true;
    }

    /**
     * Creates or removes the fake player whenever showFakePlayer changes, then mirrors the real
     * inventory into it each tick. Its look is copied here only when rotate is off, because with
     * rotate on doRotateIfNeeded sets it on each action.
     */
    private void maintainFakePlayer() {
        if (Config.getConfig().showFakePlayer && fakePlayer == null) {
            fakePlayer = new FakePlayerEntity();
        }

        if (!Config.getConfig().showFakePlayer && fakePlayer != null) {
            removeFakePlayer();
        }

        if (fakePlayer != null) {
            fakePlayer.method_31548().method_7377(client.field_1724.method_31548());
            if (!Config.getConfig().rotate) {
                fakePlayer.copyStagePosAndPlayerLook();
            }
        }
    }

    private void removeFakePlayer() {
        if (fakePlayer != null) {
            fakePlayer.method_5650(class_1297.class_5529.field_26999);
            fakePlayer = null;
        }
    }

    /**
     * Reuse needs every check to pass: a stage and a player exist, the layout is not marked dirty,
     * the stage type is unchanged, world and server identity match, and the player stands on the
     * stage's own block.
     */
    private boolean isCurrentStageReusable() {
        if (stage == null || client.field_1724 == null) {
            return false;
        }

        if (stageLayoutDirty || builtStageType != Config.getConfig().stageType) {
            return false;
        }

        if (!Objects.equals(stage.worldName, Util.getWorldName())) {
            return false;
        }

        if (!Objects.equals(stage.serverIdentifier, Util.getServerIdentifier())) {
            return false;
        }

        return Objects.equals(stage.position, client.field_1724.method_24515());
    }

    /**
     * Called once per tick while building. Each working tick does only one kind of work, breaks
     * before placements, and then sets buildEndDelay to skip the next four ticks.
     */
    private void handleBuilding() {
        if (stage == null) {
            building = false;
            return;
        }

        // The movement packet and the progress text are refreshed on every building tick, delay
        // ticks included.
        stage.sendMovementPacketToStagePosition();
        setBuildProgressDisplay();

        if (buildEndDelay > 0) {
            buildEndDelay--;
            return;
        }

        // Losing creative mode mid-build aborts the whole session, with the borrowed slot restored
        // before stop runs.
        if (!isCreativeMode()) {
            building = false;
            restoreBuildSlot();
            stop();
            LiveMidiController.getInstance().sendAlert("construction_interrupted", class_124.field_1061);
            return;
        }

        // An empty work list is confirmed by a fresh scan before the stage is declared ready,
        // since blocks may have changed after the lists were filled.
        if (stage.nothingToBuild()) {
            stage.checkBuildStatus(stageSong);
            if (stage.nothingToBuild()) {
                building = false;
                ready = true;
                restoreBuildSlot();
                restoreOriginalGamemodeIfNeeded();
                LiveMidiController.getInstance().sendAlert("stage_ready", class_124.field_1060);
                return;
            }
        }

        if (!stage.requiredBreaks.isEmpty()) {
            incrementBreakAllowance();
            // Breaks as many blocks as there are whole allowance units, and any leftover fraction
            // carries over to the next working tick.
            while (consumeBreakAllowance() && !stage.requiredBreaks.isEmpty()) {
                attackBlock(stage.requiredBreaks.pollFirst());
            }
            buildEndDelay = 4;
            return;
        }

        if (!stage.missingNotes.isEmpty()) {
            incrementPlaceAllowance();
            while (consumePlaceAllowance() && !stage.missingNotes.isEmpty()) {
                // Ids with no mapped position are skipped, but the allowance unit already taken
                // for them stays spent.
                int desiredNoteId = stage.missingNotes.pollFirst();
                class_2338 blockPos = stage.noteblockPositions.get(desiredNoteId);
                if (blockPos == null) {
                    continue;
                }

                class_2680 currentState = client.field_1687.method_8320(blockPos);
                // An occupied position that fails method_51176 is attacked first; then a note
                // block carrying the target instrument and note is put into the build slot and
                // placed.
                if (!currentState.method_26215() && !currentState.method_51176()) {
                    attackBlock(blockPos);
                }
                holdNoteblock(desiredNoteId, buildSlot);
                placeBlock(blockPos);
            }
            buildEndDelay = 4;
        }
    }

    /**
     * Returns true when notes may play. The full scan runs only when hasBreakingModification
     * reports a change; a repair then starts in place or through a creative switch, and the caller
     * skips playing on that tick.
     */
    private boolean ensureStageStillPlayable() {
        if (stage == null) {
            return false;
        }

        if (!stage.hasBreakingModification()) {
            return true;
        }

        stage.checkBuildStatus(stageSong);
        if (stage.nothingToBuild()) {
            return true;
        }

        // With automatic switching, the repair waits until tick sees creative mode; otherwise the
        // session is stopped and ready cleared, so the damaged stage must be rebuilt.
        if (!isCreativeMode()) {
            if (Config.getConfig().autoSwitchGameModes) {
                waitingForCreativeMode = true;
                rebuildingExistingStage = true;
                sendCommand(Config.getConfig().creativeCommand);
                return false;
            }

            LiveMidiController.getInstance().sendAlert("rebuild_creative", class_124.field_1061);
            stop();
            ready = false;
            return false;
        }

        if (buildSlot == -1) {
            getAndSaveBuildSlot();
        }

        pendingNotes.clear();
        building = true;
        ready = false;
        rebuildingExistingStage = true;
        buildEndDelay = 0;
        stage.sendMovementPacketToStagePosition();
        LiveMidiController.getInstance().sendAlert("repairing", class_124.field_1054);
        return false;
    }

    /**
     * Drains every queued event in one tick. Quiet events, unmapped notes and ids without a block
     * are dropped, and stopAttack is sent once after all hits rather than after each.
     */
    private void playPendingNotes() {
        boolean somethingPlayed = false;
        LiveMidiNoteEvent event;
        while ((event = pendingNotes.poll()) != null) {
            if (event.velocity() < Config.getConfig().velocityThreshold) {
                continue;
            }

            int noteId = resolveNoteId(event);
            if (noteId < 0) {
                continue;
            }

            class_2338 noteBlockPos = stage.noteblockPositions.get(noteId);
            if (noteBlockPos == null) {
                continue;
            }

            attackBlock(noteBlockPos);
            somethingPlayed = true;
        }

        if (somethingPlayed) {
            stopAttack();
        }
    }

    /**
     * Note ids are instrumentId * 25 + note, with note in 0..24. A forced instrument overrides
     * everything, and channel 9 goes through percussionMap, giving -1 for unmapped pitches.
     * Otherwise the converter's note for the program is used, falling back to the program's first
     * mapped instrument with octave folding, and -1 when the program has none.
     */
    private int resolveNoteId(LiveMidiNoteEvent event) {
        if (forcedInstrument != null) {
            return forcedInstrument.instrumentId * 25 + foldPitchIntoRange(forcedInstrument, event.pitch());
        }

        if (event.channel() == 9) {
            return MidiConverter.percussionMap.getOrDefault(event.pitch(), -1);
        }

        // Scales the 0..127 velocity to 1..100 for the converter: 64 gives 6400 / 127 = 50, and 1
        // gives 0, which Math.max raises to 1.
        int scaledVelocity = Math.max(1, (event.velocity() * 100) / 127);
        Note note = MidiConverter.getMidiInstrumentNote(event.program(), event.pitch(), scaledVelocity, 0L);
        if (note != null) {
            return note.noteId;
        }

        Instrument[] candidates = MidiConverter.instrumentMap.get(event.program());
        if (candidates != null && candidates.length > 0) {
            Instrument fallbackInstrument = candidates[0];
            return fallbackInstrument.instrumentId * 25 + foldPitchIntoRange(fallbackInstrument, event.pitch());
        }

        return -1;
    }

    /**
     * Moves the pitch by whole octaves into 0..24 instead of dropping it. With an offset of 54,
     * pitch 90 gives 36 and then 24, while pitch 40 gives -14, then -2, then 10.
     */
    private int foldPitchIntoRange(Instrument instrument, int midiPitch) {
        int note = midiPitch - instrument.offset;
        while (note < 0) note += 12;
        while (note > 24) note -= 12;
        return class_3532.method_15340(note, 0, 24);
    }

    /**
     * Shows placed/total, with total held at least 1 when totalMissingNotes is zero; 40 notes
     * still missing out of 100 shows 60/100.
     */
    private void setBuildProgressDisplay() {
        int total = Math.max(stage.totalMissingNotes, 1);
        int placed = total - stage.missingNotes.size();
        LiveMidiLanguage language = LiveMidiController.getInstance().getLanguage();
        String modeLabel;
        if (language == LiveMidiLanguage.FRENCH) {
            modeLabel = rebuildingExistingStage ? "reparation scene" : "construction scene";
        } else {
            modeLabel = rebuildingExistingStage ? "repairing stage" : "building stage";
        }
        class_5250 bottomText = class_2561.method_43473()
                .method_10852(class_2561.method_43470("[LiveMIDI] ").method_27692(class_124.field_1062))
                .method_10852(class_2561.method_43470(modeLabel + " ").method_27692(rebuildingExistingStage ? class_124.field_1054 : class_124.field_1065))
                .method_10852(class_2561.method_43470(placed + "/" + total).method_27692(class_124.field_1075));
        class_5250 topText = class_2561.method_43473();
        ProgressDisplay.getInstance().setText(bottomText, topText);
    }

    /**
     * Uses the same bar layout as the build display, with a fixed live label picked by the
     * language code.
     */
    private void setLiveProgressDisplay() {
        class_5250 bottomText = class_2561.method_43473()
                .method_10852(class_2561.method_43470("[LiveMIDI] ").method_27692(class_124.field_1062))
                .method_10852(class_2561.method_43470(LiveMidiController.getInstance().getLanguage().code().equals("fr") ? "en direct" : "live").method_27692(class_124.field_1060));
        class_5250 topText = class_2561.method_43473();
        ProgressDisplay.getInstance().setText(bottomText, topText);
    }

    private boolean isCreativeMode() {
        return client.field_1761 != null && client.field_1761.method_2920() == class_1934.field_9220;
    }

    /**
     * Selects and syncs the slot, then decodes the id back into instrument and note: id 137 gives
     * INSTRUMENT_NAMES[5] and note 12. The stack is set locally and also sent through method_2909
     * at class_1723.field_30810 + slot.
     */
    private void holdNoteblock(int id, int slot) {
        client.field_1724.method_31548().method_61496(slot);
        ((ClientPlayerInteractionManagerAccessor) client.field_1761).invokeSyncSelectedSlot();

        int instrument = id / 25;
        int note = id % 25;

        class_1799 noteblockStack = class_1802.field_8643.method_7854();
        noteblockStack.method_57379(class_9334.field_49623, new class_9275(Map.of(
                "instrument", INSTRUMENT_NAMES[instrument],
                "note", Integer.toString(note)
        )));

        client.field_1724.method_31548().method_5447(slot, noteblockStack);
        client.field_1761.method_2909(noteblockStack, class_1723.field_30810 + slot);
    }

    /**
     * Picks a hit point on the target block's cube that leans toward the stage center, each axis
     * clamped to 0..1. With the stage at x 10 and the block at x 12, 10.5 - 12 = -1.5 clamps to 0,
     * so hit x is 12.0.
     */
    private void placeBlock(class_2338 blockPos) {
        double fx = Math.max(0, Math.min(1, stage.position.method_10263() + 0.5 - blockPos.method_10263()));
        double fy = Math.max(0, Math.min(1, stage.position.method_10264() - blockPos.method_10264()));
        double fz = Math.max(0, Math.min(1, stage.position.method_10260() + 0.5 - blockPos.method_10260()));

        class_243 hitPos = new class_243(blockPos.method_10263() + fx, blockPos.method_10264() + fy, blockPos.method_10260() + fz);
        doRotateIfNeeded(hitPos.field_1352, hitPos.field_1351, hitPos.field_1350);
        client.field_1761.method_2896(client.field_1724, class_1268.field_5808, new class_3965(
                hitPos,
                class_2350.field_11036,
                blockPos,
                false
        ));
        doSwingIfNeeded();
    }

    /**
     * Also how notes are played: playPendingNotes calls this once per note and sends stopAttack
     * after the batch.
     */
    private void attackBlock(class_2338 blockPos) {
        doRotateIfNeeded(blockPos.method_10263() + 0.5, blockPos.method_10264() + 0.5, blockPos.method_10260() + 0.5);
        client.field_1761.method_2910(blockPos, class_2350.field_11036);
        doSwingIfNeeded();
    }

    private void stopAttack() {
        client.field_1761.method_2925();
    }

    /**
     * Needs lastStage, so it does nothing before any stage exists. The look vector runs from the
     * stage center at eye height (client.field_1724.method_5751) to the target, and the same
     * angles go to the fake player and into a packet that carries the stage center position.
     */
    private void doRotateIfNeeded(double lookX, double lookY, double lookZ) {
        if (!Config.getConfig().rotate || lastStage == null) {
            return;
        }

        double x = lookX - (lastStage.position.method_10263() + 0.5);
        double y = lookY - (lastStage.position.method_10264() + client.field_1724.method_5751());
        double z = lookZ - (lastStage.position.method_10260() + 0.5);
        double horizontal = Math.sqrt(x * x + z * z);

        // Both angles are measured from the stage center (x + 0.5, z + 0.5), not from where
        // client.field_1724 currently stands.
        float pitch = class_3532.method_15393((float) (-(class_3532.method_15349(y, horizontal) * class_3532.field_29848)));
        float yaw = class_3532.method_15393((float) (class_3532.method_15349(z, x) * class_3532.field_29848) - 90.0F);

        if (fakePlayer != null) {
            fakePlayer.method_36457(pitch);
            fakePlayer.method_36456(yaw);
            fakePlayer.method_5847(yaw);
        }

        client.field_1724.field_3944.method_48296().method_10743(new class_2828.class_2830(
                lastStage.position.method_10263() + 0.5,
                lastStage.position.method_10264(),
                lastStage.position.method_10260() + 0.5,
                yaw,
                pitch,
                true,
                false
        ));
    }

    private void doSwingIfNeeded() {
        if (Config.getConfig().swing) {
            client.field_1724.method_6104(class_1268.field_5808);
            if (fakePlayer != null) {
                fakePlayer.method_6104(class_1268.field_5808);
            }
        }
    }

    /**
     * Remembers the selected slot and its current contents so that restoreBuildSlot can put them
     * back.
     */
    private void getAndSaveBuildSlot() {
        buildSlot = client.field_1724.method_31548().method_7386();
        previousHotbarStack = client.field_1724.method_31548().method_5438(buildSlot).method_7972();
    }

    /**
     * Always clears the saved slot; the local inventory is restored whenever a player and
     * client.field_1761 exist, but the method_2909 update is sent only in creative mode.
     */
    private void restoreBuildSlot() {
        if (buildSlot == -1 || client.field_1724 == null || client.field_1761 == null) {
            buildSlot = -1;
            previousHotbarStack = class_1799.field_8037;
            return;
        }

        client.field_1724.method_31548().method_5447(buildSlot, previousHotbarStack);
        if (isCreativeMode()) {
            client.field_1761.method_2909(previousHotbarStack, class_1723.field_30810 + buildSlot);
        }
        buildSlot = -1;
        previousHotbarStack = class_1799.field_8037;
    }

    /**
     * Only class_1934.field_9215 and field_9220 have configured commands, so any other original
     * gamemode is left as is; nothing is sent when the mode already matches or automatic switching
     * is off.
     */
    private void restoreOriginalGamemodeIfNeeded() {
        if (!Config.getConfig().autoSwitchGameModes || client.field_1761 == null || originalGamemode == null) {
            return;
        }

        if (client.field_1761.method_2920() == originalGamemode) {
            return;
        }

        if (originalGamemode == class_1934.field_9215) {
            sendCommand(Config.getConfig().survivalCommand);
        } else if (originalGamemode == class_1934.field_9220) {
            sendCommand(Config.getConfig().creativeCommand);
        }
    }

    /**
     * A blank configured command turns that switch off instead of sending an empty command.
     */
    private void sendCommand(String command) {
        if (command == null || command.isBlank()) {
            return;
        }
        Util.sendCommand(command);
    }

    /**
     * Called once per working build tick; with an increment of 0.25, four working ticks pass
     * before a break happens.
     */
    private void incrementBreakAllowance() {
        breakAllowance += Config.getConfig().breakSpeed / class_155.field_29702;
    }

    private boolean consumeBreakAllowance() {
        if (breakAllowance >= 1.0) {
            breakAllowance -= 1.0;
            return true;
        }
        return false;
    }

    private void incrementPlaceAllowance() {
        placeAllowance += Config.getConfig().placeSpeed / class_155.field_29702;
    }

    /**
     * Spends one whole unit per placement and keeps the remainder, so the average rate follows the
     * configured speed.
     */
    private boolean consumePlaceAllowance() {
        if (placeAllowance >= 1.0) {
            placeAllowance -= 1.0;
            return true;
        }
        return false;
    }
}
