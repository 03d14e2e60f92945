package com.quanevan.tyty.inst.customView.MedialSelector;

import static app.profile.JobHost.openJob;
import static app.profile.JobHost.report;
import static app.profile.JobHost.seed;
import static app.profile.JobHost.settle;
import static app.profile.JobHost.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.TextView;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AlbumPreviewTest {
    private static void picture(String name) throws IOException {
        try (FileOutputStream out = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES), name))) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static AlbumPreviewActivity preview(HostActivity host) {
        Intent started = shadowOf(host).getNextStartedActivity();
        AlbumPreviewActivity preview = Robolectric.buildActivity(AlbumPreviewActivity.class, started).setup().get();
        settle();
        return preview;
    }

    @Test
    public void aTickedPictureIsNumberedAndDoneHandsTheSelectionBack() throws IOException {
        seed("{'account': {'userId': 't1'}, 'users': [{'userId': 't1'}]}");
        picture("a.png");
        picture("b.png");
        HostActivity host = openJob("Album preview");
        tap(host.getWindow().getDecorView(), "Preview the pictures");
        ShadowActivity.IntentForResult started = shadowOf(host).peekNextStartedActivityForResult();
        AlbumPreviewActivity preview = preview(host);
        TextView sure = preview.findViewById(R.id.tv_sure);
        assertFalse(sure.isEnabled());
        preview.findViewById(R.id.cl_index).performClick();
        assertEquals("1", ((TextView) preview.findViewById(R.id.iv_index)).getText().toString());
        assertEquals("Done(1)", sure.getText().toString());
        sure.performClick();
        assertTrue(preview.isFinishing());
        shadowOf(host).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(preview).getResultIntent());
        settle();
        assertEquals("1 picked, done: true", report(host));
    }

    @Test
    public void tickingPastTheLimitIsRefusedWithAToast() {
        seed("{'account': {'userId': 't1'}, 'users': [{'userId': 't1'}]}");
        HostActivity host = openJob("Album preview");
        AlbumPreviewActivity.start(host, Arrays.asList("/a.png", "/b.png"), new ArrayList<>(), 0, 2, 2, (code, data) -> { });
        AlbumPreviewActivity preview = preview(host);
        preview.findViewById(R.id.cl_index).performClick();
        assertEquals("You can choose at most 2 pictures", ShadowToast.getTextOfLatestToast());
        assertEquals(0, shadowOf(preview).getResultCode());
    }
}
