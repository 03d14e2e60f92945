/*
 * Bridges Android's MIDI device-open callback to native code, keeping one cached listener per
 * native id and direction. create returns the cached listener for a nativeId and isOutput pair,
 * building the nested map lazily; on reuse, it switches the listener to the new port number
 * through refreshPort. When the device opens, an input-direction listener opens the device's
 * output port 0 and connects an RtMidiReceiver that forwards incoming bytes to native code. An
 * output-direction listener instead opens the input port at portNumber and hands it to native
 * code.
 */
package com.quanevan.music.rtmidi;

import android.media.midi.MidiDevice;
import android.media.midi.MidiInputPort;
import android.media.midi.MidiManager;
import android.media.midi.MidiOutputPort;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import java.util.HashMap;
import java.util.Map;

@RequiresApi(api = Build.VERSION_CODES.M)
public class MidiDeviceOpenedJavaListener implements MidiManager.OnDeviceOpenedListener {
    private long nativeId;
    private int portNumber;
    private boolean isOutput;
    private RtMidiReceiver receiver = null;
    private MidiOutputPort outputPort = null;

    public MidiDeviceOpenedJavaListener(long nativeId, int portNumber, boolean isOutput) {
        this.nativeId = nativeId;
        this.portNumber = portNumber;
        this.isOutput = isOutput;
    }

    @NonNull
    public static MidiDeviceOpenedJavaListener create(long nativeId, int portNumber, boolean isOutput) {
        // Both map levels are created on first use, and each nativeId gets at most one listener
        // per direction, so repeated calls return the same object.
        if (_mapListener == null) {
            _mapListener = new HashMap<>();
        }
        if (!_mapListener.containsKey(nativeId)) {
            _mapListener.put(nativeId, new HashMap<Boolean, MidiDeviceOpenedJavaListener>());
        }
        Map<Boolean, MidiDeviceOpenedJavaListener> mapListener = _mapListener.get(nativeId);
        MidiDeviceOpenedJavaListener listener;
        if (!mapListener.containsKey(isOutput)) {
            listener = new MidiDeviceOpenedJavaListener(nativeId, portNumber, isOutput);
            mapListener.put(isOutput, listener);
        } else {
            listener = mapListener.get(isOutput);
            // A reused listener keeps its connected receiver unless the port number changed.
            listener.refreshPort(portNumber);
        }
        return listener;
    }

    private static native void midiDeviceInOpened(MidiDevice midiDevice, MidiInputPort midiInputPort, long nativeId);
    private static native void midiDeviceOutOpened(MidiDevice midiDevice, MidiOutputPort midiOutputPort, long nativeId);

    @Override
    public void onDeviceOpened(MidiDevice midiDevice) {
        // Reading from a device goes through its output port, which is why the non-output case
        // opens an output port. Port 0 is opened here regardless of portNumber, which only tags
        // the receiver.
        if (!isOutput) {
            outputPort = midiDevice.openOutputPort(0);
            // openOutputPort returns null when the port cannot be opened; in that case no receiver
            // is attached and native code is not notified.
            if (outputPort != null) {
                receiver = new RtMidiReceiver(portNumber, nativeId);
                outputPort.connect(receiver);
                midiDeviceOutOpened(midiDevice, outputPort, nativeId);
            }
        } else {
            MidiInputPort inputPort = midiDevice.openInputPort(portNumber);
            midiDeviceInOpened(midiDevice, inputPort, nativeId);
        }
    }

    /**
     * A matching port number is a no-op. Otherwise the receiver is detached from the previously
     * opened output port and both references are dropped, so the next onDeviceOpened builds a
     * fresh receiver tagged with the new port.
     */
    public void refreshPort(int portNumber) {
        if (this.portNumber == portNumber) {
            return;
        }

        if (outputPort != null && receiver != null) {
            outputPort.disconnect(receiver);
            receiver = null;
        }
        outputPort = null;

        this.portNumber = portNumber;
    }

    /**
     * Keyed by nativeId, then by isOutput; only create reads and writes it.
     */
    private static Map<Long, Map<Boolean, MidiDeviceOpenedJavaListener>> _mapListener;
}
