/*
 * Finds MIDI devices that can transmit, keeps one selected device, persists that choice, and opens
 * it so incoming messages reach a MidiInputHandler feeding a LiveSongPlayer. Devices are addressed
 * by their index in a freshly scanned list, so an index shown by the summaries stays valid only
 * while the set of devices is unchanged. The selection is stored in the shared Config as a
 * name|vendor|description string and is restored when nothing is selected in memory.
 * startListening first tears down any previous connection, and every false result leaves its
 * reason in lastError.
 */
package xyz.solreria.livemidi.client.midi;

import com.github.lanlevio.songplayer.Config;

import java.util.ArrayList;
import java.util.List;

import javax.sound.midi.MidiDevice;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Transmitter;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import xyz.solreria.livemidi.client.playing.LiveSongPlayer;

@Environment(EnvType.CLIENT)
public final class MidiDeviceManager {
    /**
     * Null until a device is chosen, restored or defaulted; ensureSelectedDevice clears it once
     * the device is no longer listed.
     */
    private MidiDevice.Info selectedDeviceInfo;
    /**
     * The open device and its transmitter while listening; stopListening resets both to null.
     */
    private MidiDevice activeDevice;
    private Transmitter activeTransmitter;
    /**
     * Starts with the no-device message so it reads sensibly before any selection; set to an empty
     * string after each success.
     */
    private String lastError = "No MIDI input device detected.";

    /**
     * Rescans the system on every call and keeps devices whose getMaxTransmitters is nonzero,
     * which includes -1 for unlimited, so only devices that can send MIDI are returned, in
     * MidiSystem order.
     */
    public List<MidiDevice.Info> getInputDevices() {
        List<MidiDevice.Info> devices = new ArrayList<>();

        for (MidiDevice.Info info : MidiSystem.getMidiDeviceInfo()) {
            try {
                MidiDevice device = MidiSystem.getMidiDevice(info);
                if (device.getMaxTransmitters() != 0) {
                    devices.add(info);
                }
            } catch (MidiUnavailableException ignored) {
                // Skip devices that cannot be obtained.
            }
        }

        return devices;
    }

    /**
     * Numbers each device by its list position, the same index selectDevice expects, e.g. "[0]
     * Name - Vendor (Desc) [selected]".
     */
    public List<String> getDeviceSummaries() {
        List<MidiDevice.Info> devices = getInputDevices();
        List<String> summaries = new ArrayList<>();

        for (int i = 0; i < devices.size(); i++) {
            MidiDevice.Info info = devices.get(i);
            String suffix = selectedDeviceInfo != null && selectedDeviceInfo.equals(info) ? " [selected]" : "";
            summaries.add("[" + i + "] " + describe(info) + suffix);
        }

        return summaries;
    }

    public List<String> getDeviceIndexSuggestions() {
        List<String> suggestions = new ArrayList<>();
        // getInputDevices rescans at each loop test; the result is just the strings "0" to "n-1".
        for (int i = 0; i < getInputDevices().size(); i++) {
            suggestions.add(Integer.toString(i));
        }
        return suggestions;
    }

    /**
     * Resolution order: keep a still-present selection, else the device matching the saved config
     * id, else the first listed device, which is then saved; returns false only when no input
     * device exists.
     */
    public boolean ensureSelectedDevice() {
        // A selection whose device is gone, e.g. unplugged, is dropped before the fallbacks.
        if (selectedDeviceInfo != null && !getInputDevices().contains(selectedDeviceInfo)) {
            selectedDeviceInfo = null;
        }
        // Only acts when nothing is selected, including right after the drop above.
        restoreSavedSelection();
        if (selectedDeviceInfo != null) {
            return true;
        }

        List<MidiDevice.Info> devices = getInputDevices();
        if (devices.isEmpty()) {
            lastError = "No MIDI input device detected.";
            return false;
        }

        // Example: with two devices and no matching saved id, device 0 is picked and written to
        // the config.
        selectedDeviceInfo = devices.get(0);
        saveSelectedDevice();
        lastError = "";
        return true;
    }

    public boolean selectDevice(int index) {
        List<MidiDevice.Info> devices = getInputDevices();
        // The index refers to a fresh scan, so a number read from an earlier listing can point at
        // a different device if devices changed in between.
        if (index < 0 || index >= devices.size()) {
            lastError = "Invalid index. Use /lm device list to see available devices.";
            return false;
        }

        selectedDeviceInfo = devices.get(index);
        saveSelectedDevice();
        lastError = "";
        return true;
    }

    public boolean startListening(LiveSongPlayer liveSongPlayer) {
        // Closes any earlier connection first so only one transmitter feeds the player.
        stopListening();

        if (!ensureSelectedDevice()) {
            return false;
        }

        try {
            activeDevice = MidiSystem.getMidiDevice(selectedDeviceInfo);
            activeDevice.open();
            activeTransmitter = activeDevice.getTransmitter();
            // Each new handler starts with every channel program at 0, so program changes sent
            // before this point are not remembered.
            activeTransmitter.setReceiver(new MidiInputHandler(liveSongPlayer));
            lastError = "";
            return true;
        } catch (MidiUnavailableException e) {
            // Releases the device when open succeeded but getTransmitter failed.
            stopListening();
            lastError = "Failed to open selected MIDI device: " + e.getMessage();
            return false;
        }
    }

    public void stopListening() {
        if (activeTransmitter != null) {
            activeTransmitter.close();
            activeTransmitter = null;
        }
        if (activeDevice != null) {
            activeDevice.close();
            activeDevice = null;
        }
    }

    public boolean isListening() {
        // A device closed elsewhere reports not listening even though the field is still set.
        return activeDevice != null && activeDevice.isOpen();
    }

    public String getSelectedDeviceLabel() {
        if (selectedDeviceInfo == null) {
            return "none";
        }

        return describe(selectedDeviceInfo);
    }

    public String getLastError() {
        return lastError;
    }

    private String describe(MidiDevice.Info info) {
        StringBuilder builder = new StringBuilder();
        builder.append(info.getName());

        // Blank vendor or description parts are left out, leaving just the name in the simplest
        // case.
        if (!info.getVendor().isBlank()) {
            builder.append(" - ").append(info.getVendor());
        }

        if (!info.getDescription().isBlank()) {
            builder.append(" (").append(info.getDescription()).append(")");
        }

        return builder.toString();
    }

    private void restoreSavedSelection() {
        if (selectedDeviceInfo != null) {
            return;
        }

        // All three parts of the saved id must match exactly; a device whose name, vendor or
        // description changed is not restored.
        String saved = Config.getConfig().selectedMidiDevice;
        if (saved == null || saved.isBlank()) {
            return;
        }

        for (MidiDevice.Info info : getInputDevices()) {
            if (saved.equals(buildPersistentId(info))) {
                selectedDeviceInfo = info;
                return;
            }
        }
    }

    private void saveSelectedDevice() {
        if (selectedDeviceInfo == null) {
            return;
        }

        Config.getConfig().selectedMidiDevice = buildPersistentId(selectedDeviceInfo);
        Config.saveConfigWithErrorHandling();
    }

    /**
     * Two devices with identical info produce the same id, and restoring picks the first of them
     * in scan order.
     */
    private String buildPersistentId(MidiDevice.Info info) {
        return info.getName() + "|" + info.getVendor() + "|" + info.getDescription();
    }
}
