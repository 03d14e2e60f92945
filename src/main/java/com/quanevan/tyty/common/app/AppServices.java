package com.quanevan.tyty.common.app;

import android.os.Handler;

import java.util.concurrent.ExecutorService;

/**
 * The app's running services, reached through AppConfig.services (and its aliases app, global,
 * globals, managers, platform and runtime).
 */
public class AppServices {
    /** The open screens. */
    public ActivityStack activityStack;
    /** Files that helper jobs leave behind. */
    public CacheDir auxCache;
    public Clock clock;
    /** The same object as errorReporter. */
    public ErrorReporter crashReporter;
    public ErrorReporter errorReporter;
    public EventBus eventBus;
    /** The users that lists loaded lately. */
    public final UserCache userCache = new UserCache();
    /** Why users are taken out of a class or the institution, sent with the request (none: null). */
    public String removeReason;
    /** The same object as eventBus. */
    public EventBus events;
    /** Work off the main thread. */
    public ExecutorService executor;
    public LoadingIndicator loading;
    public Handler mainHandler;
    /** The same handler as mainHandler. */
    public Handler uiHandler;
    /** Plays lesson videos full screen. */
    public final VideoPlayback videoPlayer = new VideoPlayback();
    /** The school grades once loaded (GradeManager), else null. */
    public java.util.List<com.quanevan.tyty.inst.ui.intention.GradeManager.Grade> gradeList;
    public final RedDots redDots = new RedDots();
    /** What follows the user's reading of a book. */
    public final Reading reading = new Reading();
    /** Lets one book open at a time. */
    public final OpenGuard openGuard = new OpenGuard();

    /** Held by whoever is opening a book, until the book is open or failed to. */
    public static final class OpenGuard {
        private Object holder;

        /** Takes the guard; false while someone else holds it. */
        public synchronized boolean tryAcquire(Object owner) {
            if (holder != null && holder != owner) return false;
            holder = owner;
            return true;
        }

        public synchronized void release(Object owner) {
            if (holder == owner) holder = null;
        }
    }

    /** After a book was read, the lists of reading records load again (action 25). */
    public static final class Reading {
        public void afterRead(android.app.Activity activity) {
            AppConfig.services.eventBus.post(25, null);
        }
    }
}
