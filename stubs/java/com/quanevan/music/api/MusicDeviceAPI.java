// Stands in for the native MIDI device library (rtmidi) that the score engine binds, which is not
// served: it keeps the state the callers set and read; the host has no MIDI devices attached.
package com.quanevan.music.api;

import com.quanevan.music.listener.MidiCallbackListener;

import java.util.LinkedHashMap;
import java.util.Map;

/** The MIDI client: devices bound to players (client ids), the instrument, the callbacks. */
public class MusicDeviceAPI {
    public enum InstrumentType {
        INSTR_PIANO, INSTR_DRUMS
    }

    private static String saveName;
    private static final Map<Integer, Integer> clientOfDevice = new LinkedHashMap<>();
    private static int instrument;
    private static boolean created;
    private static MidiCallbackListener connectedListener;
    private static MidiCallbackListener noteListener;

    public static void setDeviceMapperSaveName(String name) {
        saveName = name;
    }

    /** pairs holds len pairs of device id and client id. */
    public static void initMidiClientId(int[] pairs, int len) {
        clientOfDevice.clear();
        for (int i = 0; i < len; i++) clientOfDevice.put(pairs[i * 2], pairs[i * 2 + 1]);
    }

    public static void bindDevice(int midiClientId, int midiDeviceId) {
        clientOfDevice.values().remove(midiClientId);
        clientOfDevice.put(midiDeviceId, midiClientId);
    }

    public static void unbindDevice(int midiClientId) {
        clientOfDevice.values().remove(midiClientId);
    }

    public static void setFuncMidiConnected(MidiCallbackListener listener) {
        connectedListener = listener;
    }

    public static void setFuncNoteStatus(MidiCallbackListener listener) {
        noteListener = listener;
    }

    public static void createMidi() {
        created = true;
    }

    /** Looks for devices again: none are attached to this host. */
    public static void refreshAllMidiDevice() {
    }

    public static void releaseMidi() {
        created = false;
    }

    public static void changeInstrumentType(int type) {
        instrument = type;
    }
}
