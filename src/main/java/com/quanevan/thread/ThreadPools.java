package com.quanevan.thread;

import com.quanevan.tyty.common.app.AppConfig;

/** The app's thread pools. */
public final class ThreadPools {
    private ThreadPools() {
    }

    /** The app's background executor. */
    public static TaskExecutor defaultExecutor() {
        return task -> AppConfig.services.executor.execute(task);
    }
}
