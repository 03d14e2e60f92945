// Stands in for the native MIDI device library (rtmidi) that the score engine binds, which is not
// served: it keeps the keyboards bound to players, the instrument and the callbacks, and opens the
// device's MIDI keyboards as its native side does, through Android's MidiManager with a
// MidiDeviceOpenedJavaListener (whose native calls MidiDeviceOpenedNative and RtMidiReceiverNative
// answer): a keyboard whose output port opens is connected, and its note messages reach the note callback.
package com.quanevan.music.api;

import android.app.ActivityThread;
import android.content.Context;
import android.media.midi.MidiDevice;
import android.media.midi.MidiDeviceInfo;
import android.media.midi.MidiManager;
import android.media.midi.MidiOutputPort;

import com.quanevan.music.listener.MidiCallbackListener;
import com.quanevan.music.rtmidi.MidiDeviceOpenedJavaListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The MIDI client: devices bound to players (client ids), the instrument, the callbacks. */
public class MusicDeviceAPI {
    public enum InstrumentType {
        INSTR_PIANO, INSTR_DRUMS
    }

    private static String saveName;
    private static final Map<Integer, Integer> clientOfDevice = new LinkedHashMap<>();
    private static int instrument;
    private static boolean created;
    private static volatile MidiCallbackListener connectedListener;
    private static volatile MidiCallbackListener noteListener;
    /** The keyboards open now, by device id (the native id of their ports). */
    private static final Map<Integer, MidiDevice> opened = new LinkedHashMap<>();
    /**
     * The output ports opened, kept: a device let go stops sending through them (closing a port
     * closes its stream, which this JVM does not let Robolectric do).
     */
    private static final List<MidiOutputPort> ports = new ArrayList<>();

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
        refreshAllMidiDevice();
    }

    /**
     * Looks for keyboards again: each device that sends MIDI (has an output port) and is not open
     * yet is opened, on its first output port; those no longer there are let go.
     */
    public static void refreshAllMidiDevice() {
        MidiManager manager = (MidiManager) ActivityThread.currentApplication().getSystemService(Context.MIDI_SERVICE);
        if (!created || manager == null) return;
        Set<Integer> present = new HashSet<>();
        for (MidiDeviceInfo info : manager.getDevices()) {
            if (info.getOutputPortCount() == 0) continue;
            present.add(info.getId());
            if (!opened.containsKey(info.getId())) {
                manager.openDevice(info, MidiDeviceOpenedJavaListener.create(info.getId(), 0, false), null);
            }
        }
        for (Integer deviceId : new ArrayList<>(opened.keySet())) {
            if (!present.contains(deviceId)) close(deviceId);
        }
    }

    public static void releaseMidi() {
        for (Integer deviceId : new ArrayList<>(opened.keySet())) close(deviceId);
        created = false;
    }

    public static void changeInstrumentType(int type) {
        instrument = type;
    }

    /** The native side told that the device's output port is open: the keyboard is connected. */
    static void outputOpened(MidiDevice device, MidiOutputPort port, long nativeId) {
        opened.put((int) nativeId, device);
        ports.add(port);
        MidiCallbackListener listener = connectedListener;
        if (listener != null) listener.onMidiConnected((int) nativeId, 1);
    }

    /**
     * The native side got MIDI messages from the keyboard's port: each note on (status 1) or off
     * (status 0) goes to the note callback; other messages are passed over.
     */
    static void received(long nativeId, byte[] msg, int offset, int count, long timestamp) {
        MidiCallbackListener listener = noteListener;
        int i = offset;
        while (i < offset + count) {
            int status = msg[i] & 0xff;
            int kind = status & 0xf0;
            int length = status < 0x80 || status >= 0xf0 ? 1 : kind == 0xc0 || kind == 0xd0 ? 2 : 3;
            if ((kind == 0x80 || kind == 0x90) && i + 2 < offset + count && listener != null) {
                int note = msg[i + 1], velocity = msg[i + 2];
                listener.onNoteStatus(timestamp, (int) nativeId, kind == 0x90 && velocity > 0 ? 1 : 0, note, velocity);
            }
            i += length;
        }
    }

    /** Lets the keyboard go; it is no longer connected. */
    private static void close(int deviceId) {
        try {
            opened.remove(deviceId).close();
        } catch (IOException e) {
            // closed already
        }
        MidiCallbackListener listener = connectedListener;
        if (listener != null) listener.onMidiConnected(deviceId, 0);
    }
}
