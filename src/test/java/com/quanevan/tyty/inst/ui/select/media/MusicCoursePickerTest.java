/*
 * Robolectric tests of the music course content picker as a group teacher sees it. The first test
 * taps a class in the list, picks that class's first share and checks that it reaches the host.
 * The second opens the "Series courses" tab and checks that series titles and a series book show.
 * Each test seeds its own fixture.
 */
package com.quanevan.tyty.inst.ui.select.media;

import static app.profile.JobHost.findByText;
import static app.profile.JobHost.openJob;
import static app.profile.JobHost.report;
import static app.profile.JobHost.seed;
import static app.profile.JobHost.settle;
import static com.quanevan.tyty.inst.ui.select.PickerFlow.pick;
import static com.quanevan.tyty.inst.ui.select.PickerFlow.returnResult;
import static com.quanevan.tyty.inst.ui.select.PickerFlow.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.quanevan.tyty.inst.app.HostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MusicCoursePickerTest {
    @Test
    public void aShareOfAPickedClassGoesBack() {
        // Only sh1 is shared to group g2, which t2 teaches; sh2 has no target, so after the class
        // is chosen the first item is "Minuet in G".
        seed("{'account': {'userId': 't2'}, 'institutions': [{'id': 'i1'}],"
                + "'users': [{'userId': 't2', 'role': 'groupTeacher', 'institutionId': 'i1'}],"
                + "'groups': [{'id': 'g2', 'title': 'Piano beginners', 'teacherId': 't2', 'memberIds': []}],"
                + "'shares': [{'shareId': 'sh1', 'userId': 't2', 'title': 'Minuet in G', 'date': '2024-05-02', 'shareType': 'group', 'targetId': 'g2'},"
                + " {'shareId': 'sh2', 'userId': 't2', 'title': 'Scales', 'date': '2024-05-03'}]}");
        HostActivity host = openJob("Choose music course content");
        Activity picker = started(host);
        // The same grid lookup used in other tests, cast to ListView here so that an item click
        // can be performed on it.
        ListView classes = (ListView) com.quanevan.tyty.inst.ui.select.PickerFlow.grid(picker.getWindow().getDecorView());
        // Clicking position 0 with a null view selects the first class, "Piano beginners"; settle
        // lets its shares load before the pick.
        classes.performItemClick(null, 0, 0);
        settle();
        pick(picker, 0);
        returnResult(host, picker);
        assertEquals("Chosen: Minuet in G", report(host));
    }

    @Test
    public void theSeriesCoursesTabListsTheFirstSeriesBooks() {
        // Two series each own one book via paidBookType; after the tab switch the test expects the
        // "Violin" series title and the Drums series' "Drum book", and it does not check "Violin
        // book".
        seed("{'account': {'userId': 't2'}, 'users': [{'userId': 't2', 'role': 'groupTeacher'}],"
                + "'courseSeries': [{'seriesId': 'sd', 'title': 'Drums'}, {'seriesId': 'sv', 'title': 'Violin'}],"
                + "'papers': [{'contentId': 'd1', 'title': 'Drum book', 'paidBookType': 'sd'}, {'contentId': 'v1', 'title': 'Violin book', 'paidBookType': 'sv'}]}");
        Activity picker = started(openJob("Choose music course content"));
        View page = picker.getWindow().getDecorView();
        findByText(page, "Series courses").performClick();
        settle();
        assertNotNull(findByText(page, "Violin"));
        assertNotNull(findByText(page, "Drum book"));
    }
}
