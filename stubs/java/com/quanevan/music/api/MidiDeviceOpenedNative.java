// Stands in for the native side of the MIDI device library (rtmidi) that MidiDeviceOpenedJavaListener
// hands opened ports to (its native methods; under Robolectric, the Android host here, this shadow
// answers them): an opened output port is the keyboard connected, in MusicDeviceAPI's stand-in.
package com.quanevan.music.api;

import android.media.midi.MidiDevice;
import android.media.midi.MidiOutputPort;

import com.quanevan.music.rtmidi.MidiDeviceOpenedJavaListener;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(MidiDeviceOpenedJavaListener.class)
public class MidiDeviceOpenedNative {
    @Implementation
    protected static void midiDeviceOutOpened(MidiDevice midiDevice, MidiOutputPort midiOutputPort, long nativeId) {
        MusicDeviceAPI.outputOpened(midiDevice, midiOutputPort, nativeId);
    }
}
