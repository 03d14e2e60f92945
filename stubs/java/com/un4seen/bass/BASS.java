// Stands in for the BASS audio library (com.un4seen.bass, a native library that is not served):
// streams are handles whose state (file, playing, position, attributes) is kept; no sound is made.
package com.un4seen.bass;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Native BASS plays the audio; here a playing channel's position never advances, so a channel
 * never ends by itself and no BASS_SYNC_END sync ever fires.
 */
public class BASS {
    public static final int BASS_OK = 0;
    public static final int BASS_ERROR_FILEOPEN = 2;
    public static final int BASS_ERROR_HANDLE = 5;
    public static final int BASS_ERROR_INIT = 8;
    public static final int BASS_ERROR_ALREADY = 14;
    public static final int BASS_SYNC_END = 2;
    public static final int BASS_ACTIVE_STOPPED = 0;
    public static final int BASS_ACTIVE_PLAYING = 1;
    public static final int BASS_ACTIVE_PAUSED = 3;

    /** Told when a sync set on a channel fires. */
    public interface SYNCPROC {
        void SYNCPROC(int handle, int channel, int data, Object user);
    }

    public static class FloatValue {
        public float value;
    }

    /** A stream: its file (null for one made in memory), state, position and attributes. */
    static final class Stream {
        final String file;
        int active = BASS_ACTIVE_STOPPED;
        long position;
        final Map<Integer, Float> attributes = new HashMap<>();
        final Map<Integer, SYNCPROC> syncs = new HashMap<>();

        Stream(String file) {
            this.file = file;
        }
    }

    static final Map<Integer, Stream> streams = new HashMap<>();
    private static int lastHandle;
    private static int error;
    static boolean initialized;

    static int fail(int code) {
        error = code;
        return 0;
    }

    static int open(String file) {
        if (!initialized) return fail(BASS_ERROR_INIT);
        if (file != null && !new File(file).isFile()) return fail(BASS_ERROR_FILEOPEN);
        streams.put(++lastHandle, new Stream(file));
        error = BASS_OK;
        return lastHandle;
    }

    static Stream stream(int handle) {
        Stream stream = streams.get(handle);
        error = stream == null ? BASS_ERROR_HANDLE : BASS_OK;
        return stream;
    }

    public static boolean BASS_Init(int device, int freq, int flags) {
        if (initialized) return fail(BASS_ERROR_ALREADY) != 0;
        initialized = true;
        return true;
    }

    public static boolean BASS_Free() {
        streams.clear();
        initialized = false;
        return true;
    }

    public static int BASS_ErrorGetCode() {
        return error;
    }

    public static boolean BASS_StreamFree(int handle) {
        return streams.remove(handle) != null;
    }

    public static boolean BASS_ChannelPlay(int handle, boolean restart) {
        Stream stream = stream(handle);
        if (stream == null) return false;
        if (restart) stream.position = 0;
        stream.active = BASS_ACTIVE_PLAYING;
        return true;
    }

    public static boolean BASS_ChannelPause(int handle) {
        Stream stream = stream(handle);
        if (stream == null || stream.active != BASS_ACTIVE_PLAYING) return false;
        stream.active = BASS_ACTIVE_PAUSED;
        return true;
    }

    public static boolean BASS_ChannelStop(int handle) {
        Stream stream = stream(handle);
        if (stream == null) return false;
        stream.active = BASS_ACTIVE_STOPPED;
        return true;
    }

    public static int BASS_ChannelIsActive(int handle) {
        Stream stream = stream(handle);
        return stream == null ? BASS_ACTIVE_STOPPED : stream.active;
    }

    public static boolean BASS_ChannelSetPosition(int handle, long position, int mode) {
        Stream stream = stream(handle);
        if (stream == null) return false;
        stream.position = position;
        return true;
    }

    public static long BASS_ChannelGetPosition(int handle, int mode) {
        Stream stream = stream(handle);
        return stream == null ? -1 : stream.position;
    }

    public static boolean BASS_ChannelSetAttribute(int handle, int attribute, float value) {
        Stream stream = stream(handle);
        if (stream == null) return false;
        stream.attributes.put(attribute, value);
        return true;
    }

    public static boolean BASS_ChannelGetAttribute(int handle, int attribute, FloatValue value) {
        Stream stream = stream(handle);
        // Native BASS reports defaults, such as a volume of 1, for attributes never set; this stub
        // returns false for them.
        if (stream == null || !stream.attributes.containsKey(attribute)) return false;
        value.value = stream.attributes.get(attribute);
        return true;
    }

    /** Keeps the proc for the sync type; returns the sync's handle, 0 on a bad channel. */
    public static int BASS_ChannelSetSync(int handle, int type, long param, SYNCPROC proc, Object user) {
        Stream stream = stream(handle);
        if (stream == null) return 0;
        // Native BASS gives each sync its own handle, so several syncs of one type can coexist;
        // here the type is the handle, and a newer sync replaces the older one.
        stream.syncs.put(type, proc);
        return type;
    }

    /** Drops the sync (a handle that BASS_ChannelSetSync returned) from the channel. */
    public static boolean BASS_ChannelRemoveSync(int handle, int sync) {
        Stream stream = stream(handle);
        return stream != null && stream.syncs.remove(sync) != null;
    }
}
