/*
 * Wraps the BASS and BASSMIDI audio libraries as one process-wide MIDI player whose handles all
 * live in static fields. init must run first: it opens the default output device and creates the
 * free-play stream that sendNote and sendDrumsNote feed with live events. loadSoundFont sets one
 * soundfont as the default for streams created later and on that free-play stream. play streams a
 * whole MIDI file. The acmp methods drive a separate accompaniment file whose start tick depends
 * on the tempo set by acmpSetBpm. release frees everything, including the device.
 */
package com.quanevan.music;

import android.util.Log;

import com.un4seen.bass.BASS;
import com.un4seen.bass.BASSMIDI;

public final class MidiPlayer {

    /**
     * General MIDI percussion key numbers; pass value() as the note to sendDrumsNote.
     */
    public enum MidiPlayerDrumsNote {
        MIDI_DRUM_SNARE(38),
        MIDI_DRUM_TOM1(48),
        MIDI_DRUM_TOM2(45),
        MIDI_DRUM_TOM3(43),
        MIDI_DRUM_BASS(36),
        MIDI_DRUM_HIHAT_PEDAL(44),
        MIDI_DRUM_CRASH(49),
        MIDI_DRUM_RIDE(51),
        MIDI_DRUM_HIHAT_OPEN(46),
        MIDI_DRUM_HIHAT_CLOSE(42),
        ;

        private int value;

        MidiPlayerDrumsNote(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    /**
     * BASS handles, where 0 means nothing was created or creation failed.
     */
    private static int _soundFont = 0;
    private static int _channelFreePlay = 0;
    private static int _channelPlay = 0;
    private static int _channelAcmp = 0;
    private static String _acmpName;
    private static int _acmpPerMinute = 0;
    private static int _acmpBeatUnit = 0;
    private static float _acmPpqn = 0;
    private static int _acmpSync = 0;

    public static void acmpPlay(String filename, float position, float speed, float volume, BASS.SYNCPROC proc) {
        // Only a file name other than the stored one reloads the stream. The old stream is freed
        // first and the name is cleared, so a failed creation leaves no stale name and the method
        // returns without playing.
        if (filename != _acmpName) {
            BASS.BASS_StreamFree(_channelAcmp);
            _acmpName = null;
            _channelAcmp = BASSMIDI.BASS_MIDI_StreamCreateFile(filename,0, 0, 0, 1);
            if (_channelAcmp == 0) { // Create stream Failed
                return;
            }
            _acmpName = filename;

            // The file's pulses per quarter note are read once per loaded file, for the tick
            // conversion below.
            final BASS.FloatValue fvPpqn = new BASS.FloatValue();
            BASS.BASS_ChannelGetAttribute(_channelAcmp, BASSMIDI.BASS_ATTRIB_MIDI_PPQN, fvPpqn);
            _acmPpqn = fvPpqn.value;
        }
        // Converts position, taken in seconds, to MIDI ticks: beats per second times seconds,
        // scaled to quarter notes by 4/beatUnit, times ticks per quarter. For 2 s at 120 per
        // minute, unit 4, PPQN 480: 2*120*4/4/60*480 = 1920. Until acmpSetBpm is called both
        // factors are 0, so playback starts at tick 0.
        final float total_ticks = position * _acmpPerMinute * 4f / _acmpBeatUnit / 60f * _acmPpqn; // Total ticks to this position
        BASS.BASS_ChannelSetPosition(_channelAcmp,(long)total_ticks, 2); // Position mode 2: MIDI ticks
        acmpSetVolume(volume);
        acmpSetSpeed(speed);
        // The previous end sync is removed before the new one is set, so each stream end fires
        // proc from the latest call only.
        BASS.BASS_ChannelRemoveSync(_channelAcmp, _acmpSync);
        _acmpSync = BASS.BASS_ChannelSetSync(_channelAcmp, BASS.BASS_SYNC_END, 0, proc, null);
        // false continues from the position just set instead of restarting at the start.
        BASS.BASS_ChannelPlay(_channelAcmp, false);

    }

    public static void acmpPause() {
        BASS.BASS_ChannelPause(_channelAcmp);
    }

    /**
     * Because the name and tempo are cleared, the next acmpPlay reloads the file and seeks to tick
     * 0 until acmpSetBpm is called again.
     */
    public static void acmpRelease() {
        if (_channelAcmp != 0) {
            BASS.BASS_StreamFree(_channelAcmp);
        }
        _acmpName = "";
        _acmpPerMinute = 0;
        _acmpBeatUnit = 0;
        _acmPpqn = 0;
    }

    public static void acmpResume() {
        BASS.BASS_ChannelPlay(_channelAcmp, false);
    }

    /**
     * A beatUnit of 0 makes the float division in acmpPlay give NaN or infinity rather than an
     * exception.
     */
    public static void acmpSetBpm(int perMinute, int beatUnit) {
        _acmpPerMinute = perMinute;
        _acmpBeatUnit = beatUnit;
    }
    public static void acmpSetSpeed(float speed) {
        // MIDI speed attribute
        BASS.BASS_ChannelSetAttribute(_channelAcmp, 73736, speed);
    }
    public static void acmpSetVolume(float volume) {
        // MIDI volume attribute
        BASS.BASS_ChannelSetAttribute(_channelAcmp, 73738, volume);
    }
    public static void acmpStop() {
        BASS.BASS_ChannelStop(_channelAcmp);
    }

    public static void init() {
        if (!BASS.BASS_Init(-1, 44100, 0)) {
            printLastError();
            return;
        }

        _channelFreePlay = BASSMIDI.BASS_MIDI_StreamCreate(1,0,44100);
        if(_channelFreePlay == 0) {
            printLastError();
        }
    }

    public static void loadSoundFont(final String path) {
        final int font = BASSMIDI.BASS_MIDI_FontInit(path, 0);
        if(font == 0) {
            printLastError();
            return;
        }

        // Free Playing Notes
        final BASSMIDI.BASS_MIDI_FONT[] fonts = new BASSMIDI.BASS_MIDI_FONT[1];
        fonts[0] = new BASSMIDI.BASS_MIDI_FONT();
        fonts[0].font = font;
        // Preset -1 maps all presets of the font, starting at bank 0.
        fonts[0].preset = -1;
        fonts[0].bank = 0;
        BASSMIDI.BASS_MIDI_StreamSetFonts(0, fonts, 1); // Global Font
        BASSMIDI.BASS_MIDI_StreamSetFonts(_channelFreePlay, fonts, 1);

        // The previous font is freed only after both stream settings point to the new one. On the
        // first call _soundFont is still 0.
        BASSMIDI.BASS_MIDI_FontFree(_soundFont);
        _soundFont = font;
    }

    public static void play(final String path) {
        // Each call replaces the previous file stream. A failed creation leaves _channelPlay at 0,
        // and nothing plays.
        BASS.BASS_StreamFree(_channelPlay);
        _channelPlay = BASSMIDI.BASS_MIDI_StreamCreateFile(path,0, 0, 0, 1);
        if (_channelPlay == 0) { // Create stream Failed
            return;
        }

        BASS.BASS_ChannelPlay(_channelPlay, false);
    }

    private static void printLastError() {
        Log.d("Test", "Bassmidi error: " + BASS.BASS_ErrorGetCode());
    }

    /**
     * BASS_Free comes last because the streams freed above depend on the device it shuts down.
     */
    public static void release() {
        acmpRelease();
        if (_channelFreePlay != 0) {
            BASS.BASS_StreamFree(_channelFreePlay);
        }
        if (_channelPlay != 0) {
            BASS.BASS_StreamFree(_channelPlay);
        }
        if (_soundFont != 0) {
            BASSMIDI.BASS_MIDI_FontFree(_soundFont);
        }
        BASS.BASS_Free();
    }

    public static void sendDrumsNote(final int channel, final int note, final int volumn, final int duration) {
        sendNote(channel, note, volumn, true, duration);
    }

    public static void sendNote(final int channel, final int note, final int volumn, final boolean isDrums, final int duration) {
        if (_channelFreePlay == 0)
            return;
        // duration is multiplied as an int, so 2148 or more overflows (2148000000 > 2147483647).
        BASSMIDI.BASS_MIDI_StreamEvent(_channelFreePlay, 0, 62, duration * 1000 * 1000);
        // The channel argument is sent as the program number. Every event here targets MIDI
        // channel 0 of the stream.
        BASSMIDI.BASS_MIDI_StreamEvent(_channelFreePlay, 0, BASSMIDI.MIDI_EVENT_PROGRAM, channel);
        BASSMIDI.BASS_MIDI_StreamEvent(_channelFreePlay, 0, BASSMIDI.MIDI_EVENT_DRUMS, isDrums ? 1 : 0);
        // The key goes in the low byte and the velocity in the next byte: key 60 at volume 100
        // gives 60 + 25600 = 25660.
        BASSMIDI.BASS_MIDI_StreamEvent(_channelFreePlay, 0, BASSMIDI.MIDI_EVENT_NOTE, note + (volumn << 8));
        if (!BASS.BASS_ChannelPlay(_channelFreePlay, false)) {
            printLastError();
        }
    }

}
