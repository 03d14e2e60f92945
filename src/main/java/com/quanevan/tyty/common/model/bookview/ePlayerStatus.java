package com.quanevan.tyty.common.model.bookview;

/** Where a player stands: playing, paused, or stopped (not started, stopped or played to the end). */
public enum ePlayerStatus {
    Playing, Pause, Stop
}
