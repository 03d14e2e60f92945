/*
 * Tests the media selector through launcher jobs, one test per flow. Before each test, an account
 * and two pictures, a.png and b.png, are put on the device. open taps a job's button, and next
 * builds whatever activity was started last, waiting for a selector's grid to render its last
 * cell. cell reads a grid child's ItemHolder. back hands a finished screen's result to the host,
 * since Robolectric does not deliver results itself. The flows are multi-pick numbering, quota and
 * size refusals, single-pick crop, camera capture, video picking and recording, and smart crop.
 */
package com.quanevan.tyty.inst.customView.MedialSelector;

import static app.profile.JobHost.await;
import static app.profile.JobHost.openJob;
import static app.profile.JobHost.report;
import static app.profile.JobHost.seed;
import static app.profile.JobHost.settle;
import static app.profile.JobHost.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.DeviceMedia;
import com.quanevan.tyty.inst.app.HostActivity;
import com.quanevan.tyty.inst.app.StartApp;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import selector.ItemHolder;

@RunWith(RobolectricTestRunner.class)
public class MediaSelectorTest {
    /**
     * Set by open or by the test itself. back returns results to this activity.
     */
    private HostActivity host;

    @Before
    public void gallery() {
        // Seeds the signed-in account the jobs need.
        seed("{'account': {'userId': 't1'}, 'users': [{'userId': 't1'}]}");
        DeviceMedia.install();
        // The two pictures get different colours so their files differ.
        DeviceMedia.addPicture("a.png", 0xFF2E9BF0);
        DeviceMedia.addPicture("b.png", 0xFFE53935);
    }

    /** Opens the job, taps its button and returns the screen it started, once its grid is filled. */
    private <T extends Activity> T open(String job, String button) {
        // Stored in the field so back can route the result here.
        host = openJob(job);
        tap(host.getWindow().getDecorView(), button);
        return next(host);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T next(Activity from) {
        Intent started = shadowOf(from).getNextStartedActivity();
        while (started.getComponent() == null) started = shadowOf(from).getNextStartedActivity();
        T screen;
        try {
            // The unchecked cast means a caller expecting the wrong screen type fails later with a
            // ClassCastException.
            screen = (T) Robolectric.buildActivity((Class<T>) Class.forName(started.getComponent().getClassName()), started).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        if (screen instanceof MediaSelectBaseActivity) {
            MediaSelectBaseActivity selector = (MediaSelectBaseActivity) screen;
            // The grid loads asynchronously. Waiting for the adapter and a view for its last
            // position makes cell usable at every position.
            await(() -> selector.gridAdapter != null && cell(selector, selector.gridAdapter.getCount() - 1) != null);
        }
        // Runs pending main-looper work, for both selector and non-selector screens.
        settle();
        return screen;
    }

    private static ItemHolder cell(MediaSelectBaseActivity selector, int position) {
        GridView grid = ((PullToRefreshGridView) selector.findViewById(R.id.selector_gridview)).getRefreshableView();
        // Child index stands for adapter position, which holds only while the grid shows from
        // position 0 and every cell is laid out. A missing child gives null.
        View view = grid.getChildAt(position);
        return view == null ? null : (ItemHolder) view.getTag();
    }

    /** Hands the screen's result to the host that started it, as the device does when it finishes. */
    private void back(Activity screen) {
        // Results are handed back only once the screen has finished.
        assertTrue(screen.isFinishing());
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        while (!screen.getClass().getName().equals(started.intent.getComponent().getClassName())) started = shadowOf(host).getNextStartedActivityForResult();
        shadowOf(host).receiveResult(started.intent, shadowOf(screen).getResultCode(), StartApp.delivered(shadowOf(screen).getResultIntent()));
        settle();
    }

    @Test
    public void picturesPickedInTheGridAreNumberedAndHandedBackInOrder() {
        MediaSelectBaseActivity selector = open("Pick pictures", "Choose pictures");
        assertEquals(3, selector.gridAdapter.getCount()); // the camera tile and the two pictures, newest first
        // Ticks position 2 and then position 1, so they are numbered 1 and 2 in tick order.
        cell(selector, 2).selectArea.performClick();
        cell(selector, 1).selectArea.performClick();
        assertEquals("1", cell(selector, 2).countText.getText().toString());
        assertEquals("2", cell(selector, 1).countText.getText().toString());
        assertEquals("2 pictures selected", ((TextView) selector.findViewById(R.id.media_selector_img_nums)).getText().toString());
        // Unticking the first pick renumbers the remaining one to 1.
        cell(selector, 2).selectArea.performClick();
        assertEquals("1", cell(selector, 1).countText.getText().toString());
        selector.findViewById(R.id.media_selector_sure_btn).performClick();
        back(selector);
        // Either name may remain, depending on which file sorts newest.
        assertTrue(report(host).matches("1 picked: [ab]\\.png"));
    }

    @Test
    public void aPickBeyondTheQuotaOrOverTheSizeLimitIsRefused() throws IOException {
        File big = new File(DeviceMedia.pictures(), "big.jpg");
        try (FileOutputStream out = new FileOutputStream(big)) {
            // Writes 1,048,577 bytes, one past 1 MiB, so the file exceeds the 1 MB limit set
            // below.
            out.write(new byte[1024 * 1024 + 1]);
        }
        host = openJob("Pick pictures");
        // Multi-select with a maximum of 3 and 2 already held leaves room for only one more. The
        // size limit is 1 MB.
        host.startActivity(new Intent(host, ImageSelectorActivity.class).putExtra("multiable", true)
                .putExtra(".MaxFileNum", 3).putExtra(".HasFileNum", 2).putExtra(".LimitSize", 1));
        MediaSelectBaseActivity selector = next(host);
        // Adapter items are absolute paths, so big.jpg's position is found by its path.
        int bigAt = selector.gridAdapter.getItems().indexOf(big.getAbsolutePath());
        cell(selector, bigAt).selectArea.performClick();
        assertEquals("Choose a file of at most 1MB, or record a shorter one", ShadowToast.getTextOfLatestToast());
        // Wraps around the three cells to reach the two others; with bigAt 1 these are cells 2 and
        // 0. The first is taken, reaching 3, and the second is refused with the toast.
        cell(selector, (bigAt + 1) % 3).selectArea.performClick();
        cell(selector, (bigAt + 2) % 3).selectArea.performClick();
        assertEquals("You can choose at most 3 pictures", ShadowToast.getTextOfLatestToast());
        assertEquals(1, selector.selectedPaths.size());
    }

    @Test
    public void aSinglePictureIsCroppedToItsFrameAndHandedBackOnce() {
        MediaSelectBaseActivity selector = open("Pick a picture to crop", "Choose a picture");
        // In single-pick mode, ticking the first picture after the camera tile goes straight to
        // the crop screen.
        cell(selector, 1).selectArea.performClick();
        UCropActivity crop = next(selector);
        // The selector asked for the crop's result, so that intent is used to hand it back.
        Intent asked = shadowOf(selector).getNextStartedActivityForResult().intent;
        // Finds the crop's confirm control by the platform's OK label.
        tap(crop.getWindow().getDecorView(), crop.getString(android.R.string.ok));
        shadowOf(selector).receiveResult(asked, shadowOf(crop).getResultCode(), StartApp.delivered(shadowOf(crop).getResultIntent()));
        settle();
        // The cropped picture then returns through the selector to the host.
        back(selector);
        assertTrue(report(host).startsWith("1 picked: "));
    }

    @Test
    public void theCameraTilesPhotoGoesToTheCrop() {
        // Granting camera and audio first lets the camera tile start capture without a permission
        // prompt.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        MediaSelectBaseActivity selector = open("Pick a picture to crop", "Choose a picture");
        cell(selector, 0).image.performClick();
        Intent camera = shadowOf(selector).getNextStartedActivityForResult().intent;
        // StartApp.deviceAnswer builds the reply to the camera intent that the device would
        // return.
        shadowOf(selector).receiveResult(camera, Activity.RESULT_OK, StartApp.deviceAnswer(selector, camera));
        settle();
        UCropActivity crop = next(selector);
        // The crop receives the captured photo, a .jpg file.
        assertTrue(crop.getIntent().getParcelableExtra(com.yalantis.ucrop.UCrop.EXTRA_INPUT_URI).toString().endsWith(".jpg"));
    }

    @Test
    public void aVideoIsPickedOrRecorded() throws IOException {
        // An empty clip file is enough to appear in the video grid.
        new FileOutputStream(new File(DeviceMedia.movies(), "clip.mp4")).close();
        MediaSelectBaseActivity selector = open("Pick a video", "Choose a video");
        cell(selector, 1).selectArea.performClick();
        back(selector);
        assertEquals("1 picked: clip.mp4", report(host));

        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        tap(host.getWindow().getDecorView(), "Choose a video");
        // A second selector is built from the host for the recording path.
        selector = next(host);
        cell(selector, 0).image.performClick();
        // In video mode the camera tile opens CameraActivity, not the system camera.
        CameraActivity camera = next(selector);
        Intent record = shadowOf(camera).getNextStartedActivityForResult().intent;
        shadowOf(camera).receiveResult(record, Activity.RESULT_OK, StartApp.deviceAnswer(camera, record));
        settle();
        back(selector);
        // The recording is saved as recorded followed by digits, with the .mp4 extension.
        assertTrue(report(host).matches("1 picked: recorded\\d+\\.mp4"));
    }

    @Test
    public void smartCropKeepsThePicturesContent() {
        MediaSelectBaseActivity selector = open("Smart crop", "Choose a picture");
        cell(selector, 0).selectArea.performClick();
        back(selector);
        // Once the selection returns, the host starts the smart crop screen.
        SmartCropImageActivity crop = next(host);
        crop.findViewById(R.id.crop_done).performClick();
        Intent asked = shadowOf(host).getNextStartedActivityForResult().intent;
        shadowOf(host).receiveResult(asked, shadowOf(crop).getResultCode(), StartApp.delivered(shadowOf(crop).getResultIntent()));
        settle();
        // The report is Cropped: followed by a file name in the image cache directory.
        String name = report(host).substring("Cropped: ".length());
        BitmapFactory.Options size = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the size, without decoding pixels.
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(new File(com.quanevan.tyty.common.app.AppConfig.paths.imageCacheDir, name).getPath(), size);
        assertEquals(8, size.outWidth); // the coloured square, without the white ground
    }
}
