package com.quanevan.tyty.common.model.user;

import android.os.SystemClock;

/**
 * Counts the time a user really listened: the time between progress updates while playing on
 * (at most two update intervals each); stalls and pauses add nothing.
 */
public class DurationCounter {
    private int interval;
    private boolean running;
    private int counted;
    private long last;

    public boolean isRunning() {
        return running;
    }

    /** Starts counting with the player's update interval (milliseconds). */
    public void start(int interval) {
        this.interval = interval;
        running = true;
        last = SystemClock.uptimeMillis();
    }

    /** An update while playing on (since: when playing began, wall-clock milliseconds). */
    public void onPlaying(long since) {
        long now = SystemClock.uptimeMillis();
        if (running) counted += (int) Math.min(now - last, 2L * interval);
        last = now;
    }

    public void onStalled() {
        last = SystemClock.uptimeMillis();
    }

    public void onPaused() {
        last = SystemClock.uptimeMillis();
    }

    public int getCountedTime() {
        return counted;
    }

    public void reset() {
        counted = 0;
    }
}
