/*
 * Immutable record of one note event: which note block sound to play, when, and how hard.
 */
package com.github.lanlevio.songplayer.song;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public final class Note {
    /** instrumentId * 25 + note, with note in 0..24. */
    public final int noteId;
    /**
     * Passed through unchanged from the caller's timestamp.
     */
    public final long time;
    public final int velocity;

    public Note(int noteId, long time, int velocity) {
        this.noteId = noteId;
        this.time = time;
        this.velocity = velocity;
    }
}
