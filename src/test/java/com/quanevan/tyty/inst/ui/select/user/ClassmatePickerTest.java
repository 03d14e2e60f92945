/*
 * Covers the classmate picker used to choose students for a course. The seed gives teacher t1
 * three students in institution i1, two of them in group g1, and a live student limit of 6. The
 * tests pick from the all-students list and go through a class into a nested picker whose result
 * is forwarded. A third test starts the picker for a one-to-many live course to check the limit in
 * its title.
 */
package com.quanevan.tyty.inst.ui.select.user;

import static app.profile.JobHost.findByText;
import static app.profile.JobHost.openJob;
import static app.profile.JobHost.report;
import static app.profile.JobHost.seed;
import static app.profile.JobHost.settle;
import static app.profile.JobHost.tap;
import static com.quanevan.tyty.inst.ui.select.PickerFlow.cells;
import static com.quanevan.tyty.inst.ui.select.PickerFlow.pick;
import static com.quanevan.tyty.inst.ui.select.PickerFlow.returnResult;
import static com.quanevan.tyty.inst.ui.select.PickerFlow.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.quanevan.service.social.model.course.SCourseArgu;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ClassmatePickerTest {
    @Before
    public void seedServer() {
        seed("{'account': {'userId': 't1'}, 'institutions': [{'id': 'i1', 'instExtendConfig': {'liveStudentUpperLimit': 6}}],"
                + "'users': [{'userId': 't1', 'nickname': 'Ms Li', 'role': 'groupAdmin', 'institutionId': 'i1'},"
                + " {'userId': 's1', 'nickname': 'Amy', 'role': 'groupMember', 'institutionId': 'i1'},"
                + " {'userId': 's2', 'nickname': 'Ben', 'role': 'groupMember', 'institutionId': 'i1'},"
                + " {'userId': 's3', 'nickname': 'Cara', 'role': 'groupMember', 'institutionId': 'i1'}],"
                + "'groups': [{'id': 'g1', 'title': 'Piano beginners', 'teacherId': 't1', 'memberIds': ['s1', 's2']}]}");
    }

    @Test
    public void pickSeveralOfAllStudents() {
        HostActivity host = openJob("Choose students for a course");
        Activity picker = started(host);
        // Only groupMember users are listed, so the teacher is absent, and they appear in the
        // order s1, s2, s3.
        assertEquals(List.of("Amy", "Ben", "Cara"), cells(picker, R.id.user_grid_name));
        pick(picker, 2);
        pick(picker, 0);
        pick(picker, 1);
        // The second pick of cell 1 takes that student back out.
        pick(picker, 1);
        tap(picker.getWindow().getDecorView(), "Done");
        returnResult(host, picker);
        // The report keeps pick order, third student first, and leaves out the student taken back.
        assertEquals("Chosen: Cara, Amy", report(host));
    }

    @Test
    public void pickInAClassAndTheChoiceIsForwarded() {
        HostActivity host = openJob("Choose students for a course");
        Activity picker = started(host);
        tap(picker.getWindow().getDecorView(), "By class");
        // Under By class, cell 0 is group g1, and picking it starts a nested picker of g1's
        // members only.
        pick(picker, 0);
        Activity inClass = started(picker);
        assertEquals(List.of("Amy", "Ben"), cells(inClass, R.id.user_grid_name));
        pick(inClass, 1);
        tap(inClass.getWindow().getDecorView(), "Done");
        returnResult(picker, inClass);
        // The nested result reaches the picker, and the picker passes it on to the host; the
        // report shows the one member picked in the class.
        returnResult(host, picker);
        assertEquals("Chosen: Ben", report(host));
    }

    @Test
    public void aOneToManyLiveCourseShowsTheStudentLimit() {
        SCourseArgu course = new SCourseArgu();
        course.lectureType = eLectureType.one_to_many_live;
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        // The course passed inside SelectUserParameter has lecture type one_to_many_live; the
        // result callback does nothing, since only the title is checked.
        SelectClassmateActivity.startForResult(host, null, new SelectUserParameter(course), false, (code, data) -> { });
        settle();
        Activity picker = started(host);
        // The 6 in the title is the institution's liveStudentUpperLimit from the seed.
        assertNotNull(findByText(picker.getWindow().getDecorView(), "Choose the students (at most 6)"));
    }
}
