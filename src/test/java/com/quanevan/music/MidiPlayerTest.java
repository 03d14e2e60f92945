/*
 * Drives the launcher's "Music: MIDI player" job through its buttons in a fixed order and reads
 * the report line after each tap. It starts the sound library, plays the file already in the file
 * field and accompanies at 120, and each of these must report done. It then points the field at a
 * missing file, which must report an error, and ends with Release.
 */
package com.quanevan.music;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.profile.JobHost;

/** The MIDI player as the launcher runs it: a MIDI file plays, a missing one is refused. */
@RunWith(RobolectricTestRunner.class)
public class MidiPlayerTest {
    @Test
    public void playsTheMidiFileAndRefusesAMissingOne() {
        JobHost.seed("{'account': {'userId': 't1'}, 'users': [{'userId': 't1', 'username': 'li'}]}");
        HostActivity host = JobHost.openJob("Music: MIDI player");
        View screen = host.getWindow().getDecorView();
        JobHost.tap(screen, "Start");
        assertEquals("Sound library: done", JobHost.report(host));
        JobHost.tap(screen, "Play file");
        assertEquals("Sound library: done", JobHost.report(host));
        JobHost.tap(screen, "Accompany at 120");
        assertEquals("Sound library: done", JobHost.report(host));
        ((EditText) host.findViewById(R.id.music_job_file)).setText("data/no-such.mid");
        // The file field now names a path that does not exist, so this play must end in an error
        // report instead of done.
        JobHost.tap(screen, "Play file");
        assertEquals("Sound library: error 2", JobHost.report(host));
        JobHost.tap(screen, "Release");
    }
}
