/*
 * Opens the media source chooser for an institution whose feature switches come from data. Checks
 * which source containers show and what choosing Photos reports.
 */
package app.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.view.View;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.profile.JobHost;

/** The media source chooser of a custom task: which sources show, and the chosen mode. */
@RunWith(RobolectricTestRunner.class)
public class SelectMediaDialogTest {
    /**
     * features is inserted as raw JSON fields inside the institution's features object, so callers
     * pass comma-separated key and value pairs.
     */
    static String data(String features) {
        return "{'account': {'userId': 't1'}, 'institutions': [{'id': 'i1', 'title': 'Riverside', 'features': {" + features + "}}],"
                + "'users': [{'userId': 't1', 'nickname': 'Ms Li', 'role': 'groupAdmin', 'institutionId': 'i1'}]}";
    }

    @Test
    public void choosingPhotosReportsThePhotoModeAndCloses() {
        JobHost.seed(data(""));
        HostActivity host = JobHost.openJob("Homework: media chooser");
        // The read storage permission is granted before Photos is tapped, so the choice is made
        // while the permission is held.
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Choosing Photos reports the photo mode and closes the chooser.
        JobHost.tap(dialog.getWindow().getDecorView(), "Photos");
        assertEquals("Add media: photo", JobHost.report(host));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void audioAndWritingFollowTheInstitutionsSwitches() {
        // With specialWritingMode on, audio shows and writing is hidden even though writingMode is
        // on.
        JobHost.seed(data("'audioMode': true, 'writingMode': true, 'specialWritingMode': true"));
        JobHost.openJob("Homework: media chooser");
        View content = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(View.VISIBLE, content.findViewById(R.id.select_media_audio_container).getVisibility());
        assertEquals(View.GONE, content.findViewById(R.id.select_media_write_container).getVisibility());

        // Reseeded and reopened within the same test. Without specialWritingMode and with
        // myMaterialLibrary false, the result is reversed: audio is hidden and writing shows.
        JobHost.seed(data("'audioMode': true, 'writingMode': true, 'myMaterialLibrary': false"));
        JobHost.openJob("Homework: media chooser");
        content = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(View.GONE, content.findViewById(R.id.select_media_audio_container).getVisibility());
        assertEquals(View.VISIBLE, content.findViewById(R.id.select_media_write_container).getVisibility());
    }
}
