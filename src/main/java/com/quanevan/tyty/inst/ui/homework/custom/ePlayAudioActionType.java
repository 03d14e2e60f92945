package com.quanevan.tyty.inst.ui.homework.custom;

/** What a user did to a playing audio: started, paused or stopped it. */
public enum ePlayAudioActionType {
    play, pause, stop
}
