/*
 * Checks under Robolectric that the booted application is the one held in InstApp.instance, and
 * that the launcher activity can be built and set up with a content view.
 */
package com.quanevan.tyty.inst.app;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    @Test
    public void appStartsAndLauncherShows() {
        assertSame(RuntimeEnvironment.getApplication(), InstApp.instance);
        // setup() takes the activity through create, start, resume and making it visible, so a
        // failure in any of those fails this test.
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        View content = launcher.findViewById(android.R.id.content);
        assertNotNull(content);
    }
}
