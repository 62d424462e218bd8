/*
 * Static constants shared across the mod. The class cannot be instantiated, and Config puts its
 * file under LIVEMIDI_DIR.
 */
package com.github.lanlevio.songplayer;

import java.nio.file.Path;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public final class SongPlayer {
    public static final class_310 MC = class_310.method_1551();
    /**
     * This is one below the id of field_10179's default state, so base + 1 gives that id back.
     */
    public static final int NOTEBLOCK_BASE_ID = class_2248.method_9507(class_2246.field_10179.method_9564()) - 1;
    public static final Path LIVEMIDI_DIR = Path.of("LiveMIDI");

    private SongPlayer() {}
}
