/*
 * Robolectric tests of the reading-area picker. The setup seeds a backend with one institution
 * whose read area holds three modules, gives two categories to the "attainment" module, and opens
 * the job. Each test then drives the screen through the shared helpers: tap presses by visible
 * text, cells reads the titles of the shown grid, pick chooses a cell and report reads what the
 * host received. Every test begins from the activity that the setup opened.
 */
package app.garvatia;

import static app.profile.JobHost.openJob;
import static app.profile.JobHost.report;
import static app.profile.JobHost.seed;
import static app.profile.JobHost.settle;
import static app.profile.JobHost.tap;
import static com.quanevan.tyty.inst.ui.select.PickerFlow.cells;
import static com.quanevan.tyty.inst.ui.select.PickerFlow.pick;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CategoryReadTest {
    private HostActivity host;

    @Before
    public void openReadingArea() {
        // "site" is a link module and "stories" is a single-category module that owns no
        // categories. Papers b5 and b7 belong to c4 (Words) and b6 to c5 (Numbers), so the page
        // opens on two titles in the first tab.
        seed("{\"account\":{\"userId\":\"t1\"},\"users\":[{\"userId\":\"t1\",\"nickname\":\"Ms Li\",\"institutionId\":\"i1\"}],"
                + "\"institutions\":[{\"id\":\"i1\",\"homeTemplate\":{\"areas\":[{\"areaType\":\"manage_readArea\",\"subassemblys\":["
                + "{\"moduleId\":\"attainment\",\"itemTitle\":\"Literacy\",\"moduleApplyType\":\"teaching\"},"
                + "{\"moduleId\":\"site\",\"itemTitle\":\"Our website\",\"moduleApplyType\":\"link\"},"
                + "{\"moduleId\":\"stories\",\"itemTitle\":\"Stories\",\"moduleApplyType\":\"singleCategory\"}]}]}}],"
                + "\"categories\":[{\"id\":\"c4\",\"title\":\"Words\",\"moduleId\":\"attainment\"},{\"id\":\"c5\",\"title\":\"Numbers\",\"moduleId\":\"attainment\"}],"
                + "\"papers\":[{\"contentId\":\"b5\",\"title\":\"Word cards\",\"categoryId\":\"c4\",\"searchType\":\"book\"},"
                + "{\"contentId\":\"b7\",\"title\":\"Word games\",\"categoryId\":\"c4\",\"searchType\":\"book\"},"
                + "{\"contentId\":\"b6\",\"title\":\"Counting\",\"categoryId\":\"c5\",\"searchType\":\"book\"}]}");
        // The data is seeded before the job opens, as in every test here.
        host = openJob("Pick: reading area books");
    }

    private View screen() {
        return host.getWindow().getDecorView();
    }

    @Test
    public void pickABookOfACategorysTab() {
        // The first tab is Words (c4), and its papers are listed in seed order.
        assertEquals(List.of("Word cards", "Word games"), cells(host, R.id.base_title_bottom));
        // Switching to the Numbers tab leaves only c5's single paper, so pick index 0 is
        // "Counting".
        tap(screen(), "Numbers");
        assertEquals(List.of("Counting"), cells(host, R.id.base_title_bottom));
        pick(host, 0);
        assertEquals("Picked: Counting", report(host));
    }

    @Test
    public void theMenuListsTheReadModulesAndAModuleWithoutCategoriesGetsOneTab() {
        View categories = app.profile.JobHost.findByText(screen(), "Categories");
        // The Categories button receives a raw down-then-up touch pair at (0,0), and settle then
        // runs the pending work so the popup exists.
        categories.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        categories.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        settle();
        // The newest popup window holds the module menu as a ListView, and its adapter items are
        // the module titles.
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        List<String> modules = new ArrayList<>();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) modules.add((String) menu.getAdapter().getItem(i));
        // The link module "Our website" is absent, so only the two readable modules remain.
        assertEquals(List.of("Literacy", "Stories"), modules);
        // Position 1 is "Stories", which has no categories. Its one tab shows all three papers:
        // both of c4's, then c5's.
        menu.performItemClick(null, 1, 1);
        settle();
        assertEquals(List.of("Word cards", "Word games", "Counting"), cells(host, R.id.base_title_bottom));
    }

    @Test
    public void searchTheShownTabThenCancelIt() {
        tap(screen(), "Search");
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.input_et)).setText("games");
        tap(dialog, R.id.input_ok_btn);
        assertEquals(List.of("Word games"), cells(host, R.id.base_title_bottom));
        // Cancel drops the filter and brings back the tab's full list.
        tap(screen(), "Cancel");
        assertEquals(List.of("Word cards", "Word games"), cells(host, R.id.base_title_bottom));
    }
}
