package com.quanevan.tyty.common.provider.table;

/** What a playlist's audio file was made from: a lesson, or a piece of music. */
public enum ePlayListAudioType {
    lesson,
    music
}
