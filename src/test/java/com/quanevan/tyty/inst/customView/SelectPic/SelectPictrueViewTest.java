/*
 * Drives the picture-attach grid job under Robolectric and counts what ends up in it. Each picture
 * is added the same way: the add cell at adapter position 0 opens a chooser dialog, the test taps
 * the source button, and it answers the started activity-for-result with either a gallery file Uri
 * or a camera bitmap. The picture count is read back from the host's report text rather than from
 * the adapter. Camera permission is granted before every test, but the camera system feature is
 * switched on only inside the tests.
 */
package com.quanevan.tyty.inst.customView.SelectPic;

import static app.profile.JobHost.openJob;
import static app.profile.JobHost.report;
import static app.profile.JobHost.settle;
import static app.profile.JobHost.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SelectPictrueViewTest {
    /**
     * Set by open() before each test; every helper reads views, dialogs and results through this
     * activity.
     */
    private HostActivity host;

    @Before
    public void open() {
        // Granted before the job opens so a permission request never stops the camera path;
        // whether the device has a camera is set separately in each test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        host = openJob("Picture attach grid");
    }

    /**
     * Looked up on every call so that adapter positions reflect the data as it stands after the
     * latest settle().
     */
    private RecyclerView grid() {
        return host.findViewById(R.id.gridview);
    }

    /**
     * Position 0 is the add cell in both tests. Clicking it shows the chooser, settle() lets the
     * dialog appear, and then the button labelled kind is tapped inside the latest dialog's
     * window.
     */
    private void tapAddThen(String kind) {
        grid().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.add_icon).performClick();
        settle();
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), kind);
    }

    /**
     * Tapping the count button makes the host write a report such as "Pictures: 2". The prefix
     * length is cut off before parsing, which turns that report into 2.
     */
    private int count() {
        tap(host.getWindow().getDecorView(), "Count the pictures");
        return Integer.parseInt(report(host).substring("Pictures: ".length()));
    }

    @Test
    public void picturesFromTheGalleryAndTheCameraJoinTheGridAndCanBeRemoved() throws Exception {
        // An 8 by 4 PNG is written to the cache directory so the gallery result can point at a
        // real file through a file Uri.
        File picture = new File(host.getCacheDir(), "gallery.png");
        Bitmap wide = Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            wide.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        tapAddThen("Pictures");
        // The gallery button must have started an ACTION_GET_CONTENT request. Its own intent is
        // passed back with RESULT_OK so the result is matched to that same request.
        ShadowActivity.IntentForResult gallery = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        shadowOf(host).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        settle();
        assertEquals(1, count());

        // With the camera feature on, the photo button starts the camera request instead of
        // showing the no-camera toast.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        tapAddThen("Take a photo");
        ShadowActivity.IntentForResult camera = shadowOf(host).getNextStartedActivityForResult();
        // The camera result carries the bitmap under the extra key "data".
        shadowOf(host).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", wide));
        settle();
        assertEquals(2, count());

        // After two pictures, position 0 is still the add cell and position 1 is a picture cell.
        // Its delete button brings the count from 2 back down to 1.
        View first = grid().findViewHolderForAdapterPosition(1).itemView;
        first.findViewById(R.id.cell_delete).performClick();
        settle();
        assertEquals(1, count());
    }

    @Test
    public void noPhotoOnADeviceWithoutACameraNorPastFivePictures() {
        // Before the camera feature is turned on, the photo request ends at a toast and starts
        // nothing.
        tapAddThen("Take a photo");
        assertEquals("This device does not support this function", ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        // Five camera results, each carrying a 2 by 2 bitmap, fill the grid up to its limit.
        for (int i = 0; i < 5; i++) {
            tapAddThen("Take a photo");
            ShadowActivity.IntentForResult camera = shadowOf(host).getNextStartedActivityForResult();
            shadowOf(host).receiveResult(camera.intent, Activity.RESULT_OK,
                    new Intent().putExtra("data", Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888)));
            settle();
        }
        // A sixth press on the add cell is expected to show the limit toast instead of the
        // chooser, and the count must stay at 5.
        grid().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.add_icon).performClick();
        settle();
        assertEquals("You can choose at most 5 pictures", ShadowToast.getTextOfLatestToast());
        assertEquals(5, count());
    }
}
