/*
 * Installs the tone source for 16 000 bytes and opens the voice recorder, which starts recording
 * on open. Waits until the part file holds the tone plus a 44-byte WAV header, then confirms and
 * checks the saved file.
 */
package app.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.RandomAccessFile;

import app.profile.JobHost;

/** The voice recorder of a custom task: it records as it opens and saves the clip as one WAV file. */
@RunWith(RobolectricTestRunner.class)
public class RecordDialogV2Test {
    @Test
    public void recordsTheToneAndSavesItAsOneWaveFile() throws Exception {
        PlainSound.install(16_000);
        JobHost.seed(SelectMediaDialogTest.data(""));
        HostActivity host = JobHost.openJob("Homework: record a voice note");
        Dialog dialog = ShadowDialog.getLatestDialog();
        File records = new File(AppConfig.paths.recordDir);
        // 16 044 is the 16 000 bytes of tone plus the 44-byte WAV header.
        JobHost.await(() -> clipBytes(records) >= 16_044);
        dialog.findViewById(R.id.record_OK_tv).performClick();
        JobHost.await(() -> JobHost.report(host).startsWith("Save: "));
        // The saved file name follows the Save: prefix in the report and is resolved inside the
        // record directory.
        File saved = new File(records, JobHost.report(host).substring("Save: ".length()));
        assertTrue(saved.getName().endsWith(".wav"));
        try (RandomAccessFile wav = new RandomAccessFile(saved, "r")) {
            byte[] riff = new byte[4];
            wav.readFully(riff);
            assertEquals("RIFF", new String(riff));
            // The saved file has the same length as the part, so it holds exactly one recording.
            assertEquals(16_044, wav.length());
        }
        JobHost.await(() -> !dialog.isShowing());
        assertFalse(dialog.isShowing());
    }

    private static long clipBytes(File dir) {
        // Parts are matched by names ending in .wav.0.wav, and only the first match is measured.
        // Returns 0 if the directory is missing or holds no match.
        File[] files = dir.listFiles((d, name) -> name.matches(".*\\.wav\\.0\\.wav"));
        return files == null || files.length == 0 ? 0 : files[0].length();
    }
}
