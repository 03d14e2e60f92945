/*
 * These tests cover custom tasks on both sides: a teacher writing and saving a new one in its
 * editor, and a student reading one from a plan on a page or in a popup. Editor tests open the
 * "new custom task" job, follow PickerFlow into the hosted editor, and fill its fields. They then
 * tap save and read the new row back from the server's "agcs" table. Attachments are added through
 * the attach dialog and the book picker, with PickerFlow carrying the picked result back. Reader
 * tests seed PLAN_TASK or a variant of it, then check which activity each tap starts and what
 * extras it carries.
 */
package com.quanevan.tyty.inst.ui.homework.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.AudioPlayingActivity;
import com.quanevan.tyty.inst.app.HostActivity;
import com.quanevan.tyty.inst.ui.homework.custom.dotask.DoCustomTaskNewActivity;
import com.quanevan.tyty.inst.ui.select.PickerFlow;
import com.quanevan.tyty.inst.ui.select.media.SelectBookActivity_H;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import app.profile.JobHost;
import backend.Server;

/** A new custom task written and saved in its editor; a plan's custom task read by its student, on a page and in the popup. */
@RunWith(RobolectricTestRunner.class)
public class CustomTaskTest {
    /**
     * The fragment has no outer braces, so each seed wraps it and can append more top-level keys
     * after a comma. The exam-paper test swaps the institutions array by plain text replacement,
     * which only works while that text matches exactly.
     */
    private static final String ACCOUNT = "'account': {'userId': 't1'}, 'institutions': [{'id': 'i1'}],"
            + " 'users': [{'userId': 't1', 'nickname': 'Ms Li', 'role': 'groupAdmin', 'institutionId': 'i1'}]";

    @Test
    public void aNewTaskIsWrittenAndSaved() {
        JobHost.seed("{" + ACCOUNT + "}");
        HostActivity caller = JobHost.openJob("Homework: new custom task");
        // The job starts the editor rather than showing it, so the started activity is taken from
        // the caller.
        HostActivity host = (HostActivity) PickerFlow.started(caller);
        ((EditText) host.findViewById(R.id.custom_task_title_editv)).setText("Draw a violin");
        // "Draw a violin" is 13 characters long, and the counter shows that length against a limit
        // of 20.
        assertEquals("13/20", ((TextView) host.findViewById(R.id.custom_task_title_count)).getText().toString());
        ((EditText) host.findViewById(R.id.custom_task_text_desc_edt)).setText("Draw it from the side.");
        JobHost.tap(host.findViewById(android.R.id.content), R.id.custom_task_save);
        // The seed has no agcs rows, so the saved task is the first one.
        JsonObject saved = Server.table("agcs").rows().list.get(0);
        assertEquals("Draw a violin", saved.get("title").getAsString());
        assertEquals("t1", saved.get("userId").getAsString());
        // The description is stored as the first item of the first page, typed PageText.
        JsonObject text = saved.getAsJsonArray("pages").get(0).getAsJsonObject().getAsJsonArray("items").get(0).getAsJsonObject();
        assertEquals("PageText", text.get("fileType").getAsString());
        assertEquals("Draw it from the side.", text.get("content").getAsString());
        // The editor's result goes back to the caller, which reports the new task's contentId.
        PickerFlow.returnResult(caller, host);
        assertEquals("Saved: task " + saved.get("contentId").getAsString(), JobHost.report(caller));
    }

    @Test
    public void anExamPaperPickedInTheLibraryIsAttachedAndSaved() {
        // the picker's read-area tab stands on the institution's read area
        JobHost.seed("{" + ACCOUNT.replace("[{'id': 'i1'}]", "[{'id': 'i1', 'homeTemplate': {'areas': [{'areaType': 'manage_readArea', 'subassemblys': [{'moduleId': 'stories', 'itemTitle': 'Stories', 'moduleApplyType': 'singleCategory'}]}]}}]")
                + ", 'categories': [{'id': 'e1', 'title': 'Unit tests', 'categoryType': 'exam_inst'}],"
                + " 'papers': [{'contentId': 'ep1', 'title': 'Unit 1 test', 'categoryId': 'e1', 'contentType': 'ExaminationPaper'}]}");
        // Read storage permission is granted before the attach flow runs, as in the next test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        HostActivity host = (HostActivity) PickerFlow.started(JobHost.openJob("Homework: new custom task"));
        ((EditText) host.findViewById(R.id.custom_task_title_editv)).setText("Unit test");
        JobHost.tap(host.getWindow().getDecorView(), R.id.custom_task_add_attaches);
        // "Lesson" in the attach dialog starts the book picker.
        JobHost.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Lesson");
        Activity picker = PickerFlow.started(host);
        JobHost.tap(picker.getWindow().getDecorView(), "Exam paper library");
        // Row 0 is ep1, the only paper in the seeded exam category.
        PickerFlow.pick(picker, 0);
        PickerFlow.returnResult(host, picker);
        JobHost.tap(host.findViewById(android.R.id.content), R.id.custom_task_save);
        // The picked paper is saved as the task's first attachment, keeping its contentId and
        // contentType.
        JsonObject attach = Server.table("agcs").rows().list.get(0).getAsJsonArray("attachs").get(0).getAsJsonObject();
        assertEquals("ep1", attach.get("contentId").getAsString());
        assertEquals("ExaminationPaper", attach.get("contentType").getAsString());
    }

    @Test
    public void theLessonPickerOpensForAnInstitutionWithoutAReadArea() {
        // no read area in the institution's template, and no attainment or word books
        JobHost.seed("{" + ACCOUNT + "}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        HostActivity host = (HostActivity) PickerFlow.started(JobHost.openJob("Homework: new custom task"));
        JobHost.tap(host.getWindow().getDecorView(), R.id.custom_task_add_attaches);
        JobHost.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Lesson");
        Activity picker = PickerFlow.started(host);
        // Without a read area the picker is still the book picker, showing the exam paper tab but
        // no reading-area tab.
        assertEquals(SelectBookActivity_H.class, picker.getClass());
        assertNotNull(JobHost.findByText(picker.getWindow().getDecorView(), "Exam paper library"));
        assertNull(JobHost.findByText(picker.getWindow().getDecorView(), "Reading area"));
    }

    /** A plan whose custom task has a text, a photo and a lesson attached. */
    private static final String PLAN_TASK = "{" + ACCOUNT + ", 'workcells': [{'workcellId': 'w7', 'title': 'Draw and tell', 'workcellType': 'plan',"
            + " 'taskSettings': [{'id': 't9', 'taskType': 'custom', 'contentType': 'CustomTask', 'contentId': 'agc1'}]}],"
            + " 'lessons': [{'lessonId': 'l1', 'title': 'Little Bear wakes up', 'audioUrl': 'wake.mp3', 'hasAudio': true}],"
            + " 'agcs': [{'contentId': 'agc1', 'contentType': 'CustomTask', 'title': 'Draw your instrument', 'userId': 't1',"
            + " 'pages': [{'items': [{'fileType': 'PageText', 'content': 'Draw your instrument.'},"
            + " {'fileType': 'PagePhoto', 'contentUrl': 'http://files.example/violin.png'}]}],"
            + " 'attachs': [{'contentId': 'l1', 'contentType': 'EduLesson', 'title': 'Little Bear wakes up'}], 'assets': []}]}";

    @Test
    public void aPlansCustomTaskIsReadThenDone() {
        JobHost.seed(PLAN_TASK);
        HostActivity host = JobHost.openJob("Homework: a custom task of a plan");
        assertNotNull(JobHost.findByText(host.findViewById(android.R.id.content), "Draw your instrument."));
        RecyclerView attaches = host.findViewById(R.id.custom_task_attaches_recyclerview);
        // The lesson is the plan task's only attachment, so the list holds one row.
        assertEquals(1, attaches.getAdapter().getItemCount());
        attaches.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.custom_attach_image).performClick();
        // The player starts asynchronously, so the test polls until an activity has been started.
        JobHost.await(() -> shadowOf(host).peekNextStartedActivity() != null);
        // No toast means the lesson opened without an error message.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        Intent player = shadowOf(host).getNextStartedActivity();
        assertEquals(AudioPlayingActivity.class.getName(), player.getComponent().getClassName());
        // The player is handed recording, sharing and scoring all switched off.
        assertTrue(player.getStringArrayListExtra("handed").containsAll(Arrays.asList("Record: false", "Share: false", "Score: false")));
        // The do button moves on to the task's answering page.
        JobHost.tap(host.findViewById(android.R.id.content), R.id.do_custom_task_btn);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(DoCustomTaskNewActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void aPlansCustomTaskIsReadInThePopupAndItsPhotoOpens() {
        JobHost.seed(PLAN_TASK);
        HostActivity host = JobHost.openJob("Homework: a custom task of a plan, in a popup");
        // The popup is reached through the application's latest popup window rather than the
        // host's views.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("Draw your instrument", ((TextView) popup.findViewById(R.id.custom_task_title_editv)).getText().toString());
        assertNotNull(JobHost.findByText(popup, "Draw your instrument."));
        RecyclerView attaches = popup.findViewById(R.id.custom_task_attaches_recyclerview);
        assertEquals(1, attaches.getAdapter().getItemCount());
        RecyclerView photos = popup.findViewById(R.id.rv_photo);
        // Position 0 of the photo list is the task's one PagePhoto item.
        photos.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(CustomAttachesActivity.class.getName(), started.getComponent().getClassName());
        // The viewer is handed the photos as a serializable AttachList, whose first entry is that
        // photo's contentUrl.
        CustomAttachesActivity.AttachList shown = (CustomAttachesActivity.AttachList) started.getSerializableExtra("attaches");
        assertEquals("http://files.example/violin.png", shown.get(0).url);
    }

    @Test
    public void theSecondOfTwoLocalPhotosOpensOnItself() {
        // The replacement puts two local photos where the lesson attachment was, so the attach
        // list now has two photo rows.
        JobHost.seed(PLAN_TASK.replace("{'contentId': 'l1', 'contentType': 'EduLesson', 'title': 'Little Bear wakes up'}",
                "{'fileType': 'PagePhoto', 'contentUrl': 'cat.png'}, {'fileType': 'PagePhoto', 'contentUrl': 'dog.png'}"));
        HostActivity host = JobHost.openJob("Homework: a custom task of a plan");
        RecyclerView attaches = host.findViewById(R.id.custom_task_attaches_recyclerview);
        // The second row, dog.png, is tapped.
        attaches.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.custom_attach_image).performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        // Only the tapped photo is passed, so it sits at index 0 of the list.
        assertEquals("dog.png", ((CustomAttachesActivity.AttachList) started.getSerializableExtra("attaches")).get(0).url);
        Activity viewer = Robolectric.buildActivity(CustomAttachesActivity.class, started).setup().get();
        // The viewer counts the single photo it was given, so it shows "1 / 1".
        assertEquals("1 / 1", ((TextView) viewer.findViewById(R.id.attaches_index)).getText().toString());
    }
}
