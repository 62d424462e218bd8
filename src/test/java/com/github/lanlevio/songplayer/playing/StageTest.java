/*
 * Builds every stage layout on the console's overworld and checks its placement rules, then checks
 * which placed blocks count as built notes. Each test sets the layout in the shared Config before
 * creating the Stage, and reads its positions and counters only after checkBuildStatus.
 */
package com.github.lanlevio.songplayer.playing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.lanlevio.songplayer.Config;
import com.github.lanlevio.songplayer.song.Song;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2535;
import net.minecraft.class_2678;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_634;

import org.junit.jupiter.api.Test;

/**
 * The layout rules, on the stand-in world the console joins (flat stone up to y 63, the player at
 * 0 64 0).
 */
class StageTest {
    @Test
    void everyLayoutKeepsTheRules() {
        new class_634(new class_2535()).method_11120(new class_2678(class_2960.method_60654("minecraft:overworld")));
        Song song = new Song("all");
        // All notes are required, so each layout must place 400 blocks.
        Arrays.fill(song.requiredNotes, true);
        Set<Set<class_2338>> layouts = new HashSet<>();
        for (Stage.StageType type : Stage.StageType.values()) {
            Config.getConfig().stageType = type;
            Stage stage = new Stage();
            stage.checkBuildStatus(song);
            // Held in a set, so two notes sharing a cell would count as fewer than 400.
            Set<class_2338> cells = new HashSet<>(stage.noteblockPositions.values());
            assertEquals(400, cells.size(), type.name());
            assertEquals(400, stage.totalMissingNotes);
            for (class_2338 cell : cells) {
                assertFalse(cells.contains(cell.method_10084()), type + " stacks a block on " + cell);
                assertFalse(cell.equals(new class_2338(0, 64, 0)) || cell.equals(new class_2338(0, 65, 0)), type + " fills the player's cells");
                // Offsets from the point 0.5 65.62 0.5: cell 3 64 3 gives 3, -1.12 and 3, about
                // 4.39 blocks, inside the 6 allowed.
                double x = cell.method_10263() + 0.5 - 0.5, y = cell.method_10264() + 0.5 - 65.62, z = cell.method_10260() + 0.5 - 0.5;
                assertTrue(Math.sqrt(x * x + y * y + z * z) <= 6, type + " is out of reach at " + cell);
                // A cell below y 63 must list the block above it for breaking; a cell at 63 or
                // higher must not.
                assertEquals(cell.method_10264() < 63, stage.requiredBreaks.contains(cell.method_10084()), cell.toString());
            }
            layouts.add(cells);
        }
        // Three distinct cell sets, so no two layouts coincide.
        assertEquals(3, layouts.size());
    }

    @Test
    void onlyTheRightNoteBlockFillsACell() {
        new class_634(new class_2535()).method_11120(new class_2678(class_2960.method_60654("minecraft:overworld")));
        Config.getConfig().stageType = Stage.StageType.DEFAULT;
        Song song = new Song("two");
        song.requiredNotes[0] = true;
        song.requiredNotes[1] = true;
        Stage stage = new Stage();
        stage.checkBuildStatus(song);
        for (class_2338 cell : stage.noteblockPositions.values()) {
            // The default note block state goes into every cell; only note 1 then stays missing,
            // so that state fills note 0's cell alone.
            class_310.method_1551().field_1687.method_8501(cell, class_2246.field_10179.method_9564());
        }
        stage.checkBuildStatus(song);
        assertEquals(1, stage.missingNotes.size());
        assertEquals(1, stage.missingNotes.peek());
        assertFalse(stage.hasBreakingModification());
        // Stone right above note 1's block is what makes the check report a breaking change.
        class_310.method_1551().field_1687.method_8501(stage.noteblockPositions.get(1).method_10084(), class_2246.field_10340.method_9564());
        assertTrue(stage.hasBreakingModification());
    }
}
