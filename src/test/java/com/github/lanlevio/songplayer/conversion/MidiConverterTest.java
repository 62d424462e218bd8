/*
 * Checks MidiConverter's tables and lookup: preference order and inclusive range edges in
 * getMidiInstrumentNote, a non-empty list for every program 0..127, and note ids in range for drum
 * keys 35..81. It also checks that keys 36, 38 and 42 map to bass drum, snare and hat.
 */
package com.github.lanlevio.songplayer.conversion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.lanlevio.songplayer.song.Instrument;
import com.github.lanlevio.songplayer.song.Note;

import org.junit.jupiter.api.Test;

class MidiConverterTest {
    /**
     * Fails with the program and pitch when no note is found, so asserts can compare ids directly.
     * Velocity and time are fixed because the id does not depend on them.
     */
    private static int noteId(int program, int pitch) {
        Note note = MidiConverter.getMidiInstrumentNote(program, pitch, 64, 0L);
        assertNotNull(note, "program " + program + " pitch " + pitch);
        return note.noteId;
    }

    @Test
    void usesFirstInstrumentWhoseRangeHoldsThePitch() {
        // Piano is harp (54..78), then bass (30..54), then bell (78..102).
        assertEquals(6, noteId(0, 60));
        // Pitch 54 fits harp as note 0 and bass as note 24, and harp wins by its place in the
        // list.
        assertEquals(0, noteId(0, 54), "harp comes before bass at their shared edge");
        assertEquals(Instrument.BASS.instrumentId * 25 + 23, noteId(0, 53));
        assertEquals(Instrument.BELL.instrumentId * 25 + 24, noteId(0, 102));
        // Program 33 is in the 32..39 family, which starts with bass, so 40 - 30 = 10.
        assertEquals(Instrument.BASS.instrumentId * 25 + 10, noteId(33, 40));
        // 29 is below bass's lowest pitch of 30, 103 is above bell's highest of 102, and program
        // 128 has no entry.
        assertNull(MidiConverter.getMidiInstrumentNote(0, 29, 64, 0L));
        assertNull(MidiConverter.getMidiInstrumentNote(0, 103, 64, 0L));
        assertNull(MidiConverter.getMidiInstrumentNote(128, 60, 64, 0L));
    }

    @Test
    void everyProgramHasAnInstrument() {
        for (int program = 0; program < 128; program++) {
            Instrument[] instruments = MidiConverter.instrumentMap.get(program);
            assertTrue(instruments != null && instruments.length > 0, "program " + program);
        }
    }

    @Test
    void percussionKeysMapToMatchingDrums() {
        assertEquals(Instrument.BASEDRUM.instrumentId, MidiConverter.percussionMap.get(36) / 25);
        assertEquals(Instrument.SNARE.instrumentId, MidiConverter.percussionMap.get(38) / 25);
        assertEquals(Instrument.HAT.instrumentId, MidiConverter.percussionMap.get(42) / 25);
        for (int key = 35; key <= 81; key++) {
            Integer noteId = MidiConverter.percussionMap.get(key);
            // Dividing an id by 25, as above, recovers the instrument. 400 is 16 instruments times
            // 25 notes.
            assertTrue(noteId != null && noteId >= 0 && noteId < 400, "key " + key);
        }
    }
}
