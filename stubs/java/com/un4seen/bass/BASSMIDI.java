// Stands in for the BASSMIDI add-on of the BASS audio library (native, not served): MIDI streams
// over the BASS stand-in's handles; a MIDI file's ticks per quarter note are read from its header.
package com.un4seen.bass;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public class BASSMIDI {
    public static final int BASS_ATTRIB_MIDI_PPQN = 0x12000;
    public static final int MIDI_EVENT_NOTE = 1;
    public static final int MIDI_EVENT_PROGRAM = 2;
    public static final int MIDI_EVENT_DRUMS = 3;

    public static class BASS_MIDI_FONT {
        public int font;
        public int preset;
        public int bank;
    }

    private static final Set<Integer> fonts = new HashSet<>();
    private static int lastFont;

    public static int BASS_MIDI_StreamCreate(int channels, int flags, int freq) {
        return BASS.open(null);
    }

    /** A stream of the MIDI file; 0 when it is missing or not a MIDI file. */
    public static int BASS_MIDI_StreamCreateFile(String file, long offset, long length, int flags, int freq) {
        int ppqn;
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            byte[] header = new byte[12];
            in.readFully(header);
            if (!new String(header, 0, 4, "US-ASCII").equals("MThd")) return BASS.fail(BASS.BASS_ERROR_FILEOPEN);
            ppqn = in.readUnsignedShort();
        } catch (IOException e) {
            return BASS.fail(BASS.BASS_ERROR_FILEOPEN);
        }
        int handle = BASS.open(file);
        if (handle != 0) BASS.streams.get(handle).attributes.put(BASS_ATTRIB_MIDI_PPQN, (float) ppqn);
        return handle;
    }

    /** A sound font of the file; 0 when it is missing. */
    public static int BASS_MIDI_FontInit(String file, int flags) {
        if (!new java.io.File(file).isFile()) return BASS.fail(BASS.BASS_ERROR_FILEOPEN);
        fonts.add(++lastFont);
        return lastFont;
    }

    public static boolean BASS_MIDI_FontFree(int font) {
        return fonts.remove(font);
    }

    /** Handle 0 sets the default fonts of later streams. */
    public static boolean BASS_MIDI_StreamSetFonts(int handle, BASS_MIDI_FONT[] fonts, int count) {
        return handle == 0 || BASS.stream(handle) != null;
    }

    /** Sends one event to the stream (no sound is made); false on a bad handle. */
    public static boolean BASS_MIDI_StreamEvent(int handle, int chan, int event, int param) {
        return BASS.stream(handle) != null;
    }
}
