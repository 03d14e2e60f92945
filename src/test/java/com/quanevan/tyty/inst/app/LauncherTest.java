/*
 * Robolectric tests that the app object is set up and the launcher shows content. They also check
 * that a HostActivity rebuilt after recreation shows its page again, without a second dialog or
 * started screen.
 */
package com.quanevan.tyty.inst.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.profile.JobHost;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    @Test
    public void appStartsAndLauncherShows() {
        assertSame(RuntimeEnvironment.getApplication(), InstApp.instance);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        View content = launcher.findViewById(android.R.id.content);
        assertNotNull(content);
    }

    @Test
    public void aHostRecreatedForARotationShowsItsPageAgainButOpensNoScreenOrDialogTwice() {
        ActivityController<HostActivity> page = openAndRecreate("Page: title header");
        assertNotNull(JobHost.findByText(page.get().getWindow().getDecorView(), "Add"));
        ActivityController<HostActivity> dialog = openAndRecreate("Homework: kinds of homework");
        // Exactly one fragment means the restored sign dialog was not shown a second time.
        assertEquals(1, dialog.get().getSupportFragmentManager().getFragments().size());
        ActivityController<HostActivity> picker = openAndRecreate("Choose a friend or teacher");
        // startActivityForResult cleared the host's content, so the recreated host runs no picker
        // and starts nothing.
        assertNull(shadowOf(picker.get()).getNextStartedActivity());
    }

    private static ActivityController<HostActivity> openAndRecreate(String job) {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        JobHost.findByText(launcher.getWindow().getDecorView(), job).performClick();
        // The host is built from the intent the launcher started; its onCreate takes the Content
        // that HostActivity.open stored.
        ActivityController<HostActivity> host = Robolectric.buildActivity(HostActivity.class, shadowOf(launcher).getNextStartedActivity()).setup();
        JobHost.settle();
        // The screen the first creation started is drained here, so the later check sees only what
        // recreation starts.
        shadowOf(host.get()).getNextStartedActivity();
        // On recreation the saved state is non-null, so the content comes from
        // onRetainCustomNonConfigurationInstance rather than the static.
        host.recreate();
        JobHost.settle();
        return host;
    }
}
