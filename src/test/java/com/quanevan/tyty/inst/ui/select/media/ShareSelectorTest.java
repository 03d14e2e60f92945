package com.quanevan.tyty.inst.ui.select.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quanevan.service.social.model.LSCategory;
import com.quanevan.service.social.model.SShare;
import com.quanevan.tyty.inst.ui.select.media.iListener.eShowSelectType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.profile.JobHost;
import callback.FinishCallback;
import selection.CourseProvider;
import views.SelectView;

/** The exam-category share selection: categories in order, picks counted by share id. */
@RunWith(RobolectricTestRunner.class)
public class ShareSelectorTest {
    static final String DATA = "{'account': {'userId': 't1'}, 'institutions': [{'id': 'i1'}],"
            + "'users': [{'userId': 't1', 'role': 'groupAdmin', 'institutionId': 'i1'}],"
            + "'categories': [{'id': 'e2', 'title': 'Term tests', 'categoryType': 'exam_inst', 'index': 1},"
            + " {'id': 'e1', 'title': 'Unit tests', 'categoryType': 'exam_inst', 'index': 0},"
            + " {'id': 'c1', 'title': 'Picture books', 'index': 0}]}";

    private final List<String> shown = new ArrayList<>();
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
        selector.loadCategories(ok -> loaded[0] = ok);
        JobHost.settle();
        assertTrue(loaded[0]);
        assertArrayEquals(new String[]{"Unit tests", "Term tests"}, selector.getCategoryTitles());
        assertEquals("Unit tests", shown.get(0));

        selector.toggleShare(share("x"));
        assertTrue(selector.isSelected(share("x")));
        selector.toggleShare(share("x"));
        assertFalse(selector.isSelected(share("x")));
        assertEquals(2, sent.size());
    }
}
