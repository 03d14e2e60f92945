/*
 * Shared Robolectric steps for the word-plan tests. openPlan seeds data and goes through the host
 * job's book list and the plan-creation wheel to a plan home. next turns a screen's latest started
 * intent into a built activity, and laidOut, row and text read views. The steps that hand over to
 * another screen wait for the start and then settle pending work, so the returned screen has
 * loaded.
 */
package com.quanevan.tyty.inst.ui.memorizeWords;

import static app.profile.JobHost.await;
import static app.profile.JobHost.openJob;
import static app.profile.JobHost.seed;
import static app.profile.JobHost.settle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;

import util.ClickFilter;
import org.robolectric.android.controller.ActivityController;

/** Test helper: a word plan opened as a user does, through the launcher's plan creation. */
final class WordPlanFlow {
    private WordPlanFlow() {
    }

    /** Seeds the data, creates (or renews) the plan of its first word book at the wheel's first count and opens the plan home. */
    static ActivityController<LearnToWordsActivity> openPlan(String data) {
        seed(data);
        HostActivity host = openJob("Create a word plan");
        await(() -> ((ListView) host.findViewById(R.id.word_books_list)).getChildCount() > 0);
        ListView books = host.findViewById(R.id.word_books_list);
        books.performItemClick(books.getChildAt(0), 0, 0);
        CreatePlanToWordsActivity create = next(host, CreatePlanToWordsActivity.class);
        // Cleared just before the confirm tap so the tap filter cannot drop the tap as coming too
        // soon after one from an earlier test.
        forgetLastTap();
        create.findViewById(R.id.plan_wheel_confirm).performClick();
        // Waits with peek, which leaves the intent queued for the build that follows.
        await(() -> shadowOf(create).peekNextStartedActivity() != null);
        // Returns the controller rather than the activity so callers can drive the home's
        // lifecycle.
        ActivityController<LearnToWordsActivity> home = Robolectric.buildActivity(LearnToWordsActivity.class,
                shadowOf(create).getNextStartedActivity()).setup();
        settle();
        return home;
    }

    /** The tap filter's last tap is app-wide state that outlives a test (whose clock starts over). */
    private static void forgetLastTap() {
        try {
            Field last = ClickFilter.class.getDeclaredField("lastAllowedClick");
            last.setAccessible(true);
            // Half of Long.MIN_VALUE lies far in the past, yet a non-negative clock reading minus
            // it still fits in a long, where subtracting Long.MIN_VALUE itself would overflow.
            last.setLong(null, Long.MIN_VALUE / 2);
        } catch (ReflectiveOperationException e) {
            // A missing or unwritable field fails the test at once rather than leaving later taps
            // open to filtering.
            throw new AssertionError(e);
        }
    }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent from the queue, so each call consumes one
        // start and a later call waits for a new one.
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent started = shadowOf(from).getNextStartedActivity();
        // setup takes the screen through create, start and resume, and settle then runs the work
        // it posted.
        T screen = Robolectric.buildActivity(type, started).setup().get();
        settle();
        return screen;
    }

    static RecyclerView laidOut(Activity screen, int listId) {
        RecyclerView list = screen.findViewById(listId);
        // Forces a measure and layout at a fixed 1000 by 2000 pixels so the RecyclerView binds its
        // rows and their child views exist to read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    static View row(Activity screen, int listId, int position) {
        // The view holder is null for a position not laid out within that area, so rows past the
        // bottom throw a NullPointerException here.
        return laidOut(screen, listId).findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(Activity screen, int id) {
        // Throws ClassCastException if the view with that id is not a TextView.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
