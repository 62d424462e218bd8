package com.github.lanlevio.songplayer.song;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * The declaration order gives instrumentId, which must match the note block instrument names in
 * LiveSongPlayer. The three drums have no range of their own and take harp's.
 */
@Environment(EnvType.CLIENT)
public enum Instrument {
    HARP(54), BASEDRUM(54), SNARE(54), HAT(54), BASS(30), FLUTE(66), BELL(78), GUITAR(42),
    CHIME(78), XYLOPHONE(78), IRON_XYLOPHONE(54), COW_BELL(66), DIDGERIDOO(30), BIT(54), BANJO(54), PLING(54);

    public final int instrumentId = ordinal();
    /** MIDI pitch of note 0; the instrument plays offset to offset + 24. */
    public final int offset;

    Instrument(int offset) {
        this.offset = offset;
    }
}
