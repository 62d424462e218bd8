/*
 * Holds one incoming note-on: its channel, that channel's current program, pitch, velocity and
 * timestamp.
 */
package xyz.solreria.livemidi.client.midi;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public record LiveMidiNoteEvent(int channel, int program, int pitch, int velocity, long timestamp) {
}
