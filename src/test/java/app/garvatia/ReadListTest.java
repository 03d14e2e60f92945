/*
 * Robolectric tests of the expanding-material picker. The setup seeds an institution with the
 * HaiMaKnight paid-book feature on, an expand-material area of four modules, a GK purchase for t1
 * and three papers across GK, G1 and ArtKnowledge, then opens the job. One test reseeds and opens
 * a new job, replacing the setup's host, to check a separate amuseLearn case. The others use the
 * setup's page: a bought book reaches the host's report, a locked one only raises a toast.
 */
package app.garvatia;

import static app.profile.JobHost.findByText;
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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReadListTest {
    private HostActivity host;

    @Before
    public void openExpandingMaterial() {
        // "site" is a link module. The hk, att and art modules differ by moduleActionType. Only
        // HaiMaKnightGk is bought, so k3 (G1) and ak1 (ArtKnowledge) have no purchase for t1.
        seed("{\"account\":{\"userId\":\"t1\"},\"users\":[{\"userId\":\"t1\",\"nickname\":\"Ms Li\",\"institutionId\":\"i1\"}],"
                + "\"institutions\":[{\"id\":\"i1\",\"features\":{\"paidBook:HaiMaKnight\":true},\"homeTemplate\":{\"areas\":[{\"areaType\":\"manage_expandMaterial\",\"subassemblys\":["
                + "{\"moduleId\":\"hk\",\"itemTitle\":\"Haima Knight\",\"moduleActionType\":\"HaiMaKnight\",\"moduleApplyType\":\"teaching\"},"
                + "{\"moduleId\":\"site\",\"itemTitle\":\"Our website\",\"moduleApplyType\":\"link\"},"
                + "{\"moduleId\":\"att\",\"itemTitle\":\"Attainment\",\"moduleActionType\":\"attainment\",\"moduleApplyType\":\"teaching\"},"
                + "{\"moduleId\":\"art\",\"itemTitle\":\"Art knowledge\",\"moduleActionType\":\"ArtKnowledge\",\"moduleApplyType\":\"teaching\"}]}]}}],"
                + "\"paidContents\":[{\"id\":\"HaiMaKnightGk\",\"userIds\":[\"t1\"]}],"
                + "\"papers\":[{\"contentId\":\"k1\",\"title\":\"Knight GK: Sounds\",\"paidBookType\":\"HaiMaKnightGk\"},"
                + "{\"contentId\":\"k3\",\"title\":\"Knight G1: Stories\",\"paidBookType\":\"HaiMaKnightG1\"},"
                + "{\"contentId\":\"ak1\",\"title\":\"Colours of the world\",\"paidBookType\":\"ArtKnowledge\"}]}");
        host = openJob("Pick: expanding material");
    }

    @Test
    public void anAmuseLearnModuleSearchesItsBooksByTitle() {
        // This seed replaces the setup's data: one amuseLearn module, bought by t1, with two
        // papers.
        seed("{\"account\":{\"userId\":\"t1\"},\"users\":[{\"userId\":\"t1\",\"institutionId\":\"i1\"}],"
                + "\"institutions\":[{\"id\":\"i1\",\"homeTemplate\":{\"areas\":[{\"areaType\":\"manage_expandMaterial\",\"subassemblys\":["
                + "{\"moduleId\":\"al\",\"itemTitle\":\"Amuse learn\",\"moduleActionType\":\"amuseLearn\",\"moduleApplyType\":\"teaching\"}]}]}}],"
                + "\"paidContents\":[{\"id\":\"amuseLearn\",\"userIds\":[\"t1\"]}],"
                + "\"papers\":[{\"contentId\":\"a1\",\"title\":\"Fun sounds\",\"paidBookType\":\"amuseLearn\"},"
                + "{\"contentId\":\"a2\",\"title\":\"Fun words\",\"paidBookType\":\"amuseLearn\"}]}");
        // The page is reopened so that it reads the new seed, and the field is overwritten.
        host = openJob("Pick: expanding material");
        assertEquals(List.of("Fun sounds", "Fun words"), cells(host, R.id.base_title_bottom));
        tap(host.getWindow().getDecorView(), "Search");
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.input_et)).setText("words");
        tap(dialog, R.id.input_ok_btn);
        assertEquals(List.of("Fun words"), cells(host, R.id.base_title_bottom));
        tap(host.getWindow().getDecorView(), "Cancel");
        assertEquals(List.of("Fun sounds", "Fun words"), cells(host, R.id.base_title_bottom));
    }

    @Test
    public void pickABoughtBookOfTheFirstModule() {
        // The first module is Haima Knight, and only its bought GK paper is listed; the G1 paper
        // k3 does not appear.
        assertEquals(List.of("Knight GK: Sounds"), cells(host, R.id.base_title_bottom));
        pick(host, 0);
        assertEquals("Picked: Knight GK: Sounds", report(host));
    }

    @Test
    public void theMenuSkipsLinksAndHiddenModulesAndAnUnboughtSeriesStaysLocked() {
        View menuButton = findByText(host.getWindow().getDecorView(), "Modules");
        // The Modules button receives a raw down-then-up touch pair, and settle runs the pending
        // work so the popup exists.
        menuButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        menuButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        settle();
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        List<String> modules = new ArrayList<>();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) modules.add((String) menu.getAdapter().getItem(i));
        // The link module and the attainment module are left out, so two titles remain.
        assertEquals(List.of("Haima Knight", "Art knowledge"), modules);
        // Position 1 is "Art knowledge", whose single paper ak1 has no purchase.
        menu.performItemClick(null, 1, 1);
        settle();
        assertEquals(List.of("Colours of the world"), cells(host, R.id.base_title_bottom));
        pick(host, 0);
        assertEquals("This book is locked: it has not been bought", ShadowToast.getTextOfLatestToast());
        // The locked pick sends nothing to the host, so the report stays empty.
        assertEquals("", report(host));
    }
}
