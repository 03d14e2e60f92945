/*
 * Declares the callbacks through which state reaches the app UI: measure and BPM changes, A/B and
 * loop toggles, play and loop ends, and refreshed pitch points for a view type and id. It also
 * covers error messages and clear or quit requests.
 */
package com.quanevan.music.listener;

import com.quanevan.music.api.MusicScoreAPI;

public interface UICallbackListener
{
    public void changeAMeasureCallback(int value);
    public void changeBMeasureCallback(int value);
    public void changeBpmCallback(int advance, boolean scale, boolean basic);
    public void clearUICallback();
    public void clearViewCallback();
    public void initBpmCallback(int fastBpm, int initBpm, int slowBpm);
    public void loopEndCallback(MusicScoreAPI.ScoreViewType type, int viewId);
    public void playEndCallback(MusicScoreAPI.ScoreViewType type, int viewId);
    public void quitUICallback();
    public void refreshPointCallback(int[] pitchArray, int pitchCount, int noteCount, MusicScoreAPI.ScoreViewType type, int viewId);
    public void uiShowErrorMessageCallback(String msg);
    public void uiSwitchAMeasureCallback(boolean isAMeasure);
    public void uiSwitchBMeasureCallback(boolean isBMeasure);
    public void uiSwitchLoopCallback(boolean isLoop);
}
