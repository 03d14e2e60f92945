/*
 * Tests share selection for exam categories in two ways. The first builds a ShareSelector over a
 * recording SelectView and a multi-select CourseProvider. It checks that only exam_inst categories
 * load, sorted by index, and that toggling a share twice selects and then deselects it by shareId,
 * with both toggles sent to the provider. The second drives the homework editor's attachment
 * picker into its exam paper library and reads the picked marks on the grid cells as it moves
 * between categories.
 */
package com.quanevan.tyty.inst.ui.select.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quanevan.service.social.model.LSCategory;
import com.quanevan.service.social.model.SShare;
import com.quanevan.tyty.inst.ui.select.media.iListener.eShowSelectType;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;
import com.quanevan.tyty.inst.ui.select.PickerFlow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.profile.JobHost;
import callback.FinishCallback;
import selection.CourseProvider;
import views.SelectView;

/** The exam-category share selection: categories in order, picks counted by share id. */
@RunWith(RobolectricTestRunner.class)
public class ShareSelectorTest {
    /**
     * e2 is listed before e1 but has the higher index, and c1 has no exam_inst type, so the
     * expected titles are e1's then e2's, with c1 left out.
     */
    static final String DATA = "{'account': {'userId': 't1'}, 'institutions': [{'id': 'i1'}],"
            + "'users': [{'userId': 't1', 'role': 'groupAdmin', 'institutionId': 'i1'}],"
            + "'categories': [{'id': 'e2', 'title': 'Term tests', 'categoryType': 'exam_inst', 'index': 1},"
            + " {'id': 'e1', 'title': 'Unit tests', 'categoryType': 'exam_inst', 'index': 0},"
            + " {'id': 'c1', 'title': 'Picture books', 'index': 0}]}";

    /**
     * Titles the selector asked the view to show, in call order.
     */
    private final List<String> shown = new ArrayList<>();
    /**
     * Share ids passed to the provider's selectShare, one entry per call, including calls that
     * deselect.
     */
    private final List<String> sent = new ArrayList<>();

    private ShareSelector selector() {
        SelectView view = new SelectView() {
            @Override
            public void showCategory(LSCategory category) {
                shown.add(category.title);
            }

            @Override
            public void reload() {
            }
        };
        // The stub provider accepts every selectShare, refuses every selectShareMedia and reports
        // multi-select, so it never blocks a toggle.
        CourseProvider provider = new CourseProvider() {
            @Override
            public eShowSelectType getShowSelectType() {
                return null;
            }

            @Override
            public boolean selectShare(SShare share, FinishCallback callback) {
                sent.add(share.shareId);
                return true;
            }

            @Override
            public boolean selectShareMedia(SShare share, FinishCallback callback) {
                return false;
            }

            @Override
            public boolean isMultiSelect() {
                return true;
            }
        };
        return new ShareSelector(view, provider);
    }

    /**
     * Builds a fresh SShare that carries only an id; the test passes separate instances with the
     * same id, so selection must match by shareId rather than by object identity.
     */
    private static SShare share(String id) {
        SShare share = new SShare();
        share.shareId = id;
        return share;
    }

    @Test
    public void categoriesLoadInOrderAndPicksCountByShareId() {
        JobHost.seed(DATA);
        ShareSelector selector = selector();
        boolean[] loaded = {false};
        // The callback flag is checked only after settle, since the load can finish after
        // loadCategories returns.
        selector.loadCategories(ok -> loaded[0] = ok);
        JobHost.settle();
        assertTrue(loaded[0]);
        assertArrayEquals(new String[]{"Unit tests", "Term tests"}, selector.getCategoryTitles());
        // After loading, the first category in sorted order is the one handed to the view.
        assertEquals("Unit tests", shown.get(0));

        selector.toggleShare(share("x"));
        assertTrue(selector.isSelected(share("x")));
        selector.toggleShare(share("x"));
        assertFalse(selector.isSelected(share("x")));
        // Two toggles of separate instances with id x select and then deselect it, and each toggle
        // still reaches selectShare, which gives two sent entries.
        assertEquals(2, sent.size());
    }

    /** Whether each cell of the shown grid is marked picked. */
    private static List<Boolean> marks(Activity picker) {
        AbsListView grid = PickerFlow.grid(picker.getWindow().getDecorView());
        List<Boolean> marks = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Each cell view is built fresh from the adapter with no recycled view, and counts as
            // marked when its collect_btn is visible.
            marks.add(grid.getAdapter().getView(i, null, grid).findViewById(R.id.collect_btn).getVisibility() == View.VISIBLE);
        }
        return marks;
    }

    @Test
    public void theExamLibraryOfAMultiPickMarksPicksAcrossCategoriesAndTakesThemBack() {
        // Rewrites the shared seed in two places. The institution gains a home template with a
        // single-category stories module. Three exam papers are inserted ahead of the categories:
        // two in e1 (shares s1, s2) and one in e2 (share s9).
        JobHost.seed(DATA.replace("'institutions': [{'id': 'i1'}]", "'institutions': [{'id': 'i1', 'homeTemplate': {'areas': [{'areaType': 'manage_readArea',"
                + " 'subassemblys': [{'moduleId': 'stories', 'itemTitle': 'Stories', 'moduleApplyType': 'singleCategory'}]}]}}]").replace("'categories': [", "'papers': [{'contentId': 'ep1', 'shareId': 's1', 'title': 'Unit 1 test', 'categoryId': 'e1', 'contentType': 'ExaminationPaper'},"
                + " {'contentId': 'ep2', 'shareId': 's2', 'title': 'Unit 2 test', 'categoryId': 'e1', 'contentType': 'ExaminationPaper'},"
                + " {'contentId': 'ep9', 'shareId': 's9', 'title': 'Spring term test', 'categoryId': 'e2', 'contentType': 'ExaminationPaper'}],"
                + " 'categories': ["));
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // This job's first started activity is itself a HostActivity, the custom-task editor; its
        // attach button opens a dialog whose Lesson entry starts the picker.
        HostActivity editor = (HostActivity) PickerFlow.started(JobHost.openJob("Homework: new custom task"));
        JobHost.tap(editor.getWindow().getDecorView(), R.id.custom_task_add_attaches);
        JobHost.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Lesson");
        Activity picker = PickerFlow.started(editor);
        JobHost.tap(picker.getWindow().getDecorView(), "Exam paper library");
        // The library opens on e1, first by index, and picking cell 1 marks only the second paper.
        PickerFlow.pick(picker, 1);
        assertEquals(List.of(false, true), marks(picker));
        JobHost.tap(picker.getWindow().getDecorView(), "Term tests");
        PickerFlow.pick(picker, 0);
        // Under e2, picking its only paper marks it, while the e1 pick is kept in the background.
        assertEquals(List.of(true), marks(picker));
        JobHost.tap(picker.getWindow().getDecorView(), "Unit tests");
        // Going back to Unit tests still shows the earlier pick, so picks survive category
        // switches.
        assertEquals(List.of(false, true), marks(picker));
        PickerFlow.pick(picker, 1);
        // Picking the marked cell again takes it back and clears its mark, leaving nothing marked
        // in e1.
        assertEquals(List.of(false, false), marks(picker));
    }
}
