/*
 * Robolectric tests for the online-user panel of a live lecture, seeded with lecture l5 of teacher
 * t2 and assistant t1 and two online users in its room: Amy with a raised hand and Ben muted. open
 * signs in the given account, opens the job and clicks the members button to show the panel. rows
 * builds every row from the list's adapter, and image reads which drawable resource a row's icon
 * came from. The tests check which columns each role and lecture type shows and what taps on a row
 * change.
 */
package live.online;

import static app.profile.JobHost.openJob;
import static app.profile.JobHost.seed;
import static app.profile.JobHost.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;


@RunWith(RobolectricTestRunner.class)
public class OnlineUserPanelTest {
    /** The live lecture l5 of teacher t2 (assistant t1), the signed-in account as given. */
    private static HostActivity open(String account, String lectureType) {
        // Two users are online in room l5 and the lecture holds "sdutentNumber" 3, which the
        // header shows as "Online 2 / 3".
        seed("{\"account\":{\"userId\":\"" + account + "\"},\"institutions\":[{\"id\":\"i1\"}],\"users\":["
                + "{\"userId\":\"t1\",\"nickname\":\"Ms Li\",\"role\":\"groupAdmin\",\"institutionId\":\"i1\"},"
                + "{\"userId\":\"t2\",\"nickname\":\"Mr Zhang\",\"role\":\"groupTeacher\",\"institutionId\":\"i1\"},"
                + "{\"userId\":\"s1\",\"nickname\":\"Amy\",\"institutionId\":\"i1\"},{\"userId\":\"s2\",\"nickname\":\"Ben\",\"institutionId\":\"i1\"}],"
                + "\"lectures\":[{\"id\":\"l5\",\"courseId\":\"k2\",\"teacherId\":\"t2\",\"assistantId\":\"t1\",\"lectureType\":\"" + lectureType + "\",\"lectureStatus\":\"doing\",\"sdutentNumber\":3}],"
                + "\"liveOnlineUsers\":[{\"id\":\"o1\",\"roomId\":\"l5\",\"userId\":\"s1\",\"handType\":\"up_hand\"},{\"id\":\"o2\",\"roomId\":\"l5\",\"userId\":\"s2\",\"mute\":true}]}");
        HostActivity host = openJob("Live: online users");
        host.findViewById(R.id.live_members_button).performClick();
        // Lets the work started by the members button finish before the panel is read.
        settle();
        return host;
    }

    private static List<View> rows(HostActivity host) {
        ListView list = ((PullToRefreshListView) host.findViewById(R.id.recycle_online_list)).getRefreshableView();
        List<View> rows = new ArrayList<>();
        // Each row is built by getView with no view to reuse, from the adapter's data at that
        // moment, so the tests call rows again after a tap to see its effect.
        for (int i = 0; i < list.getAdapter().getCount(); i++) rows.add(list.getAdapter().getView(i, null, list));
        return rows;
    }

    private static int image(View row, int id) {
        // Returns the resource id the icon's drawable was created from, so the mic icon can be
        // compared with R.drawable ids.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theAssistantSelectsShowsMutesAndFoldsTheRoomsUsers() {
        HostActivity host = open("t1", "one_to_many_live");
        assertEquals(View.VISIBLE, host.findViewById(R.id.live_online_list_layout).getVisibility());
        assertEquals("Ms Li", ((TextView) host.findViewById(R.id.ass_speakerr_tv_name)).getText().toString());
        assertEquals("Online 2 / 3", ((TextView) host.findViewById(R.id.tv_user_name)).getText().toString());
        List<View> rows = rows(host);
        assertEquals("Amy", ((TextView) rows.get(0).findViewById(R.id.online_user_name)).getText().toString());
        rows.get(0).findViewById(R.id.online_user_item).performClick();
        assertTrue(rows(host).get(0).findViewById(R.id.online_user_item).isSelected());
        rows.get(0).findViewById(R.id.online_user_name).performClick();
        settle();
        // Tapping Amy's name reports her hand state, taken from her "up_hand" entry.
        assertEquals("Amy: hand raised", ShadowToast.getTextOfLatestToast());
        // the assistant unmutes Ben with his mic column
        assertEquals(R.drawable.btn_live_members_full_mic_ban, image(rows.get(1), R.id.online_user_mic));
        rows.get(1).findViewById(R.id.online_user_mic).performClick();
        View ben = rows(host).get(1);
        assertEquals(R.drawable.btn_live_members_full_mic_open, image(ben, R.id.online_user_mic));
        // The assistant sees no board column.
        assertEquals(View.GONE, ben.findViewById(R.id.online_user_board).getVisibility());
        // folding hides the chat and flower columns and shows the compact title
        host.findViewById(R.id.iv_list_arrow).performClick();
        settle();
        assertEquals(View.GONE, rows(host).get(1).findViewById(R.id.online_user_chat).getVisibility());
        assertEquals(View.VISIBLE, host.findViewById(R.id.online_list_title_compact).getVisibility());
        host.findViewById(R.id.online_close_iv).performClick();
        assertEquals(View.GONE, host.findViewById(R.id.live_online_list_layout).getVisibility());
    }

    @Test
    public void onlyTheTeacherSeesTheBoardColumnAndAPublicCourseHidesTheMicAndHands() {
        // Teacher t2 on a public course sees the board column and the fold arrow, but no mic or
        // hand status.
        HostActivity host = open("t2", "public_course");
        View amy = rows(host).get(0);
        assertEquals(View.VISIBLE, amy.findViewById(R.id.online_user_board).getVisibility());
        assertEquals(View.GONE, amy.findViewById(R.id.online_user_mic).getVisibility());
        assertEquals(View.GONE, amy.findViewById(R.id.online_user_status).getVisibility());
        assertEquals(View.VISIBLE, host.findViewById(R.id.iv_list_arrow).getVisibility());

        // Reopens the panel signed in as student s1, with a one-to-many lecture.
        host = open("s1", "one_to_many_live");
        amy = rows(host).get(0);
        assertEquals(View.GONE, host.findViewById(R.id.iv_list_arrow).getVisibility());
        assertEquals(View.GONE, amy.findViewById(R.id.online_user_board).getVisibility());
        // The student gets neither the fold arrow nor the board column, and the mic icon takes no
        // taps.
        assertFalse(amy.findViewById(R.id.online_user_mic).isClickable());
    }
}
