/*
 * Exercises the request layer against the in-process backend. CommonServices calls and hand-built
 * ServiceRequest objects send a path to Server, and the answer or the exception comes back through
 * a ResponseCallback posted to the main looper. collect() records each answer as two entries,
 * response then exception, so answers.get(2) is the response of the second call in a test.
 * ResponseChecker turns a result into true or false and a toast, which the tests read back through
 * ShadowToast.
 */
package com.quanevan.service.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quanevan.service.social.model.UserInfoResponse;
import com.quanevan.service.social.model.eGroupRole;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.Server;

@RunWith(RobolectricTestRunner.class)
public class ServiceLayerTest {
    /**
     * Filled in pairs by collect(): even indexes hold responses and odd indexes hold exceptions.
     */
    private final List<Object> answers = new ArrayList<>();

    @Before
    public void seed() {
        // Each test starts from this data: institution i1, with t1 signed in as its groupAdmin and
        // s1 as a member.
        Server.load("""
                {"account": {"userId": "t1"},
                 "institutions": [{"id": "i1", "title": "North School"}],
                 "users": [
                   {"userId": "t1", "username": "li", "nickname": "Ms Li", "role": "groupAdmin", "institutionId": "i1"},
                   {"userId": "s1", "username": "amy", "nickname": "Amy", "role": "groupMember", "institutionId": "i1"}]}
                """);
    }

    /**
     * The looper assertion makes a callback that runs off the main thread fail the test while
     * idle() runs the posted work.
     */
    private <T> ResponseCallback<T> collect() {
        return (response, e) -> {
            assertSame(Looper.getMainLooper(), Looper.myLooper());
            answers.add(response);
            answers.add(e);
        };
    }

    /**
     * Runs what was posted to the main looper; until then no callback has run, as the first test
     * checks through the empty list.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void signedInAccountComesFromTheServerOnTheMainThread() {
        // An empty userId brings back the signed-in account, t1.
        CommonServices.userService.getUserInfo("", collect());
        assertTrue("answers are posted, never delivered inline", answers.isEmpty());
        idle();
        UserInfoResponse response = (UserInfoResponse) answers.get(0);
        assertNull(answers.get(1));
        assertEquals(0, response.code);
        assertEquals("t1", response.user.userId);
        assertEquals("Ms Li", response.user.nickname);
        assertEquals(eGroupRole.groupAdmin, response.user.role);
        // A result with code 0 passes the check and shows no toast.
        assertTrue(ResponseChecker.check(response, null, "Load"));
        assertNull("no toast on success", ShadowToast.getLatestToast());
    }

    @Test
    public void unknownRequestAnswersAnErrorThatTheCheckerShows() {
        // A request built by hand is given its callback and a main-thread handler before run();
        // run() is called straight on the test thread, and the answer waits for idle().
        ServiceRequest<ApiResult> request = new ServiceRequest<>("user", ApiResult.class);
        request.appendPath("noSuchRequest");
        request.setCallback(collect());
        request.setHandler(new android.os.Handler(Looper.getMainLooper()));
        request.run();
        idle();
        ApiResult result = (ApiResult) answers.get(0);
        // An unknown path comes back as an ApiResult with code -404, not as an exception; the
        // toast puts the action label before the server's message.
        assertEquals(-404, result.code);
        assertFalse(ResponseChecker.check(result, null, "Load"));
        assertEquals("Load failed: Unknown request: user/noSuchRequest", ShadowToast.getTextOfLatestToast());

        // An unknown user gives a failed result; with an empty action label the toast is the
        // server's message alone, with no "failed" prefix.
        CommonServices.userService.getUserInfo("nobody", collect());
        idle();
        assertFalse(ResponseChecker.check((ApiResult) answers.get(2), null, ""));
        assertEquals("No users record nobody", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failureInTheServerReachesTheCallbackAsAnException() {
        // Registers a handler for user/broken that throws, so the callback gets a null response
        // and the exception.
        Server.handle("user/broken", r -> {
            throw new IllegalStateException("disk full");
        });
        ServiceRequest<ApiResult> request = new ServiceRequest<>("user/broken", ApiResult.class);
        request.setCallback(collect());
        request.setHandler(new android.os.Handler(Looper.getMainLooper()));
        request.run();
        idle();
        assertNull(answers.get(0));
        Exception e = (Exception) answers.get(1);
        // With an exception the toast reads "<action> failed: <message>", and getErrorMessage
        // builds the same text without showing it.
        assertFalse(ResponseChecker.check(null, null, e, "Save"));
        assertEquals("Save failed: disk full", ShadowToast.getTextOfLatestToast());
        assertEquals("Save failed: disk full", ResponseChecker.getErrorMessage(e, "Save"));
    }

    @Test
    public void checkerOptions() {
        // A null result with an empty label still fails and shows the no-answer toast.
        assertFalse(ResponseChecker.check(null, null, ""));
        assertEquals("No answer from the server", ShadowToast.getTextOfLatestToast());

        ApiResult failed = new ApiResult();
        failed.code = 7;
        // With both trailing flags false nothing new is shown, so the toast count stays at the one
        // shown above.
        assertFalse(ResponseChecker.check(failed, null, "Load", false, false));
        assertEquals("quiet check shows nothing", 1, ShadowToast.shownToastCount());
        // A failed result given as the second argument with code 7 and no message becomes "Error
        // 7".
        assertFalse(ResponseChecker.check(null, failed, null, "Load"));
        assertEquals("Load failed: Error 7", ShadowToast.getTextOfLatestToast());

        // With the trailing true, a result with code 0 also shows a success toast.
        assertTrue(ResponseChecker.check(null, new ApiResult(), null, "Delete", true));
        assertEquals("Delete succeeded", ShadowToast.getTextOfLatestToast());
    }
}
