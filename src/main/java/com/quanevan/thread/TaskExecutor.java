package com.quanevan.thread;

/** Runs tasks away from the caller's thread. */
public interface TaskExecutor {
    void execute(Runnable task);
}
