package com.quanevan.music.listener;

/** Told when a controller's scores are loaded. */
public interface LoadCallbackListener
{
    public void loadCallback();
}
