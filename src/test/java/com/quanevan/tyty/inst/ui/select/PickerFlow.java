package com.quanevan.tyty.inst.ui.select;

import static app.profile.JobHost.await;
import static app.profile.JobHost.openJob;
import static app.profile.JobHost.settle;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/** Test helper: follows pickers started for a result, and reads and taps their lists and grids. */
public final class PickerFlow {
    private PickerFlow() {
    }

    /** Runs the activity that the screen started for a result. */
    @SuppressWarnings("unchecked")
    public static Activity started(Activity from) {
        ShadowActivity.IntentForResult asked = shadowOf(from).peekNextStartedActivityForResult();
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(asked.intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type, asked.intent).setup().get();
            settle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Hands the finished picker's result back to the screen that started it, as a device would. */
    public static void returnResult(Activity from, Activity picker) {
        assertTrue(picker.isFinishing());
        ShadowActivity.IntentForResult asked = shadowOf(from).getNextStartedActivityForResult();
        shadowOf(from).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        settle();
    }

    /** Opens the launcher entry, picks the row of the picker that it starts, and hands the pick back: the screen the entry then opens. */
    public static Intent openAfterPick(String job, int position) {
        Activity host = openJob(job);
        Activity picker = started(host);
        pick(picker, position);
        returnResult(host, picker);
        await(() -> shadowOf(host).peekNextStartedActivity() != null);
        return shadowOf(host).getNextStartedActivity();
    }

    /** The first list or grid shown under the view. */
    public static AbsListView grid(View view) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof AbsListView) return (AbsListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                AbsListView found = grid(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The text of the view with the id in each cell of the shown list or grid. */
    public static List<String> cells(Activity screen, int textId) {
        AbsListView grid = grid(screen.getWindow().getDecorView());
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            texts.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /** Taps the n-th shown view with the id (a cover in a page's cells, say). */
    public static void tapNth(Activity screen, int id, int n) {
        List<View> found = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), id, found);
        found.get(n).performClick();
        settle();
    }

    /** Adds the shown views with the id under the view to found. */
    public static void collect(View view, int id, List<View> found) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view.getId() == id) found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), id, found);
        }
    }

    /** Taps the cell at the position of the shown list or grid. */
    public static void pick(Activity screen, int position) {
        grid(screen.getWindow().getDecorView()).performItemClick(null, position, position);
        settle();
    }
}
