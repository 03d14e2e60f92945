package com.quanevan.music.controller;

import android.content.Context;

import com.quanevan.music.api.MusicScoreAPI;
import com.quanevan.music.view.MusicView;

import java.util.HashMap;
import java.util.Map;

/** Holds the score engine's current controller and the views it draws into, by view id. */
public final class MusicManager
{
    private static final MusicManager INSTANCE = new MusicManager();
    private final Map<Integer, MusicView> views = new HashMap<>();
    private MusicController curController;

    private MusicManager()
    {
    }

    public static MusicManager getInstance()
    {
        return INSTANCE;
    }

    public void init(Context context)
    {
        MusicResource.init(context);
    }

    public void setCurController(MusicController controller)
    {
        curController = controller;
    }

    /** The view draws what the engine draws for this id (in place of any id it had). */
    public void setViewId(MusicView view, int viewId)
    {
        views.values().remove(view);
        views.put(viewId, view);
        view.setViewId(viewId);
    }

    public void removeViewId(MusicView view)
    {
        if (view == null) return;
        views.values().remove(view);
        view.setViewId(-1);
    }

    public void removeController(MusicController controller, boolean quitPop)
    {
        if (curController == controller) curController = null;
    }

    public void release()
    {
        views.clear();
        curController = null;
    }

    /** The engine checks the notes of the MIDI devices connected now (each by its client id). */
    public void doSetCheckClientId()
    {
        MusicScoreAPI.clearCheckClientId();
        for (int clientId : DeviceManager.getInstance().getConnectedClient()) {
            MusicScoreAPI.setCheckClientId(clientId, new int[0], 0);
        }
    }
}
