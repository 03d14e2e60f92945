package com.quanevan.music.listener;

/** The sound player that the score library's accompaniment calls back into. */
public interface SoundCallbackListener
{
}
