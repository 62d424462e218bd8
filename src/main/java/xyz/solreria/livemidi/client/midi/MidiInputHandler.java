/*
 * Receives MIDI from a device transmitter, tracks the program last set on each of the 16 channels,
 * and forwards every note-on with positive velocity to the LiveSongPlayer as a LiveMidiNoteEvent
 * tagged with that channel's program. Program changes only update the table; all other messages
 * are dropped.
 */
package xyz.solreria.livemidi.client.midi;

import java.util.Arrays;

import javax.sound.midi.MidiMessage;
import javax.sound.midi.Receiver;
import javax.sound.midi.ShortMessage;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import xyz.solreria.livemidi.client.playing.LiveSongPlayer;

@Environment(EnvType.CLIENT)
public final class MidiInputHandler implements Receiver {
    private final LiveSongPlayer liveSongPlayer;
    private final int[] channelPrograms = new int[16];

    public MidiInputHandler(LiveSongPlayer liveSongPlayer) {
        this.liveSongPlayer = liveSongPlayer;
        Arrays.fill(channelPrograms, 0);
    }

    @Override
    public void send(MidiMessage message, long timeStamp) {
        if (!(message instanceof ShortMessage shortMessage)) {
            return;
        }

        int command = shortMessage.getCommand();
        int channel = shortMessage.getChannel();

        if (command == ShortMessage.PROGRAM_CHANGE) {
            // The program applies to every later note on this channel until the next change.
            channelPrograms[channel] = shortMessage.getData1();
            return;
        }

        if (command != ShortMessage.NOTE_ON) {
            return;
        }

        int velocity = shortMessage.getData2();
        // A note-on with velocity 0 is the common way of sending note-off, so it is ignored like a
        // real note-off.
        if (velocity <= 0) {
            return;
        }

        liveSongPlayer.queueNote(new LiveMidiNoteEvent(
                channel,
                channelPrograms[channel],
                shortMessage.getData1(),
                velocity,
                timeStamp
        ));
    }

    @Override
    public void close() {
        // Nothing to clean up.
    }
}
