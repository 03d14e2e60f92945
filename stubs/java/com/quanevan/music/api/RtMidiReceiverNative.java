// Stands in for the native side of the MIDI device library (rtmidi) that RtMidiReceiver forwards a
// keyboard's messages to (its native method; under Robolectric, the Android host here, this shadow
// answers it): the messages go to MusicDeviceAPI's stand-in, which tells the notes.
package com.quanevan.music.api;

import com.quanevan.music.rtmidi.RtMidiReceiver;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(RtMidiReceiver.class)
public class RtMidiReceiverNative {
    @Implementation
    protected static void onSendData(long nativeId, int portNumber, byte[] msg, int offset, int count, long timestamp) {
        MusicDeviceAPI.received(nativeId, msg, offset, count, timestamp);
    }
}
