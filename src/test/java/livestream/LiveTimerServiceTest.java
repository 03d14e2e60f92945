/*
 * Robolectric test that seeds one lecture, asks the lesson-timer job for it by id and checks the
 * timing line the host reports, then asks for an unknown id and checks the error toast.
 */
package livestream;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.profile.JobHost;

/** The live timer of a lesson as the launcher asks for it: the lesson's timing, or the server's refusal. */
@RunWith(RobolectricTestRunner.class)
public class LiveTimerServiceTest {
    @Test
    public void tellsTheLessonsTimingAndRefusesAnUnknownLesson() {
        JobHost.seed("{'account': {'userId': 't1'}, 'users': [{'userId': 't1', 'username': 'li'}],"
                + " 'lectures': [{'id': 'l1', 'title': 'Scales', 'startDateTime': '2024-05-06 16:00:00', 'endTime': '17:00', 'lectureStatus': 'done'}]}");
        HostActivity host = JobHost.openJob("Live: lesson timer");
        View screen = host.getWindow().getDecorView();
        ((EditText) host.findViewById(R.id.live_job_lesson)).setText("l1");
        JobHost.tap(screen, "Ask the timer");
        // The report joins the lecture's startDateTime, endTime and lectureStatus.
        assertEquals("Starts 2024-05-06 16:00:00, ends 17:00 (done)", JobHost.report(host));
        ((EditText) host.findViewById(R.id.live_job_lesson)).setText("l9");
        JobHost.tap(screen, "Ask the timer");
        // l1 is the only seeded lecture, so l9 is refused with a toast naming the table and the
        // id.
        assertEquals("No lectures record l9", ShadowToast.getTextOfLatestToast());
    }
}
