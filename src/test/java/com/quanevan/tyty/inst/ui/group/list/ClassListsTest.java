/*
 * Checks the "Class lists" job under Robolectric for two roles, using one data template whose
 * account user is filled in by each test. An admin of institution i1 gets an "All classes" heading
 * and both of i1's classes but not i2's, and picking a row reports that class. A teacher gets no
 * such heading, sees only its own class, and a search narrows that list. The shown helper walks
 * the window's view tree to find the visible list and the search dialog's field.
 */
package com.quanevan.tyty.inst.ui.group.list;

import static app.profile.JobHost.findByText;
import static app.profile.JobHost.openJob;
import static app.profile.JobHost.report;
import static app.profile.JobHost.seed;
import static app.profile.JobHost.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.profile.JobHost;

@RunWith(RobolectricTestRunner.class)
public class ClassListsTest {
    /**
     * The %s is the signed-in user. t1 is the admin and t2 a teacher at i1, and t9 teaches at i2.
     * Groups g1, g2 and g9 belong to t1, t2 and t9 in turn.
     */
    private static final String DATA = "{'account': {'userId': '%s'}, 'institutions': [{'id': 'i1'}, {'id': 'i2'}],"
            + "'users': [{'userId': 't1', 'role': 'groupAdmin', 'institutionId': 'i1'},"
            + " {'userId': 't2', 'role': 'groupTeacher', 'institutionId': 'i1'},"
            + " {'userId': 't9', 'role': 'groupTeacher', 'institutionId': 'i2'}],"
            + "'groups': [{'id': 'g1', 'title': 'Piano beginners', 'teacherId': 't1', 'memberIds': ['s1', 's2']},"
            + " {'id': 'g2', 'title': 'English reading', 'teacherId': 't2', 'memberIds': ['s2']},"
            + " {'id': 'g9', 'title': 'Chess club', 'teacherId': 't9', 'memberIds': []}]}";

    /** The first view of the type that shows, under the root. */
    private static <T extends View> T shown(View root, Class<T> type) {
        // The root is tested before its children, so a matching root wins. isShown also needs
        // every ancestor to be visible, so views inside hidden containers are passed over.
        if (type.isInstance(root) && root.isShown()) return type.cast(root);
        if (root instanceof ViewGroup) {
            // The search is depth first in child order, and the first hit ends it. When nothing
            // matches, null comes back up the tree.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = shown(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static ListView shownList(HostActivity host) {
        // Searching from the decor view covers the whole window. If two lists are shown, the first
        // in tree order is returned.
        return shown(host.getWindow().getDecorView(), ListView.class);
    }

    @Test
    public void anAdminPicksOneOfTheInstitutionsClasses() {
        seed(String.format(DATA, "t1"));
        HostActivity host = openJob("Class lists");
        assertNotNull(findByText(host.getWindow().getDecorView(), "All classes"));
        ListView list = shownList(host);
        // Two rows are i1's classes, g1 and g2; g9 is at i2 and must not appear.
        assertEquals(2, list.getCount());
        assertNull(findByText(list, "Chess club"));
        // The null view is allowed. Position and id 1 pick the second row, which the assertion
        // below expects to be English reading.
        list.performItemClick(null, 1, 1);
        settle();
        assertEquals("Class: English reading", report(host));
    }

    @Test
    public void aTeacherSeesOnlyItsOwnClassesAndSearchesThem() {
        seed(String.format(DATA, "t2"));
        HostActivity host = openJob("Class lists");
        assertNull(findByText(host.getWindow().getDecorView(), "All classes"));
        // t2 teaches only g2.
        assertEquals(1, shownList(host).getCount());
        JobHost.tap(host.getWindow().getDecorView(), "Search");
        Dialog search = ShadowDialog.getLatestDialog();
        // "Piano" matches only g1's title, which t2 does not teach, so filtering t2's one class
        // leaves no rows.
        shown(search.getWindow().getDecorView(), EditText.class).setText("Piano");
        JobHost.tap(search.getWindow().getDecorView(), "OK");
        assertEquals(0, shownList(host).getCount());
    }
}
