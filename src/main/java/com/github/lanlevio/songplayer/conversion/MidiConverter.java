/*
 * Maps General MIDI programs and drum keys to note ids, instrumentId * 25 + note. The static block
 * first gives all 128 programs the list for their family of eight. It then overrides single
 * programs or ranges with closer sounds, and last fills the drum table. getMidiInstrumentNote
 * reads instrumentMap only. percussionMap is filled here and read through its public field, as the
 * test does.
 */
package com.github.lanlevio.songplayer.conversion;

import static com.github.lanlevio.songplayer.song.Instrument.*;

import com.github.lanlevio.songplayer.song.Instrument;
import com.github.lanlevio.songplayer.song.Note;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public final class MidiConverter {
    /**
     * General MIDI program to note block instruments, nearest sound first. Later entries cover
     * the pitches the earlier ones cannot reach.
     */
    public static final Map<Integer, Instrument[]> instrumentMap = new HashMap<>();
    /** General MIDI drum key (channel 10) to note id. Higher drums get higher notes. */
    public static final Map<Integer, Integer> percussionMap = new HashMap<>();

    static {
        Instrument[] piano = {HARP, BASS, BELL};
        Instrument[] mallet = {IRON_XYLOPHONE, BELL, BASS};
        Instrument[] organ = {DIDGERIDOO, FLUTE, BIT, BELL};
        Instrument[] wind = {FLUTE, DIDGERIDOO, HARP, BELL};
        Instrument[] lead = {BIT, DIDGERIDOO, BELL};
        Instrument[] synth = {PLING, DIDGERIDOO, BELL};
        // Indexed by program / 8, so there are sixteen families of eight programs each. Before the
        // overrides, programs 0..7 get piano and 120..127 get hat.
        Instrument[][] families = {
                piano, mallet, organ, {GUITAR, HARP, BASS, BELL},
                {BASS, GUITAR, HARP, BELL}, wind, wind, organ,
                wind, wind, lead, synth,
                synth, {BANJO, GUITAR, BASS, BELL}, mallet, {HAT}
        };
        for (int program = 0; program < 128; program++) {
            instrumentMap.put(program, families[program / 8]);
        }
        // These calls run after the family loop, so they replace the family defaults. Each call
        // stores one array for every program in its range, and a later call would win where ranges
        // overlap.
        programs(4, 5, PLING, BASS, BELL);
        programs(8, 10, BELL, IRON_XYLOPHONE, BASS);
        programs(12, 13, XYLOPHONE, IRON_XYLOPHONE, BASS);
        programs(14, 14, CHIME, IRON_XYLOPHONE, BASS);
        programs(45, 46, piano);
        programs(47, 47, BASS, BASEDRUM);
        programs(108, 108, mallet);
        programs(109, 111, wind);
        programs(112, 112, BELL, IRON_XYLOPHONE, BASS);
        programs(113, 113, COW_BELL, IRON_XYLOPHONE, BELL, BASS);
        programs(115, 115, XYLOPHONE, IRON_XYLOPHONE, BASS);
        programs(116, 118, BASEDRUM);
        programs(120, 120, GUITAR, HARP, BASS, BELL);
        programs(123, 123, FLUTE, BELL, HARP, DIDGERIDOO);
        programs(124, 124, lead);
        programs(125, 125, BASEDRUM);
        programs(126, 127, SNARE);

        // Arguments are read as key, note pairs. For example, key 36 with note 6 gives
        // BASEDRUM.instrumentId * 25 + 6 = 1 * 25 + 6 = 31. Together the calls below cover every
        // key from 35 to 81 once.
        drums(BASEDRUM, 35, 4, 36, 6, 41, 10, 43, 12, 45, 14, 47, 16, 48, 18, 50, 20,
                64, 19, 63, 21, 62, 22, 61, 23, 60, 24);
        drums(SNARE, 38, 12, 40, 14, 39, 16, 66, 18, 65, 20, 37, 22);
        drums(HAT, 58, 0, 74, 1, 52, 2, 73, 3, 49, 4, 57, 5, 55, 8, 46, 10, 44, 12, 42, 14,
                51, 15, 59, 16, 54, 18, 69, 20, 53, 21, 70, 22);
        drums(COW_BELL, 56, 10, 68, 14, 67, 19);
        drums(XYLOPHONE, 77, 12, 76, 17, 75, 22);
        drums(DIDGERIDOO, 79, 14, 78, 20);
        drums(FLUTE, 71, 21, 72, 21);
        drums(BELL, 80, 21, 81, 21);
    }

    private MidiConverter() {
    }

    private static void programs(int first, int last, Instrument... instruments) {
        for (int program = first; program <= last; program++) {
            instrumentMap.put(program, instruments);
        }
    }

    /**
     * Expects an even count of ints, alternating MIDI key and note 0..24. With an odd count the
     * last key has no partner, and reading it throws ArrayIndexOutOfBoundsException.
     */
    private static void drums(Instrument instrument, int... keyNotePairs) {
        for (int i = 0; i < keyNotePairs.length; i += 2) {
            percussionMap.put(keyNotePairs[i], instrument.instrumentId * 25 + keyNotePairs[i + 1]);
        }
    }

    /**
     * Uses the first instrument of the program, in preference order, whose range holds the pitch.
     * Returns null when none does or the program is unknown.
     */
    public static Note getMidiInstrumentNote(int program, int pitch, int velocity, long time) {
        Instrument[] instruments = instrumentMap.get(program);
        if (instruments == null) {
            return null;
        }
        for (Instrument instrument : instruments) {
            // note is the pitch measured from the instrument's note 0. For program 0 and pitch 53,
            // harp gives 53 - 54 = -1 and is skipped. Bass gives 53 - 30 = 23, so the id is 4 * 25
            // + 23 = 123.
            int note = pitch - instrument.offset;
            // Both ends are inclusive, so a pitch on the shared edge of two ranges goes to the
            // earlier instrument in the list.
            if (note >= 0 && note <= 24) {
                return new Note(instrument.instrumentId * 25 + note, time, velocity);
            }
        }
        return null;
    }
}
