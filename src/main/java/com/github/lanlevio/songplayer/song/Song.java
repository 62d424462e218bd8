package com.github.lanlevio.songplayer.song;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public final class Song {
    public final String name;
    /** Indexed by note id (16 instruments * 25 notes); true where the stage needs that block. */
    public final boolean[] requiredNotes = new boolean[16 * 25];

    public Song(String name) {
        this.name = name;
    }
}
