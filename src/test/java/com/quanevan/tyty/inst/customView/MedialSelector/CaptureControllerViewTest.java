/*
 * Checks the camera shutter's look by drawing it into a bitmap and reading its centre pixel:
 * opaque white when idle and red while recording. Each tap toggles recording, and the job's report
 * text confirms the state.
 */
package com.quanevan.tyty.inst.customView.MedialSelector;

import static app.profile.JobHost.openJob;
import static app.profile.JobHost.report;
import static app.profile.JobHost.settle;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaptureControllerViewTest {
    /** The colour at the middle of the shutter as it draws itself. */
    private static int middle(View shutter) {
        // The shutter must already be laid out. A zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(shutter.getWidth(), shutter.getHeight(), Bitmap.Config.ARGB_8888);
        shutter.draw(new Canvas(bitmap));
        // Returns the ARGB value of the centre pixel, where the shutter draws its inner mark.
        return bitmap.getPixel(shutter.getWidth() / 2, shutter.getHeight() / 2);
    }

    @Test
    public void theShutterShowsARedSquareWhileRecording() {
        HostActivity host = openJob("Camera capture controls");
        View shutter = host.findViewById(R.id.groups_shutter);
        // Opaque white when not recording.
        assertEquals(0xFFFFFFFF, middle(shutter));
        shutter.performClick();
        settle();
        assertEquals("Recording", report(host));
        assertEquals(0xFFE53935, middle(shutter));
        shutter.performClick();
        settle();
        assertEquals("Stopped", report(host));
        assertEquals(0xFFFFFFFF, middle(shutter));
    }
}
