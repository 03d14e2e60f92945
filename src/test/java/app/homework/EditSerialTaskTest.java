/*
 * Drives the serial homework editor through its screens under Robolectric. open seeds two serial
 * cards, opens the serial homework list through the launcher, taps the edit button on the row
 * whose text matches the title, and builds the editor activity from the intent that tap started.
 * Each test then changes fields through the editor's own views, saves or leaves, and reads the
 * card back from the server's workcells table with card. The assertions therefore check stored
 * data, not only the screen. setDays goes through the days input dialog, the same path a user
 * takes.
 */
package app.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;
import com.quanevan.tyty.inst.ui.homework.CreateCardPracticeActivity_V;
import com.quanevan.tyty.inst.ui.homework.EditTaskActivityNew_V;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.profile.JobHost;
import backend.Server;

/** The serial card editor, opened from the serial homework list: title, days, save, content, and the checks on them. */
@RunWith(RobolectricTestRunner.class)
public class EditSerialTaskTest {
    /**
     * Each test must call this first, because seeding replaces the server data. The title has to
     * equal a row's whole text, since findByText compares complete texts. If no row matches,
     * nothing is started and the test fails on the null intent.
     */
    private static CreateCardPracticeActivity_V open(String title) {
        // Card w4 has a remark and one record task, so its fields can be checked after loading.
        // Card w7 has no task settings, which is the case the preview test expects to be refused.
        JobHost.seed("{'account': {'userId': 't1'}, 'users': [{'userId': 't1', 'nickname': 'Ms Li', 'role': 'groupAdmin'}],"
                + "'workcells': [{'workcellId': 'w4', 'title': 'Spring songs', 'workcellType': 'serial', 'days': 10, 'validDays': 10, 'isCustom': true,"
                + " 'remark': 'For the choir', 'taskSettings': [{'taskType': 'record', 'taskTitle': 'Sing'}]},"
                + " {'workcellId': 'w7', 'title': 'Empty card', 'workcellType': 'serial', 'days': 5, 'validDays': 5, 'isCustom': true}]}");
        HostActivity host = JobHost.openJob("Homework: serial homework");
        ListView list = ((PullToRefreshListView) host.findViewById(R.id.assign_listview)).getRefreshableView();
        // A ListView creates its row views only on layout, so it is measured and laid out at 480
        // by 1600 first. Without this, getChildCount is zero and the loop below finds nothing.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        // Every visible row is searched. A matching row gets its edit button tapped, and tap
        // settles the main looper so the start request is recorded.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (JobHost.findByText(list.getChildAt(i), title) != null) JobHost.tap(list.getChildAt(i), R.id.workcell_edit);
        }
        // getNextStartedActivity removes the intent from Robolectric's queue, so it is read once
        // here and reused to build the editor.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(CreateCardPracticeActivity_V.class.getName(), started.getComponent().getClassName());
        // setup runs the editor through create, start and resume with the intent the list
        // produced, so the editor gets whatever extras the list put on it.
        CreateCardPracticeActivity_V editor = Robolectric.buildActivity(CreateCardPracticeActivity_V.class, started).setup().get();
        // Lets work the editor posted to the main looper run before any field is read.
        JobHost.settle();
        return editor;
    }

    /**
     * Taps the days text to open the days dialog, types the value and confirms. days is a string
     * so that tests can also enter refused values such as 0.
     */
    private static void setDays(CreateCardPracticeActivity_V editor, String days) {
        JobHost.tap(editor.findViewById(android.R.id.content), R.id.completed_days_num);
        // Takes the most recently shown dialog, so this must directly follow the tap that opened
        // it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input_et)).setText(days);
        JobHost.tap(dialog.getWindow().getDecorView(), R.id.input_ok_btn);
    }

    /**
     * Reads the card as the server stores it, so assertions check what a save actually wrote.
     */
    private static JsonObject card(String id) {
        return Server.table("workcells").require(id);
    }

    @Test
    public void aSerialCardIsEditedAndSavedFromTheList() {
        CreateCardPracticeActivity_V editor = open("Spring songs");
        EditText title = editor.findViewById(R.id.card_title_edit);
        assertEquals("Spring songs", title.getText().toString());
        assertEquals("For the choir", ((EditText) editor.findViewById(R.id.note_info_et)).getText().toString());
        assertEquals("10", ((TextView) editor.findViewById(R.id.completed_days_num)).getText().toString());
        title.setText("Summer songs");
        setDays(editor, "14");
        assertEquals("14", ((TextView) editor.findViewById(R.id.completed_days_num)).getText().toString());
        // Saving writes both the new title and the new day count, 14 replacing the seeded 10, and
        // then finishes the editor.
        JobHost.tap(editor.findViewById(android.R.id.content), R.id.btn_save);
        assertEquals("Summer songs", card("w4").get("title").getAsString());
        assertEquals(14, card("w4").get("days").getAsInt());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void badDaysAndAnEmptyTitleAreRefused() {
        CreateCardPracticeActivity_V editor = open("Spring songs");
        // Entering 0 shows a toast and the shown days stay at the seeded 10, so the value is
        // checked before it is displayed.
        setDays(editor, "0");
        assertEquals("The days must be a whole number above 0", ShadowToast.getTextOfLatestToast());
        assertEquals("10", ((TextView) editor.findViewById(R.id.completed_days_num)).getText().toString());
        ((EditText) editor.findViewById(R.id.card_title_edit)).setText(" ");
        // A title that is a single space is refused like an empty one. The stored title stays
        // unchanged and the editor stays open.
        JobHost.tap(editor.findViewById(android.R.id.content), R.id.btn_save);
        assertEquals("Please enter a name", ShadowToast.getTextOfLatestToast());
        assertEquals("Spring songs", card("w4").get("title").getAsString());
        assertFalse(editor.isFinishing());
    }

    @Test
    public void leavingWithUnsavedChangesAsksAndThenSavesThem() {
        CreateCardPracticeActivity_V editor = open("Spring songs");
        ((EditText) editor.findViewById(R.id.card_explain_edit)).setText("Songs for May");
        // Going back with an edited description does not finish at once. A dialog asks first, and
        // only its OK saves the description to the card and then finishes.
        editor.onBackPressed();
        JobHost.settle();
        assertFalse(editor.isFinishing());
        JobHost.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK");
        assertEquals("Songs for May", card("w4").get("desc").getAsString());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void previewNeedsContentAndContentByHandOpensItsEditor() {
        CreateCardPracticeActivity_V editor = open("Empty card");
        View content = editor.findViewById(android.R.id.content);
        // Preview on a card with no task settings shows a toast instead of opening anything.
        JobHost.tap(content, R.id.btn_preview);
        assertEquals("Add the card's content first", ShadowToast.getTextOfLatestToast());
        JobHost.tap(content, R.id.hand_btn);
        // Choosing content by hand stores the model custom on the card before any kind is picked
        // from the list dialog.
        assertEquals("custom", card("w7").get("workcellModel").getAsString());
        AlertDialog kinds = (AlertDialog) ShadowDialog.getLatestDialog();
        // Clicking the first kind starts the task editor and passes the card id w7 as its
        // workcellId extra.
        shadowOf(kinds.getListView()).performItemClick(0);
        JobHost.settle();
        Intent started = shadowOf(editor).getNextStartedActivity();
        assertEquals(EditTaskActivityNew_V.class.getName(), started.getComponent().getClassName());
        assertEquals("w7", started.getStringExtra("workcellId"));
    }
}
