/*
 * Receives MIDI bytes from an Android output port and passes each message straight to native code,
 * tagged with the native id and port number given at construction. The byte slice, its offset,
 * count and timestamp go through unchanged.
 */
package com.quanevan.music.rtmidi;

import android.media.midi.MidiReceiver;
import android.os.Build;

import androidx.annotation.RequiresApi;

import java.io.IOException;

@RequiresApi(api = Build.VERSION_CODES.M)
public class RtMidiReceiver extends MidiReceiver {
    private int portNumber;
    private long nativeId;

    public RtMidiReceiver(int portNumber, long nativeId) {
        this.portNumber = portNumber;
        this.nativeId = nativeId;
    }

    private static native void onSendData(long nativeId, int portNumber, byte[] msg, int offset, int count, long timestamp);

    @Override
    public void onSend(byte[] msg, int offset, int count, long timestamp) throws IOException {
        onSendData(nativeId, portNumber, msg, offset, count, timestamp);
    }
}
