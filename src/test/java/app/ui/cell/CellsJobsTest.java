/*
 * Drives each cell job through the host activity. Every test builds the seed JSON with
 * CellsHost.data, opens one named job, takes rows from the host list's adapter and checks the
 * views they bind. Taps go through CellsHost.tap, so queued work settles before the host's report
 * is read; that report names the action the last tapped row asked for. Some tests also read server
 * tables afterwards, to tell rows that only report to the host from rows that change stored data.
 * Rows are fetched again after a tap wherever the adapter may have bound them afresh.
 */
package app.ui.cell;

import static app.profile.JobHost.report;
import static app.ui.cell.CellsHost.count;
import static app.ui.cell.CellsHost.data;
import static app.ui.cell.CellsHost.open;
import static app.ui.cell.CellsHost.row;
import static app.ui.cell.CellsHost.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;
import com.quanevan.tyty.inst.ui.homework.custom.CustomAttachesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.profile.JobHost;
import backend.Server;

/** Each cell job through its host list, fed by the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CellsJobsTest {
    /**
     * Two shares, one per student: a dubbing with 12 flowers and a voice assessment, and a
     * finished exam paper with 3 flowers and the later date. Tests pass it, or a patched copy, as
     * the extra part of the seed.
     */
    private static final String SHARES = "'shares': [{'shareId': 'sh1', 'userId': 's1', 'title': 'Minuet', 'date': '2024-05-02', 'mediaType': 'show',"
            + " 'contentType': 'Dubbing', 'flower': 12, 'voiceAssess': 'ok'},"
            + " {'shareId': 'sh2', 'userId': 's2', 'title': 'Spelling', 'date': '2024-05-03', 'mediaType': 'show',"
            + " 'contentType': 'ExaminationPaper', 'hasDoneExamPaper': true, 'flower': 3}]";

    /**
     * Reads a row view's text. The id must name a TextView in that row, or the cast throws.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void recordsShowFlowersAndReportTheirAction() {
        // Row 0 is the exam share, the one with the later date, so the records run latest first.
        // Its flower count shows as text, with the flower badge visible.
        HostActivity host = open(data("", "", SHARES), "Cells: records");
        View latest = row(host, 0);
        assertEquals("Spelling", text(latest, R.id.grid_cell_title));
        assertEquals("3", text(latest, R.id.record_flower_tv));
        assertEquals(View.VISIBLE, latest.findViewById(R.id.stu_record_flower_count).getVisibility());
        // The action button only reports to the host, naming the share's title.
        tap(latest.findViewById(R.id.my_record_action_btn));
        assertEquals("More: Spelling", report(host));
    }

    @Test
    public void sharedMediaFlagEvaluationAndDoneExams() {
        // Both the review and evaluate features are on here. With them, the done exam shows its
        // completion mark and hides the evaluation flag, while the dubbing row shows both its
        // evaluation and content flags.
        HostActivity host = open(data("'review': true, 'evaluate': true", "", SHARES), "Cells: shared media");
        View exam = row(host, 0), dubbing = row(host, 1);
        assertEquals(View.VISIBLE, exam.findViewById(R.id.share_exam_complete_status).getVisibility());
        assertEquals(View.GONE, exam.findViewById(R.id.share_media_evaluate_flag).getVisibility());
        assertEquals(View.VISIBLE, dubbing.findViewById(R.id.share_media_evaluate_flag).getVisibility());
        assertEquals(View.VISIBLE, dubbing.findViewById(R.id.share_media_content_flag).getVisibility());
        tap(dubbing.findViewById(R.id.shared_media_action));
        assertEquals("Share: Minuet", report(host));
    }

    @Test
    public void userSharesShowTheirSnapshots() {
        // The replace adds a snapshot URL only to the share whose flower count is 12, the dubbing,
        // which sits in row 1.
        HostActivity host = open(data("", "", SHARES.replace("'flower': 12", "'flower': 12, 'snapshotUrl': 'minuet.jpg'")), "Cells: user shares");
        ImageView photo = row(host, 1).findViewById(R.id.grid_share_photo);
        // Glide keeps its request on the image view, so a new target on the same view reads it
        // back, and the request's text names the model it loads.
        assertTrue(new DrawableImageViewTarget(photo).getRequest().toString().contains("model=minuet.jpg"));
    }

    @Test
    public void homeworkRowsAndTheirButtons() {
        // Of three workcells only the two of type plan are listed. The serial one is left out,
        // which the count of 2 checks.
        HostActivity host = open(data("", "", "'workcells': [{'workcellId': 'w1', 'title': 'Scales', 'workcellType': 'plan', 'pubWorkcellType': 'workcell'},"
                + " {'workcellId': 'w2', 'title': 'Week', 'workcellType': 'plan', 'pubWorkcellType': 'workcellCollection', 'workcellCount': 4},"
                + " {'workcellId': 'w3', 'title': 'Course', 'workcellType': 'serial'}]"), "Cells: homework");
        assertEquals(2, count(host));
        View single = row(host, 0), collection = row(host, 1);
        // A single workcell offers the assign button. A collection hides it and shows its cover
        // with the number of workcells it holds, here 4.
        assertEquals(View.VISIBLE, single.findViewById(R.id.assign).getVisibility());
        assertEquals(View.GONE, collection.findViewById(R.id.assign).getVisibility());
        assertEquals(View.VISIBLE, collection.findViewById(R.id.layout_collection_cover).getVisibility());
        assertEquals("4", text(collection, R.id.tv_temples_count));
        // Assign and edit only report to the host, each naming the title of its own row.
        tap(single.findViewById(R.id.assign));
        assertEquals("Assign: Scales", report(host));
        tap(collection.findViewById(R.id.homework_edit_btn));
        assertEquals("Edit: Week", report(host));
    }

    @Test
    public void playlistCurrentRowTicksItsLesson() {
        // the signed-in account's playlist, whatever its id
        HostActivity host = open(data("", "", "'playlists': [{'musicPlaylistId': 'm7', 'userId': 's1', 'number': 1}, {'musicPlaylistId': 'm8', 'userId': 't1', 'number': 1}],"
                + "'playlistItems': [{'id': 'a', 'playlistId': 'm8', 'number': 2, 'lessonTitle': 'Boat', 'duration': '01:40'},"
                + " {'id': 'c', 'playlistId': 'm7', 'number': 1, 'lessonTitle': 'Not mine'},"
                + " {'id': 'b', 'playlistId': 'm8', 'number': 1, 'lessonTitle': 'Star',"
                + " 'audioPathList': [{'audioUrl': 'a1', 'duration': 60.5}, {'audioUrl': 'a2', 'duration': 65.2}]}]"), "Cells: playlist");
        // Rows 0 and 1 are items b and a of the teacher's playlist, in item number order.
        View current = row(host, 0), other = row(host, 1);
        // Item b has no duration string, so its time comes from its audio parts: 60.5 + 65.2 =
        // 125.7 seconds, shown as 02:05 with the fraction dropped.
        assertEquals("02:05", text(current, R.id.cell_playlist_duration));
        // Only the current row, the first, shows its tick box. The other row shows a zero-padded
        // index and its duration string as given.
        assertEquals(View.VISIBLE, current.findViewById(R.id.hn_checkbox).getVisibility());
        assertEquals(View.GONE, other.findViewById(R.id.hn_checkbox).getVisibility());
        assertEquals("02", text(other, R.id.cell_playlist_index));
        assertEquals("01:40", text(other, R.id.cell_playlist_duration));
        tap(current.findViewById(R.id.hn_checkbox));
        assertEquals("Ticked: 1", report(host));
        ListView list = host.findViewById(R.id.cells_list);
        // Clicking row 1 in the list makes it the current row, so its box shows once the row is
        // fetched and bound again.
        list.performItemClick(other, 1, 1);
        assertEquals(View.VISIBLE, row(host, 1).findViewById(R.id.hn_checkbox).getVisibility());
    }

    @Test
    public void remarkTemplatesTellTheHostAndShowTheirCourses() {
        // A system template and a custom one, both enabled. Only the custom one has courses: two,
        // of different course types.
        HostActivity host = open(data("", "", "'remarkTemplates': [{'templateId': 'r1', 'title': 'Preset', 'type': 'system', 'enable': true, 'vdoings': []},"
                + " {'templateId': 'r2', 'title': 'Piano', 'type': 'custom', 'enable': true, 'vdoings': [{'vdoingTitle': 'Rhythm'}],"
                + " 'courses': [{'courseTitle': 'Term 1', 'courseType': 'offline'}, {'courseTitle': 'Term 2', 'courseType': 'one_to_one_live'}]}]"),
                "Cells: remark templates");
        View preset = row(host, 0), own = row(host, 1);
        // The system template hides its edit icon, and the custom one counts its two courses.
        assertEquals(View.GONE, preset.findViewById(R.id.iv_edit).getVisibility());
        assertEquals("2 courses in all", text(own, R.id.tv_course_count));
        // The switch starts on because the template is enabled, so a tap reports Off for it.
        tap(own.findViewById(R.id.switch_enable));
        assertEquals("Off: Piano", report(host));
        tap(own.findViewById(R.id.iv_edit));
        assertEquals("Edit: Piano", report(host));
        // The row is fetched again before each later tap. The arrow opens a dialog that lists the
        // template's courses, with each course type shown as a readable label.
        tap(row(host, 1).findViewById(R.id.iv_arrow));
        View courses = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(JobHost.findByText(courses, "Term 2") != null);
        assertTrue(JobHost.findByText(courses, "One-to-one live") != null);
        tap(row(host, 1).findViewById(R.id.iv_del));
        assertEquals("Delete: Piano", report(host));
        // the host list only tells: the templates stay as they are
        assertTrue(Server.table("remarkTemplates").get("r2").get("enable").getAsBoolean());
        assertEquals(2, count(host));
    }

    @Test
    public void punchCardRowsTellTheHostWhatTheyAskFor() {
        // a punch card of the teacher's institution, whatever its id
        HostActivity host = open(data("", "", "'punchCards': [{'id': 'spring', 'userId': 's1', 'shareMode': 'check', 'tasks': ["
                + "{'taskId': 'k1', 'taskType': 'read', 'typeName': 'Reading', 'startDate': '2024-01-01', 'endDate': '2099-12-31'},"
                + "{'taskId': 'k2', 'taskType': 'record', 'typeName': 'Recording', 'startDate': '2024-01-01', 'endDate': '2099-12-31'},"
                + "{'taskId': 'k3', 'taskType': 'listen', 'typeName': 'Listening', 'startDate': '2024-01-01', 'endDate': '2024-01-31'},"
                + "{'taskId': 'k4', 'taskType': 'custom', 'typeName': 'Drawing', 'startDate': '2099-01-01', 'endDate': '2099-12-31'}]}],"
                + "'taskRecords': [{'id': 'r1', 'taskId': 'k1', 'userId': 's1', 'done': true, 'shared': true}]"), "Cells: punch card detail");
        // Rows follow task order. k1 has a done and shared record and the card's share mode is
        // check; k2 is current with no record; k3's end date has passed; k4's start date lies
        // ahead.
        View toCheck = row(host, 0), todo = row(host, 1), expired = row(host, 2), notStarted = row(host, 3);
        assertEquals("Done", text(toCheck, R.id.complete_detail_status));
        assertEquals("Shared", text(toCheck, R.id.share_detail_status));
        // Tapping a whole row reports what it asks for, chosen by the task's state: check for the
        // done task, do it for the open one.
        tap(toCheck);
        assertEquals("Check: Reading", report(host));
        // An open task with no record offers the do-it button and hides the share button.
        assertEquals(View.VISIBLE, todo.findViewById(R.id.todo_btn).getVisibility());
        assertEquals("Do it >>", text(todo, R.id.todo_btn));
        assertEquals(View.GONE, todo.findViewById(R.id.share_btn).getVisibility());
        tap(todo);
        assertEquals("Do it: Recording", report(host));
        tap(expired);
        assertEquals("Expired: Listening", report(host));
        // The not-started report carries no task name, unlike the reports of the other three
        // states.
        tap(notStarted);
        assertEquals("Not started: ", report(host));
    }

    @Test
    public void rankingSharesARowThroughTheShareSheet() {
        // Two weekly stats rows. The second student's 22 flowers outrank the first's 15, so that
        // student takes rank 1.
        HostActivity host = open(data("", "", "'studyStats': [{'id': 'a', 'userId': 's1', 'timeScope': 'week', 'flower': 15},"
                + " {'id': 'b', 'userId': 's2', 'timeScope': 'week', 'flower': 22}]"), "Cells: ranking");
        View first = row(host, 0);
        assertEquals("1", text(first, R.id.class_rank_range));
        assertEquals("Ben", text(first, R.id.class_rank_nickname));
        assertEquals("22", text(first, R.id.class_rank_score));
        // Row 1 is the first student, whose level comes from the user record that CellsHost.data
        // seeds.
        assertEquals("Lv3", text(row(host, 1), R.id.disguise_level));
        // Sharing a row opens the share sheet with a line naming nickname, rank, measure and time
        // scope. It also writes one study record for the ranked student.
        tap(first.findViewById(R.id.display_btn));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        assertTrue(JobHost.findByText(sheet.getWindow().getDecorView(), "Ben: No. 1 in flower this week") != null);
        assertEquals(1, Server.table("studyRecords").rows().where("userId", "s2").size());
    }

    @Test
    public void userTableReportsTheBoxAndOptions() {
        // CellsHost.data puts the extra part after a comma, so an unused key fills it when no
        // table is needed.
        HostActivity host = open(data("", "", "'x': []"), "Cells: users");
        View amy = row(host, 0);
        assertEquals("Amy", text(amy, R.id.hn_name_tv));
        // The class name comes from the group the student belongs to. Manager options show here
        // for an account whose role is groupAdmin.
        assertEquals("Piano", text(amy, R.id.tv_class_name));
        assertEquals(View.VISIBLE, amy.findViewById(R.id.ll_manager_option).getVisibility());
        // The box reports one user selected, and the class button reports the user whose row it
        // sits in.
        tap(amy.findViewById(R.id.hn_checkbox));
        assertEquals("Selected: 1", report(host));
        tap(amy.findViewById(R.id.ll_dispense_class));
        assertEquals("Assign class: Amy", report(host));
    }

    @Test
    public void classCircleLikesForRealAndOpensPictures() {
        // One moment with two pictures and five likes, none of them given yet by anyone. It is
        // read back from the server with the key "1".
        HostActivity host = open(data("", "", "'moments': [{'id': 1, 'userId': 's1', 'title': 'Concert', 'description': 'Well done',"
                + " 'date': '2024-05-04 16:00:00', 'pictureUrls': ['p1.jpg', 'p2.jpg'], 'likeCounts': 5, 'likedBy': [], 'commentCounts': 0}]"),
                "Cells: class circle");
        View moment = row(host, 0);
        assertEquals("Amy", text(moment, R.id.item_user_name));
        assertEquals("Well done", text(moment, R.id.item_user_content));
        // Unlike the other cells, liking writes to the server: the count goes from 5 to 6, and the
        // row, bound again, shows it followed by a space.
        tap(moment.findViewById(R.id.item_like_container));
        assertEquals(6, Server.table("moments").get("1").get("likeCounts").getAsInt());
        assertEquals("6 ", ((com.quanevan.tyty.inst.customView.ImageTextContainer) row(host, 0).findViewById(R.id.item_like_container))
                .getTextView().getText().toString());
        ListView list = host.findViewById(R.id.cells_list);
        // The picture grid is taken from the list's own child rather than a freshly made row.
        // Tapping the second picture opens the attachments screen at position 1.
        View pictures = list.getChildAt(0).findViewById(R.id.item_user_imgs);
        tap(((android.view.ViewGroup) pictures).getChildAt(1).findViewById(R.id.photolist_iv));
        Intent gallery = shadowOf(host).getNextStartedActivity();
        assertEquals(CustomAttachesActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals(1, gallery.getIntExtra("position", -1));
    }
}
