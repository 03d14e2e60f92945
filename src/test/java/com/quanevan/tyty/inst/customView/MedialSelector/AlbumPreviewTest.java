/*
 * Tests the picture preview screen of the selector. The first test runs the whole path. It seeds
 * an account and one device picture, opens the selector from the job, and waits for its grid. It
 * taps the picture to open the preview, ticks it, presses Done, and hands the preview's result
 * back to the selector, which then finishes with the picture's path. The second test starts the
 * preview directly with a limit that refuses the first tick.
 */
package com.quanevan.tyty.inst.customView.MedialSelector;

import static app.profile.JobHost.await;
import static app.profile.JobHost.openJob;
import static app.profile.JobHost.seed;
import static app.profile.JobHost.settle;
import static app.profile.JobHost.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.GridView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.DeviceMedia;
import com.quanevan.tyty.inst.app.StartApp;
import com.quanevan.tyty.inst.app.HostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import selector.ItemHolder;

@RunWith(RobolectricTestRunner.class)
public class AlbumPreviewTest {
    @Test
    public void aPictureTickedInThePreviewIsNumberedAndDoneEndsThePick() {
        seed("{'account': {'userId': 't1'}, 'users': [{'userId': 't1'}]}");
        DeviceMedia.install();
        DeviceMedia.addPicture("a.png", 0xFF2E9BF0);
        HostActivity host = openJob("Pick pictures");
        tap(host.getWindow().getDecorView(), "Choose pictures");
        // peek leaves the intent queued. The selector is built from the intent the host actually
        // sent.
        MediaSelectBaseActivity selector = Robolectric.buildActivity(ImageSelectorActivity.class, shadowOf(host).peekNextStartedActivity()).setup().get();
        GridView grid = ((PullToRefreshGridView) selector.findViewById(R.id.selector_gridview)).getRefreshableView();
        // The grid fills asynchronously. Two children means the camera tile at 0 and the picture
        // at 1.
        await(() -> grid.getChildCount() == 2);
        ((ItemHolder) grid.getChildAt(1).getTag()).image.performClick();
        // Tapping the image itself, not its tick area, starts the preview for a result.
        ShadowActivity.IntentForResult started = shadowOf(selector).peekNextStartedActivityForResult();
        AlbumPreviewActivity preview = Robolectric.buildActivity(AlbumPreviewActivity.class, started.intent).setup().get();
        settle();
        TextView sure = preview.findViewById(R.id.tv_sure);
        // Done stays disabled until something is ticked.
        assertFalse(sure.isEnabled());
        preview.findViewById(R.id.cl_index).performClick();
        assertEquals("1", ((TextView) preview.findViewById(R.id.iv_index)).getText().toString());
        // The Done label counts the ticked pictures.
        assertEquals("Done(1)", sure.getText().toString());
        sure.performClick();
        assertTrue(preview.isFinishing());
        // Robolectric does not route results between activities, so the preview's result intent
        // goes through StartApp.delivered and is handed to the selector by hand.
        shadowOf(selector).receiveResult(started.intent, Activity.RESULT_OK, StartApp.delivered(shadowOf(preview).getResultIntent()));
        settle();
        assertTrue(selector.isFinishing());
        // The selector keeps the full path under the device pictures directory.
        assertEquals(Arrays.asList(DeviceMedia.pictures() + "/a.png"), selector.selectedPaths);
    }

    @Test
    public void tickingPastTheLimitIsRefusedWithAToast() {
        seed("{'account': {'userId': 't1'}, 'users': [{'userId': 't1'}]}");
        HostActivity host = openJob("Pick pictures");
        // With these start arguments a single tick is already over the limit of 2 named in the
        // toast. The result callback is left empty.
        AlbumPreviewActivity.start(host, Arrays.asList("/a.png", "/b.png"), new ArrayList<>(), 0, 2, 2, (code, data) -> { });
        AlbumPreviewActivity preview = Robolectric.buildActivity(AlbumPreviewActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        preview.findViewById(R.id.cl_index).performClick();
        assertEquals("You can choose at most 2 pictures", ShadowToast.getTextOfLatestToast());
        // Result code 0 is RESULT_CANCELED, so the refused tick set no result.
        assertEquals(0, shadowOf(preview).getResultCode());
    }
}
