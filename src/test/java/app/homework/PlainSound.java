package app.homework;

import android.media.AudioRecord;

import org.robolectric.shadows.ShadowAudioRecord;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/** The device's microphone under Robolectric: each recording hears a short plain tone (16-bit square wave), then the input ends. */
public final class PlainSound implements ShadowAudioRecord.AudioRecordSource {
    private int left;

    private PlainSound(int bytes) {
        left = bytes;
    }

    /** Every AudioRecord opened from now hears that many bytes of the tone. */
    public static void install(int bytes) {
        Map<AudioRecord, PlainSound> heard = Collections.synchronizedMap(new WeakHashMap<>());
        // asked on every read: one tone per recording
        ShadowAudioRecord.setSourceProvider(record -> heard.computeIfAbsent(record, r -> new PlainSound(bytes)));
    }

    @Override
    public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
        if (left <= 0) return -1;
        int n = Math.min(sizeInBytes, left) & ~1;
        for (int i = 0; i < n; i += 2) {
            short sample = ((left - i) / 36) % 2 == 0 ? (short) 8000 : (short) -8000;
            audioData[offsetInBytes + i] = (byte) sample;
            audioData[offsetInBytes + i + 1] = (byte) (sample >> 8);
        }
        left -= n;
        return n;
    }
}
