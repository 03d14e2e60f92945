/*
 * Checks that the share-poster job shows a moment as a poster dialog and then moves on to a share
 * sheet whose message ends with the path of a saved PNG file. The same flow runs once for a moment
 * without pictures and once with a picture URL that cannot load, and both runs must reach the
 * sheet.
 */
package app.usage;

import static app.profile.JobHost.openJob;
import static app.profile.JobHost.seed;
import static app.profile.JobHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ShareMomentImageDialogTest {
    @Test
    public void theMomentBecomesAPosterThatIsShared() {
        sharePoster("");
    }

    @Test
    public void aPictureThatCannotLoadStillLetsThePosterBeShared() {
        // The fragment starts with a comma because it is appended inside the moment object, after
        // its date field.
        sharePoster(",\"pictureUrls\":[\"file:///no/such/picture.png\"]");
    }

    private static void sharePoster(String pictures) {
        seed("{\"account\":{\"userId\":\"t1\"},\"users\":[{\"userId\":\"t1\",\"institutionId\":\"i1\"}],\"institutions\":[{\"id\":\"i1\"}],"
                + "\"moments\":[{\"id\":1,\"userId\":\"t1\",\"title\":\"Spring concert\",\"description\":\"Well done, everyone!\",\"date\":\"2024-05-04 16:00:00\"" + pictures + "}]}");
        openJob("Moments: share poster");
        // The first dialog shown is the poster. await blocks until some other dialog becomes the
        // latest one, which is the share sheet.
        Dialog poster = ShadowDialog.getShownDialogs().get(0);
        await(() -> ShadowDialog.getLatestDialog() != poster);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertNotSame(poster, sheet);
        // By then the poster is no longer showing.
        assertEquals(false, poster.isShowing());
        String shown = ((TextView) sheet.findViewById(android.R.id.message)).getText().toString();
        // The image path is the last line of the sheet's message. It must end in .png and exist as
        // a file.
        String image = shown.substring(shown.lastIndexOf('\n') + 1);
        assertTrue(image, image.endsWith(".png") && new File(image).isFile());
        assertEquals("Well done, everyone!", ((TextView) poster.findViewById(com.quanevan.tyty.inst.R.id.share_content)).getText().toString());
    }
}
