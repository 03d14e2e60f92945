/*
 * Checks the rules behind the list cells. It covers validity labels, when the evaluate flag and
 * display button appear, flower hiding, how like and comment counts are shown, and what a tap does
 * on punch-card tasks. Each test seeds data through CellsHost, opens a "Cells:" job and reads
 * views from the rows it gets by index. Several tests reopen the same data with one change, such
 * as a feature, a role or the signed-in account, to show which condition turns a view off.
 */
package app.ui.cell;

import static app.profile.JobHost.report;
import static app.ui.cell.CellsHost.data;
import static app.ui.cell.CellsHost.open;
import static app.ui.cell.CellsHost.row;
import static app.ui.cell.CellsHost.tap;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;
import com.quanevan.tyty.inst.customView.ImageTextContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

/** The rules the cells rest on: validity, evaluate and display permissions, counts, punch-card states. */
@RunWith(RobolectricTestRunner.class)
public class CellRulesTest {
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String student(String id, String fields) {
        // Builds one groupMember of i1. fields is appended as written, so it must start with a
        // comma or be empty.
        return "{'userId': '" + id + "', 'username': '" + id + "', 'role': 'groupMember', 'institutionId': 'i1'" + fields + "}";
    }

    @Test
    public void validityReadsNotActivatedExpiringExpiredOrInUse() {
        LocalDate today = LocalDate.now();
        // Rows 0 to 5 are the students a to f in seed order. The admin t1 is not listed.
        HostActivity host = open("{'account': {'userId': 't1'}, 'institutions': [{'id': 'i1'}], 'users': ["
                + "{'userId': 't1', 'role': 'groupAdmin', 'institutionId': 'i1'},"
                + student("a", ", 'isvalidate': false, 'timeDurType': 'month', 'duration': 3") + ","
                + student("b", ", 'isvalidate': true, 'endDate': '" + today + "'") + ","
                + student("c", ", 'isvalidate': true, 'endDate': '" + today.plusDays(6) + "'") + ","
                + student("d", ", 'isvalidate': true, 'endDate': '" + today.plusDays(7) + "'") + ","
                + student("e", ", 'isvalidate': true, 'endDate': '" + today.minusDays(1) + "', 'ishomeschoolAccount': true") + ","
                + student("f", ", 'isvalidate': true") + "]}", "Cells: users");
        // The end dates give: not validated "Not activated", ending today or in 6 days "Expiring
        // soon", in 7 days "In use", yesterday "Expired", and no end date "In use".
        String[] expected = {"Not activated", "Expiring soon", "Expiring soon", "In use", "Expired", "In use"};
        for (int i = 0; i < expected.length; i++) {
            assertEquals("row " + i, expected[i], text(row(host, i), R.id.tv_state));
        }
        // A student who is not yet activated shows the duration: month and 3 give "3 months".
        assertEquals("3 months", text(row(host, 0), R.id.bottom_tv));
        // An in-use row shows its end date with '-' replaced by '/', in yyyy/mm/dd form.
        assertEquals(today.plusDays(7).toString().replace('-', '/'), text(row(host, 3), R.id.bottom_tv));
        assertEquals("-", text(row(host, 4), R.id.bottom_tv));
        // An expired row shows "-", and the home-school flag sets the cell's left label. The cell
        // is stored as the row's tag.
        assertEquals("Home-school", ((UserHeadCell) row(host, 4).getTag()).leftInfoText.getText().toString());
    }

    @Test
    public void evaluateFlagNeedsReviewATeacherAndAnAssessedWork() {
        // Rows run from the largest date down, so rows 0 to 2 are Show, Unscored and Scored. Only
        // the Dubbing share with voiceAssess 'ok' gets the flag.
        String shares = "'shares': [{'shareId': '1', 'userId': 's1', 'mediaType': 'show', 'title': 'Show', 'date': '3', 'contentType': 'AgcShow', 'voiceAssess': 'ok'},"
                + " {'shareId': '2', 'userId': 's1', 'mediaType': 'show', 'title': 'Unscored', 'date': '2', 'contentType': 'Dubbing', 'voiceAssess': 'none'},"
                + " {'shareId': '3', 'userId': 's1', 'mediaType': 'show', 'title': 'Scored', 'date': '1', 'contentType': 'Dubbing', 'voiceAssess': 'ok'}]";
        HostActivity host = open(data("'review': true, 'evaluate': true", "", shares), "Cells: shared media");
        assertEquals(View.GONE, row(host, 0).findViewById(R.id.share_media_evaluate_flag).getVisibility());
        assertEquals(View.GONE, row(host, 1).findViewById(R.id.share_media_evaluate_flag).getVisibility());
        assertEquals(View.VISIBLE, row(host, 2).findViewById(R.id.share_media_evaluate_flag).getVisibility());

        // Without review the flag is gone even on the assessed Dubbing row.
        host = open(data("'evaluate': true", "", shares), "Cells: shared media");
        assertEquals(View.GONE, row(host, 2).findViewById(R.id.share_media_evaluate_flag).getVisibility());

        // With the account entry switched to s1, the flag is gone.
        host = open(data("'review': true, 'evaluate': true", "", shares).replace("'userId': 't1'}", "'userId': 's1'}"), "Cells: shared media");
        assertEquals(View.GONE, row(host, 2).findViewById(R.id.share_media_evaluate_flag).getVisibility());

        // With the role changed from groupAdmin to saler, the flag is gone.
        host = open(data("'review': true, 'evaluate': true", "", shares).replace("'groupAdmin'", "'saler'"), "Cells: shared media");
        assertEquals(View.GONE, row(host, 2).findViewById(R.id.share_media_evaluate_flag).getVisibility());
    }

    @Test
    public void flowersHideWhenTheInstitutionSaysSo() {
        String shares = "'shares': [{'shareId': '1', 'userId': 's1', 'mediaType': 'show', 'title': 'Show', 'flower': 4}]";
        // flowerHidden hides the count even when the share has 4 flowers.
        HostActivity host = open(data("'flowerHidden': true", "", shares), "Cells: records");
        assertEquals(View.GONE, row(host, 0).findViewById(R.id.stu_record_flower_count).getVisibility());
    }

    @Test
    public void displayButtonHiddenForSecondUsernamesAndWhenDisabled() {
        String stats = "'studyStats': [{'id': 'a', 'userId': 's1', 'timeScope': 'week', 'flower': 3},"
                + " {'id': 'b', 'userId': 's2', 'timeScope': 'week', 'flower': 0}]";
        HostActivity host = open(data("", "", stats), "Cells: ranking");
        // s1, with 3 flowers, shows the display button. s2, with 0, leaves it invisible, so it
        // still takes up space.
        assertEquals(View.VISIBLE, row(host, 0).findViewById(R.id.display_btn).getVisibility());
        assertEquals(View.INVISIBLE, row(host, 1).findViewById(R.id.display_btn).getVisibility());

        // A username2 token makes the button invisible even for s1.
        host = open(data("", ", 'tokenType': 'username2'", stats), "Cells: ranking");
        assertEquals(View.INVISIBLE, row(host, 0).findViewById(R.id.display_btn).getVisibility());

        // displayDisabled removes the button completely (GONE) rather than leaving it invisible.
        host = open(data("'displayDisabled': true", "", stats), "Cells: ranking");
        assertEquals(View.GONE, row(host, 0).findViewById(R.id.display_btn).getVisibility());
    }

    @Test
    public void likesAboveNineThousandNineHundredNinetyNineAreCapped() {
        HostActivity host = open(data("", "", "'moments': ["
                + "{'id': 1, 'userId': 's1', 'date': '2024-05-04 10:00:00', 'likeCounts': 12000, 'commentCounts': 12000},"
                + "{'id': 2, 'userId': 's1', 'date': '2024-05-03 10:00:00', 'likeCounts': 9999, 'commentCounts': 7},"
                + "{'id': 3, 'userId': 's1', 'date': '2024-05-02 10:00:00', 'likeCounts': 0, 'commentCounts': 0}]"), "Cells: class circle");
        // Likes above 9999 show as "9999+", and 9999 shows as is. Comments are not capped: 12000
        // stays 12000. A single digit gets a trailing space ("7 "), and zero shows as two spaces.
        String[] likes = {"9999+", "9999", "  "};
        String[] comments = {"12000", "7 ", "  "};
        for (int i = 0; i < likes.length; i++) {
            View moment = row(host, i);
            assertEquals(likes[i], ((ImageTextContainer) moment.findViewById(R.id.item_like_container)).getTextView().getText().toString());
            assertEquals(comments[i], ((ImageTextContainer) moment.findViewById(R.id.item_comment_container)).getTextView().getText().toString());
        }
    }

    @Test
    public void deletedTasksLetTeachersActOnlyOnOwnTaskTypes() {
        // k1 and k2 are deleted tasks of type read and exam. k3 is an open reading task that s1
        // has finished.
        String card = "'punchCards': [{'id': 'pc1', 'userId': 's1', 'shareMode': 'open', 'tasks': ["
                + "{'taskId': 'k1', 'taskType': 'read', 'typeName': 'Reading', 'deleted': true},"
                + "{'taskId': 'k2', 'taskType': 'exam', 'typeName': 'Quiz', 'deleted': true},"
                + "{'taskId': 'k3', 'taskType': 'read', 'typeName': 'Story', 'startDate': '2024-01-01', 'endDate': '2099-12-31'}]}],"
                + "'taskRecords': [{'id': 'r', 'taskId': 'k3', 'userId': 's1', 'done': true}]";
        HostActivity host = open(data("", "", card), "Cells: punch card detail");
        tap(row(host, 0));
        // The deleted reading task can be viewed.
        assertEquals("View only: Reading", report(host));
        tap(row(host, 1));
        // Tapping the deleted exam task leaves the report as it was, so it gives no action.
        assertEquals("View only: Reading", report(host));
        View done = row(host, 2);
        assertEquals(View.GONE, done.findViewById(R.id.todo_btn).getVisibility());
        assertEquals("Share >>", text(done, R.id.share_btn));
        tap(done);
        assertEquals("Done: Story", report(host));

        // The account is reopened as s1, the card's owner.
        host = open(data("", "", card).replace("'userId': 't1'}", "'userId': 's1'}"), "Cells: punch card detail");
        View own = row(host, 2);
        assertEquals(View.VISIBLE, own.findViewById(R.id.share_btn).getVisibility());
        tap(own);
        // For the owner the share button is visible, and a tap on the finished task leaves the
        // report empty.
        assertEquals("", report(host));
    }
}
