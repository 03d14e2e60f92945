/*
 * Writes a small MIDI scale to a temporary file, opens it in the "Music: score" job, and checks
 * what the screen shows and reports. The checks cover the tempo mark, the current note before and
 * after playing, the new tempo after "Faster", and the refusal of an A mark placed after B.
 * scale() builds the file with javax.sound.midi, and the test then reaches the score only through
 * the file field and taps.
 */
package com.quanevan.music.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import javax.sound.midi.MetaMessage;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;

import app.profile.JobHost;

/** A score opened as its screen opens it: drawn into its view, played note by note, its A/B rule kept. */
@RunWith(RobolectricTestRunner.class)
public class MusicScoreTest {
    /** A score file: four quarter notes a measure at 100 beats a minute, C4 up a step each. */
    private static String scale() throws Exception {
        // 480 ticks per quarter note, so each note below, spaced 480 ticks apart, lasts exactly
        // one beat.
        Sequence sequence = new Sequence(Sequence.PPQ, 480);
        Track track = sequence.createTrack();
        // A tempo meta event of 600000 microseconds a beat is 0.6 seconds a beat, and 60 / 0.6
        // gives the 100 beats a minute that the tempo mark must show.
        track.add(new MidiEvent(new MetaMessage(0x51, new byte[]{0x09, 0x27, (byte) 0xC0}, 3), 0)); // 600000 us a beat
        // MIDI note numbers for one octave of C major, from C4 (60) to C5 (72).
        int[] pitches = {60, 62, 64, 65, 67, 69, 71, 72};
        for (int i = 0; i < pitches.length; i++) {
            // Note i sounds from tick i * 480 to one beat later: the third note, 64, runs from
            // tick 960 to 1440.
            track.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_ON, 0, pitches[i], 90), i * 480L));
            track.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_OFF, 0, pitches[i], 0), i * 480L + 480));
        }
        File file = File.createTempFile("scale", ".mid");
        // Type 0 writes the single track as one stream.
        MidiSystem.write(sequence, 0, file);
        return file.getPath();
    }

    @Test
    public void opensDrawsAndPlaysTheScoreAndKeepsBAfterA() throws Exception {
        JobHost.seed("{'account': {'userId': 't1'}, 'users': [{'userId': 't1', 'username': 'li'}]}");
        HostActivity host = JobHost.openJob("Music: score");
        View screen = host.getWindow().getDecorView();
        ((EditText) host.findViewById(R.id.music_job_file)).setText(scale());
        JobHost.tap(screen, "Open score");
        // The tempo mark read from the file's tempo event.
        assertNotNull(JobHost.findByText(screen, "\u2669 = 100"));
        assertEquals("Note 1: C4", JobHost.report(host));
        JobHost.tap(screen, "Play / pause"); // a second at 100 beats a minute: the second note
        assertEquals("Note 2: D4", JobHost.report(host));
        JobHost.tap(screen, "Play / pause");
        // One tap on "Faster" moves the tempo from 100 to 106.
        JobHost.tap(screen, "Faster");
        assertNotNull(JobHost.findByText(screen, "\u2669 = 106"));
        // B goes in the current measure and A one measure later, so A would fall after B; the
        // score must refuse this with the order error and leave A unchecked.
        JobHost.tap(screen, "B here");
        JobHost.tap(screen, "Next measure");
        JobHost.tap(screen, "A here");
        assertEquals(host.getString(R.string.music_error_ab_order), JobHost.report(host));
        assertFalse(((CheckBox) JobHost.findByText(screen, "A here")).isChecked());
        JobHost.tap(screen, "Close");
        assertEquals("Score closed", JobHost.report(host));
    }
}
