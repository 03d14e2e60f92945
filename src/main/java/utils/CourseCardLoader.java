package utils;

import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import callback.FinishCallback;

/**
 * Times the steps of a piece of work (each begun by name and finished through its callback) and
 * tells the listener once every step begun has finished, whether all succeeded.
 */
public class CourseCardLoader {
    private final String name;
    private int open;
    private boolean allSucceeded = true;
    private final List<FinishCallback> listeners = new ArrayList<>();

    public CourseCardLoader(String name) {
        this.name = name;
    }

    /** Begins a step; its callback finishes it (once). */
    public FinishCallback beginStep(String step) {
        open++;
        long start = SystemClock.elapsedRealtime();
        boolean[] finished = new boolean[1];
        return success -> {
            if (finished[0]) return;
            finished[0] = true;
            Log.d("CourseCardLoader", name + "/" + step + ": " + (SystemClock.elapsedRealtime() - start) + " ms");
            allSucceeded &= success;
            if (--open == 0) notifyDone();
        };
    }

    /** The listener hears when all steps begun have finished (at once when none is open). */
    public void whenAllDone(FinishCallback listener) {
        listeners.add(listener);
        if (open == 0) notifyDone();
    }

    private void notifyDone() {
        List<FinishCallback> done = new ArrayList<>(listeners);
        listeners.clear();
        for (FinishCallback listener : done) listener.onFinish(allSucceeded);
    }
}
