/*
 * Seeds teacher t1 of institution i1 with two notice dots and opens the activity-events job. The
 * job loads the institution's activity-center URL plus "/events" into the page's web view and
 * clears every dot and the badge. A message sent through the JavaScript interface
 * "activityEventsWebAndroid" starts HomePageActivity, which loads the posted URL. countDots counts
 * how many dot types are shown.
 */
package app.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.quanevan.service.message.model.eDotType;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.HomePageActivity;
import com.quanevan.tyty.inst.app.HostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.profile.JobHost;
import web.WebBridge;

/** The activity-events page: shows the institution's events page, clears its dots, opens the links the page sends. */
@RunWith(RobolectricTestRunner.class)
public class ActivityEventsPageTest {
    /**
     * s1's two dots, inst_moment and activity_center, make countDots return 2 before the job
     * opens.
     */
    static final String DATA = "{'account': {'userId': 't1'},"
            + "'institutions': [{'id': 'i1', 'activityCenterUrl': 'http://localhost:8080/ac'}],"
            + "'users': [{'userId': 't1', 'role': 'groupAdmin', 'institutionId': 'i1', 'dots': ['inst_moment', 'activity_center']}]}";

    @Test
    public void showsTheEventsPageAndOpensTheLinksItSends() {
        JobHost.seed(DATA);
        assertEquals(2, countDots());
        HostActivity host = JobHost.openJob("Activity events");
        WebView web = host.findViewById(R.id.homepage_webview);
        // The loaded address is activityCenterUrl with "/events" appended.
        assertEquals("http://localhost:8080/ac/events", shadowOf(web).getLastLoadedUrl());
        assertEquals(0, countDots());
        // The badge count drops to zero together with the dots.
        assertEquals(0, AppConfig.session.notices.badge.getCount());

        ((WebBridge) shadowOf(web).getJavascriptInterface("activityEventsWebAndroid")).postMessage("http://localhost:8080/ac/e1");
        // Calling postMessage on the registered interface object does what the page's script
        // would. settle then lets the resulting start go through.
        JobHost.settle();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(HomePageActivity.class.getName(), started.getComponent().getClassName());
        // The captured intent is used to build the started activity, so the test can check that it
        // loads the URL the page sent.
        HomePageActivity page = org.robolectric.Robolectric.buildActivity(HomePageActivity.class, started).setup().get();
        assertEquals("http://localhost:8080/ac/e1", shadowOf((WebView) page.findViewById(R.id.homepage_webview)).getLastLoadedUrl());
    }

    private static int countDots() {
        int n = 0;
        // Adds one for each eDotType value whose dot is shown, so the result ranges from 0 to the
        // number of dot types.
        for (eDotType type : eDotType.values()) n += AppConfig.session.notices.dots.isShown(type) ? 1 : 0;
        return n;
    }
}
