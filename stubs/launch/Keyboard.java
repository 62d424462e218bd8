// Stand-in for a MIDI keyboard: one input device offered to javax.sound.midi through its
// MidiDeviceProvider service. The console's :key and :program lines play it.
package launch;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MidiDevice;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Receiver;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Transmitter;
import javax.sound.midi.spi.MidiDeviceProvider;

public final class Keyboard extends MidiDeviceProvider {
    private static final MidiDevice.Info INFO = new MidiDevice.Info("Keyboard", "LiveMIDI console", "MIDI keyboard stand-in", "1.0") {
    };
    private static final List<Port> PORTS = new CopyOnWriteArrayList<>();
    private static final Device DEVICE = new Device();

    /** Sends one message on channel 0-15 to the receiver of every open port. */
    public static void send(int command, int channel, int data1, int data2) throws InvalidMidiDataException {
        ShortMessage message = new ShortMessage(command, channel, data1, data2);
        for (Port port : PORTS) {
            if (port.receiver != null) {
                port.receiver.send(message, -1);
            }
        }
    }

    @Override
    public MidiDevice.Info[] getDeviceInfo() {
        return new MidiDevice.Info[] {INFO};
    }

    @Override
    public MidiDevice getDevice(MidiDevice.Info info) {
        if (!INFO.equals(info)) {
            throw new IllegalArgumentException("not this provider's device");
        }
        return DEVICE;
    }

    private static final class Device implements MidiDevice {
        private boolean open;

        @Override
        public Info getDeviceInfo() {
            return INFO;
        }

        @Override
        public void open() {
            open = true;
        }

        @Override
        public void close() {
            open = false;
            PORTS.clear();
        }

        @Override
        public boolean isOpen() {
            return open;
        }

        @Override
        public long getMicrosecondPosition() {
            return -1;
        }

        @Override
        public int getMaxReceivers() {
            return 0;
        }

        @Override
        public int getMaxTransmitters() {
            return -1;
        }

        @Override
        public Receiver getReceiver() throws MidiUnavailableException {
            throw new MidiUnavailableException("a keyboard receives nothing");
        }

        @Override
        public List<Receiver> getReceivers() {
            return List.of();
        }

        @Override
        public Transmitter getTransmitter() {
            Port port = new Port();
            PORTS.add(port);
            return port;
        }

        @Override
        public List<Transmitter> getTransmitters() {
            return List.copyOf(PORTS);
        }
    }

    private static final class Port implements Transmitter {
        private Receiver receiver;

        @Override
        public void setReceiver(Receiver receiver) {
            this.receiver = receiver;
        }

        @Override
        public Receiver getReceiver() {
            return receiver;
        }

        @Override
        public void close() {
            PORTS.remove(this);
        }
    }
}
