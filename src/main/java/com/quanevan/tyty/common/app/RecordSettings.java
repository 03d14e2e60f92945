package com.quanevan.tyty.common.app;

/** How the app records voice: the mode a recording screen sets while it records (0: plain voice) and puts back after. */
public class RecordSettings {
    private int mode;

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
