package com.quanevan.tyty.common.app;

/** The app's clock. */
public class Clock {
    /** Now, in milliseconds since 1970. */
    public long getCurrentTime() {
        return System.currentTimeMillis();
    }
}
