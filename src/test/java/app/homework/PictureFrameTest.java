/*
 * Writes a small PNG to the app cache and seeds one work whose snapshotUrl is that file's path. It
 * then opens the picture frame and waits until the caption shows the work's title. The left view
 * must stay hidden.
 */
package app.homework;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import app.profile.JobHost;

/** The picture frame: the work's picture loads and its caption is placed on it. */
@RunWith(RobolectricTestRunner.class)
public class PictureFrameTest {
    @Test
    public void framedPictureShowsItsCaption() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "work.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A blank 40 by 20 bitmap gives a decodable image at a real path.
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        JobHost.seed("{'account': {'userId': 't1'}, 'institutions': [{'id': 'i1', 'title': 'Riverside'}],"
                + "'users': [{'userId': 't1', 'nickname': 'Ms Li', 'role': 'groupAdmin', 'institutionId': 'i1'}],"
                + "'shares': [{'shareId': 'a', 'userId': 't1', 'title': 'Minuet', 'date': '2024-05-02', 'mediaType': 'show', 'snapshotUrl': '" + picture.getPath() + "'}]}");
        HostActivity host = JobHost.openJob("Homework: picture frame");
        TextView caption = host.findViewById(R.id.edit_text_tv);
        // The picture loads off the main thread, so await polls until the caption is visible with
        // the title, for up to five seconds. If it never is, the assertion below reports the
        // failure.
        JobHost.await(() -> caption.getVisibility() == View.VISIBLE && "Minuet".contentEquals(caption.getText()));
        assertEquals("Minuet", caption.getText().toString());
        assertEquals(View.GONE, host.findViewById(R.id.left_view).getVisibility());
    }
}
