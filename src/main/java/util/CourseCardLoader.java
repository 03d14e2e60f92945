package util;

import java.util.LinkedHashMap;
import java.util.Map;

import callback.FinishCallback;

/**
 * Waits for a group of tasks: each task created here finishes through its own callback, and once
 * all have finished the all-finished callback is told whether every one succeeded. Tasks may
 * finish on any thread, and before or after the all-finished callback is set.
 */
public class CourseCardLoader {
    private final Map<String, Boolean> tasks = new LinkedHashMap<>();
    private FinishCallback onAllFinished;
    private boolean reported;

    /** The name tells the reader what the group waits for. */
    public CourseCardLoader(String name) {
    }

    /** A new task of the group; its callback marks it finished (a second call changes nothing). */
    public synchronized FinishCallback createTask(String taskName) {
        String key = tasks.containsKey(taskName) ? taskName + "#" + tasks.size() : taskName;
        tasks.put(key, null);
        return success -> finish(key, success);
    }

    public FinishCallback newTask(String taskName) {
        return createTask(taskName);
    }

    public FinishCallback newWaitingObj(String taskName) {
        return createTask(taskName);
    }

    public FinishCallback addStep(String taskName) {
        return createTask(taskName);
    }

    public void setOnAllFinished(FinishCallback callback) {
        synchronized (this) {
            onAllFinished = callback;
        }
        reportIfDone();
    }

    public void waitAll(FinishCallback callback) {
        setOnAllFinished(callback);
    }

    public void start(FinishCallback callback) {
        setOnAllFinished(callback);
    }

    private void finish(String key, boolean success) {
        synchronized (this) {
            if (tasks.get(key) != null) return;
            tasks.put(key, success);
        }
        reportIfDone();
    }

    private void reportIfDone() {
        FinishCallback callback;
        boolean allSucceeded = true;
        synchronized (this) {
            if (reported || onAllFinished == null) return;
            for (Boolean result : tasks.values()) {
                if (result == null) return;
                allSucceeded &= result;
            }
            reported = true;
            callback = onAllFinished;
        }
        callback.onFinish(allSucceeded);
    }

    /** Other names of createTask and setOnAllFinished, as callers use them. */
    public FinishCallback addTask(String taskName) {
        return createTask(taskName);
    }

    public FinishCallback waitFor(String taskName) {
        return createTask(taskName);
    }

    public void setOnFinish(FinishCallback callback) {
        setOnAllFinished(callback);
    }

    public void onAllFinished(FinishCallback callback) {
        setOnAllFinished(callback);
    }

    public void onAllDone(FinishCallback callback) {
        setOnAllFinished(callback);
    }
}
