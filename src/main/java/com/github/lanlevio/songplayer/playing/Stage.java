package com.github.lanlevio.songplayer.playing;

import com.github.lanlevio.songplayer.Config;
import com.github.lanlevio.songplayer.SongPlayer;
import com.github.lanlevio.songplayer.Util;
import com.github.lanlevio.songplayer.song.Song;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2828;
import net.minecraft.class_638;
import net.minecraft.class_746;

/**
 * The note blocks around one player position: a cell for each required note id, every cell centre
 * within REACH of the eye, none in the player's two cells and none directly above another cell, so
 * that each note block keeps air above it.
 */
@Environment(EnvType.CLIENT)
public class Stage {
    private static final double EYE_HEIGHT = 1.62;
    private static final int REACH = 6;

    public class_2338 position = SongPlayer.MC.field_1724.method_24515();
    public final String worldName = Util.getWorldName();
    public final String serverIdentifier = Util.getServerIdentifier();
    public final Map<Integer, class_2338> noteblockPositions = new HashMap<>();
    public final Deque<Integer> missingNotes = new ArrayDeque<>();
    public final Deque<class_2338> requiredBreaks = new ArrayDeque<>();
    public int totalMissingNotes;
    /**
     * Fixed when the stage is made, so a type changed later only applies to the next stage.
     */
    private final StageType type = Config.getConfig().stageType;

    /**
     * DEFAULT fills odd layers nearest the eye first; WIDE staggers the cells in a 3D checkerboard
     * and fills the layers nearest eye level first; SPHERICAL staggers them the same way and fills
     * from the outside in, a hollow ball.
     */
    public enum StageType {
        DEFAULT, WIDE, SPHERICAL
    }

    public void checkBuildStatus(Song song) {
        noteblockPositions.clear();
        missingNotes.clear();
        requiredBreaks.clear();
        Iterator<int[]> cells = layout().iterator();
        class_638 world = SongPlayer.MC.field_1687;
        for (int noteId = 0; noteId < song.requiredNotes.length; noteId++) {
            if (!song.requiredNotes[noteId]) {
                continue;
            }
            int[] cell = cells.next();
            class_2338 pos = new class_2338(position.method_10263() + cell[0], position.method_10264() + cell[1], position.method_10260() + cell[2]);
            noteblockPositions.put(noteId, pos);
            if (!holdsNote(world.method_8320(pos), noteId)) {
                missingNotes.add(noteId);
            }
            if (!world.method_8320(pos.method_10084()).method_26215()) {
                requiredBreaks.add(pos.method_10084());
            }
        }
        totalMissingNotes = missingNotes.size();
    }

    public boolean nothingToBuild() {
        return missingNotes.isEmpty() && requiredBreaks.isEmpty();
    }

    public boolean hasBreakingModification() {
        class_638 world = SongPlayer.MC.field_1687;
        for (class_2338 pos : noteblockPositions.values()) {
            if (world.method_8320(pos).method_26204() != class_2246.field_10179 || !world.method_8320(pos.method_10084()).method_26215()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sent on the connection itself, so the session's movement hook does not drop it.
     */
    public void sendMovementPacketToStagePosition() {
        class_746 player = SongPlayer.MC.field_1724;
        player.field_3944.method_48296().method_10743(new class_2828.class_2830(position.method_10263() + 0.5, position.method_10264(), position.method_10260() + 0.5, player.method_36454(), player.method_36455(), true, false));
    }

    private static boolean holdsNote(class_2680 state, int noteId) {
        return state.method_26204() == class_2246.field_10179 && (class_2248.method_9507(state) - SongPlayer.NOTEBLOCK_BASE_ID) / 2 == noteId;
    }

    /**
     * Offsets from position, in the order that note ids take them.
     */
    private List<int[]> layout() {
        List<int[]> cells = new ArrayList<>();
        for (int dx = -REACH; dx <= REACH; dx++) {
            for (int dy = -REACH; dy <= REACH + 2; dy++) {
                for (int dz = -REACH; dz <= REACH; dz++) {
                    boolean playerCell = dx == 0 && dz == 0 && (dy == 0 || dy == 1);
                    boolean staggered = type == StageType.DEFAULT ? dy % 2 != 0 : (dx + dy + dz) % 2 != 0;
                    if (!playerCell && staggered && distanceToEye(dx, dy, dz) <= REACH) {
                        cells.add(new int[] {dx, dy, dz});
                    }
                }
            }
        }
        cells.sort(switch (type) {
            case DEFAULT -> Comparator.comparingDouble(c -> distanceToEye(c[0], c[1], c[2]));
            case WIDE -> Comparator.<int[]>comparingDouble(c -> Math.abs(c[1] + 0.5 - EYE_HEIGHT)).thenComparingInt(c -> c[0] * c[0] + c[2] * c[2]);
            case SPHERICAL -> Comparator.comparingDouble(c -> -distanceToEye(c[0], c[1], c[2]));
        });
        return cells;
    }

    private static double distanceToEye(int dx, int dy, int dz) {
        double height = dy + 0.5 - EYE_HEIGHT;
        return Math.sqrt(dx * dx + height * height + dz * dz);
    }
}
