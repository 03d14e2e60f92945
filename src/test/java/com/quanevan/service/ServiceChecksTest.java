/*
 * Seeds the fake server with two institutions, a manager t1 and two members s1 and s2 of i1, one
 * subject in each institution, and two courses. It then calls the client services and checks both
 * the answer code and the rows the server keeps. DATA takes the signed-in userId through
 * String.format, so each test chooses who is asking. Every request's callback fills an
 * AtomicReference and answer() waits on it, so the calls in a test run one after another.
 */
package com.quanevan.service;

import static app.profile.JobHost.await;
import static app.profile.JobHost.seed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quanevan.service.common.ApiResult;
import com.quanevan.service.common.CommonServices;
import com.quanevan.service.social.model.course.CourseListResponse;
import com.quanevan.service.social.model.course.eBindStatus;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.service.user.model.FileUploadOption;
import com.quanevan.service.user.model.StudentSubjectResponse;
import com.quanevan.service.user.model.UserSubjectArgu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import backend.Server;

/** The server's checks that the service requests meet: who may change whom, which courses a query keeps. */
@RunWith(RobolectricTestRunner.class)
public class ServiceChecksTest {
    /**
     * %s becomes the signed-in account. Course c1 has a groupId and c2 has none, and the
     * bind-status test relies on that split. Subject k9 belongs to i2, not to the manager's
     * institution.
     */
    private static final String DATA = "{'account': {'userId': '%s'},"
            + "'institutions': [{'id': 'i1'}, {'id': 'i2'}],"
            + "'users': [{'userId': 't1', 'role': 'groupAdmin', 'institutionId': 'i1'},"
            + " {'userId': 's1', 'role': 'groupMember', 'institutionId': 'i1'},"
            + " {'userId': 's2', 'role': 'groupMember', 'institutionId': 'i1'}],"
            + "'subjects': [{'instId': 'k1', 'courseName': 'Piano', 'institutionId': 'i1'},"
            + " {'instId': 'k9', 'courseName': 'Chess', 'institutionId': 'i2'}],"
            + "'courses': [{'id': 'c1', 'title': 'Piano term 1', 'groupId': 'g1', 'lectureType': 'offline'},"
            + " {'id': 'c2', 'title': 'Piano trial', 'lectureType': 'offline'}]}";

    /**
     * Waits through await until the callback has stored a non-null response, then returns it; a
     * null response is never taken as the answer.
     */
    private static <T extends ApiResult> T answer(AtomicReference<T> got) {
        await(() -> got.get() != null);
        return got.get();
    }

    private static ApiResult setPhoto(String userId) {
        AtomicReference<ApiResult> got = new AtomicReference<>();
        // Asks to set the given user's photo to "me.png"; only the response is kept and the
        // exception argument is dropped.
        CommonServices.userService.updateUserImage(userId, "me.png", FileUploadOption.eUploadImage.photo, (response, e) -> got.set(response));
        return answer(got);
    }

    @Test
    public void aPhotoIsSetByItsOwnerOrAManager() {
        // s1 is signed in: it may set its own photo (code 0), but a request for s2 must fail and
        // must leave s2's row without a photourl.
        seed(String.format(DATA, "s1"));
        assertEquals(0, setPhoto("s1").code);
        assertTrue(setPhoto("s2").code != 0);
        assertTrue(!Server.table("users").get("s2").has("photourl"));
        // Signed in as t1, the groupAdmin of the same institution, the change to s2 goes through
        // and is stored.
        seed(String.format(DATA, "t1"));
        assertEquals(0, setPhoto("s2").code);
        assertEquals("me.png", Server.table("users").get("s2").get("photourl").getAsString());
    }

    @Test
    public void onlyTheInstitutionsCoursesAreGranted() {
        // t1 tries to give s1 the subject k9 of institution i2; the request must fail and s1's row
        // must gain no subjects field.
        seed(String.format(DATA, "t1"));
        UserSubjectArgu.UserSubjectVos vos = new UserSubjectArgu.UserSubjectVos();
        vos.userId = "s1";
        vos.subjects = new ArrayList<>();
        StudentSubjectResponse.UserVos chess = new StudentSubjectResponse.UserVos();
        chess.instId = "k9";
        vos.subjects.add(chess);
        AtomicReference<ApiResult> got = new AtomicReference<>();
        CommonServices.userService.addUserSubjects(new UserSubjectArgu(vos), (response, e) -> got.set(response));
        assertTrue(answer(got).code != 0);
        assertTrue(!Server.table("users").get("s1").has("subjects"));
    }

    /**
     * Queries every lecture type, page 0 with up to 99 rows, with empty text filters and zero for
     * the remaining numbers, so only the bind status narrows the result. The ids come back in the
     * server's order.
     */
    private static List<String> courses(eBindStatus bind) {
        AtomicReference<CourseListResponse> got = new AtomicReference<>();
        CommonServices.courseService.queryCourses(eLectureType.all, 0, 99, "", "", bind, 0, 0, (response, e) -> got.set(response));
        List<String> ids = new ArrayList<>();
        answer(got).courses.forEach(course -> ids.add(course.id));
        return ids;
    }

    @Test
    public void courseQueriesKeepTheBindStatusAsked() {
        seed(String.format(DATA, "t1"));
        // all keeps both courses; bound keeps c1, which has a groupId; unbound keeps c2, which has
        // none.
        assertEquals(List.of("c1", "c2"), courses(eBindStatus.all));
        assertEquals(Collections.singletonList("c1"), courses(eBindStatus.bound));
        assertEquals(Collections.singletonList("c2"), courses(eBindStatus.unbound));
    }
}
