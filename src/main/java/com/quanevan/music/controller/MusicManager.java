/*
 * Connects the score engine's callbacks to the app's views and its current controller, through a
 * single instance. init must run before the engine draws, because it readies the resources and
 * registers this bridge for each callback. Views are registered by engine view id through
 * setViewId. onPrepareDraw picks the view for a pass and stores it in drawing, so later calls that
 * name no view go to that view. Play, tempo, A/B and clearing events go to curController. Calls
 * that arrive while no view or controller is set are dropped.
 */
package com.quanevan.music.controller;

import android.content.Context;

import com.quanevan.music.api.MusicScoreAPI;
import com.quanevan.music.listener.DrawCallbackListener;
import com.quanevan.music.view.MusicView;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the score engine's current controller and the views it draws into, by view id, and bridges
 * the engine's callbacks to them: a view's drawing (from onPrepareDraw of its id to onEndDraw) goes
 * to that view, play, tempo, A/B and clearing news to the current controller.
 */
public final class MusicManager implements DrawCallbackListener
{
    private static final MusicManager INSTANCE = new MusicManager();
    /**
     * Each view appears under at most one id, because setViewId and removeViewId first remove the
     * view's old entry.
     */
    private final Map<Integer, MusicView> views = new HashMap<>();
    private MusicController curController;
    /** The view drawn last: the engine's draw, cursor and sign calls that name no view are its. */
    private MusicView drawing;

    private MusicManager()
    {
    }

    public static MusicManager getInstance()
    {
        return INSTANCE;
    }

    /** Readies the engine's resources and hands it this bridge for each of its callbacks. */
    public void init(Context context)
    {
        // Resources are unpacked first so that the engine's images and fonts are ready before any
        // callback that draws.
        MusicResource.init(context);
        MusicScoreAPI.drawSetPlatform(MusicScoreAPI.DrawPlatform.DRAW_PLATFORM_ANDROID.ordinal());
        MusicScoreAPI.viewSetFuncInitBpmUI(this);
        MusicScoreAPI.viewSetFuncUpdateBpmUI(this);
        MusicScoreAPI.viewSetFuncClearCorrectSign(this);
        MusicScoreAPI.viewSetFuncClearCorrectSignInRange(this);
        MusicScoreAPI.viewSetFuncDrawCorrectSign(this);
        MusicScoreAPI.viewSetFuncShowASign(this);
        MusicScoreAPI.viewSetFuncShowBSign(this);
        MusicScoreAPI.viewSetFuncOnRefreshPoint(this);
        MusicScoreAPI.viewSetFuncOnClearAll(this);
        MusicScoreAPI.viewSetFuncUpdateCursor(this);
        MusicScoreAPI.viewSetFuncOnLoopEnd(this);
        MusicScoreAPI.viewSetFuncOnPlayEnd(this);
        MusicScoreAPI.viewSetFuncOnDrawView(this);
        MusicScoreAPI.viewSetFuncOnSwitchScore(this);
        MusicScoreAPI.drawSetFuncPrepareDraw(this);
        MusicScoreAPI.drawSetFuncEndDraw(this);
        MusicScoreAPI.drawSetFuncCreateLineArea(this);
        MusicScoreAPI.drawSetFuncCreateBpmText(this);
        MusicScoreAPI.drawSetFuncUpdateBpmText(this);
        MusicScoreAPI.drawSetFuncDrawMusicText(this);
        MusicScoreAPI.drawSetFuncDrawLine(this);
        MusicScoreAPI.drawSetFuncDrawDashedLine(this);
        MusicScoreAPI.drawSetFuncDrawText(this);
        MusicScoreAPI.drawSetFuncDrawTitleText(this);
        MusicScoreAPI.drawSetFuncDrawMusicTextScaled(this);
        MusicScoreAPI.drawSetFuncDrawTextScaled(this);
        MusicScoreAPI.drawSetFuncDrawPolygon(this);
    }

    public void setCurController(MusicController controller)
    {
        curController = controller;
    }

    /** The view draws what the engine draws for this id (in place of any id it had). */
    public void setViewId(MusicView view, int viewId)
    {
        // Collection.remove drops the view's previous entry. For example, a view at id 2 moved to
        // id 5 leaves only 5 → view. A view already stored under id 5 is replaced in the map.
        views.values().remove(view);
        views.put(viewId, view);
        view.setViewId(viewId);
    }

    public void removeViewId(MusicView view)
    {
        if (view == null) return;
        views.values().remove(view);
        // -1 marks the view as having no engine id.
        view.setViewId(-1);
        // Without this, calls that name no view, such as cursor moves or signs, could still reach
        // a view that has left.
        if (drawing == view) drawing = null;
    }

    public void removeController(MusicController controller, boolean quitPop)
    {
        // A controller that is no longer current cannot clear its successor.
        if (curController == controller) curController = null;
    }

    public void release()
    {
        // The manager is a single long-lived instance, so clearing it here drops its references to
        // views and the controller.
        views.clear();
        curController = null;
        drawing = null;
    }

    /** The engine checks the notes of the MIDI devices connected now (each by its client id). */
    public void doSetCheckClientId()
    {
        // Clearing first drops client ids of devices that have disconnected since the last call;
        // with no devices connected, the engine is left with no client id.
        MusicScoreAPI.clearCheckClientId();
        for (int clientId : DeviceManager.getInstance().getConnectedClient()) {
            MusicScoreAPI.setCheckClientId(clientId, new int[0], 0);
        }
    }

    // ---- the engine's callbacks: news for the current controller ----

    @Override
    public void onDrawView()
    {
        if (curController != null) curController.onDrawView();
    }

    @Override
    public void onSwitchScore(int viewId)
    {
        if (curController != null) curController.onSwitchScore(viewId);
    }

    @Override
    public void onClearAll(int viewId)
    {
        if (curController != null) curController.onClearAll(viewId);
    }

    @Override
    public void onPlayEnd(int viewId)
    {
        if (curController != null) curController.onPlayEnd(viewId);
    }

    @Override
    public void onLoopEnd(int viewId)
    {
        if (curController != null) curController.onLoopEnd(viewId);
    }

    @Override
    public void onRefreshPoint(int[] pointArray, int pointCount, int playCtrlId, int showCtrlId)
    {
        if (curController != null) curController.onRefreshPoint(pointArray, pointCount, playCtrlId, showCtrlId);
    }

    @Override
    public void initBpmUI(int leftUpIsShow, int leftDownIsShow, int rightIsShow)
    {
        if (curController != null) curController.initBpmUI(leftUpIsShow, leftDownIsShow, rightIsShow);
    }

    @Override
    public void updateBpmUI(int rightIsShow, boolean leftUpIsShow, boolean leftDownIsShow)
    {
        if (curController != null) curController.updateBpmUI(rightIsShow, leftUpIsShow, leftDownIsShow);
    }

    /** The A sign goes to the view; the result of setting A to the controller. */
    @Override
    public void showASign(int result, float x, float y, int staff, int line)
    {
        // The view and the controller are each notified on their own, so the sign is still drawn
        // when no controller is set, and the controller still hears the result when no view is
        // drawing.
        if (drawing != null) drawing.showASign(result, x, y, staff, line);
        if (curController != null) curController.changeAMeasureCallback(result);
    }

    @Override
    public void showBSign(int result, float x, float y, int staff, int line)
    {
        if (drawing != null) drawing.showBSign(result, x, y, staff, line);
        if (curController != null) curController.changeBMeasureCallback(result);
    }

    // ---- the engine's drawing: for the view of the id being drawn ----

    @Override
    public void onPrepareDraw(int viewId, int width, int height, int leftOffset, int topOffset, int lineStep, int lineCount)
    {
        // An id with no registered view sets drawing to null, so every draw call of that pass is
        // dropped until the next onPrepareDraw with a known id.
        drawing = views.get(viewId);
        if (drawing != null) drawing.onPrepareDraw(viewId, width, height, leftOffset, topOffset, lineStep, lineCount);
    }

    @Override
    public void onEndDraw(int viewId)
    {
        // The view is looked up by id and drawing is left as it is, so cursor and sign calls after
        // the pass still reach the view drawn last.
        MusicView view = views.get(viewId);
        if (view != null) view.onEndDraw(viewId);
    }

    @Override
    public void createLineArea(int staff, int line, float x, float y, float w, float h)
    {
        if (drawing != null) drawing.createLineArea(staff, line, x, y, w, h);
    }

    @Override
    public void createBpmText(float x, float y, int fontname, int fontsize, int staff, int line)
    {
        if (drawing != null) drawing.createBpmText(x, y, fontname, fontsize, staff, line);
    }

    @Override
    public void updateBpmText(String text, int lineIndex)
    {
        if (drawing != null) drawing.updateBpmText(text, lineIndex);
    }

    @Override
    public void updateCursor(int type, float x, float y, float frameY, float scrollY, int lineIndex)
    {
        // The cursor goes to the view drawn last, because the engine names only the line index and
        // not the view.
        if (drawing != null) drawing.updateCursor(type, x, y, frameY, scrollY, lineIndex);
    }

    @Override
    public void drawLine(float x1, float y1, float x2, float y2, int color, int penwidth, int staff, int line)
    {
        if (drawing != null) drawing.drawLine(x1, y1, x2, y2, color, penwidth, staff, line);
    }

    @Override
    public void drawDashedLine(float x1, float y1, float x2, float y2, float fOnLen, float fOffLen, int color, int penwidth, int staff, int line)
    {
        if (drawing != null) drawing.drawDashedLine(x1, y1, x2, y2, fOnLen, fOffLen, color, penwidth, staff, line);
    }

    /** The view takes the polygon's staff (where it stands) in place of a colour. */
    @Override
    public void drawPolygon(float[] array, int count, int penwidth, int color, int staff)
    {
        if (drawing != null) drawing.drawPolygon(array, count, penwidth, staff, staff);
    }

    @Override
    public void drawText(String text, int fontname, int fontsize, int color, float x, float y, int direc, int staff, int alignParam)
    {
        if (drawing != null) drawing.drawText(text, fontname, fontsize, color, x, y, direc, staff, alignParam);
    }

    @Override
    public void drawTextScaled(String text, int fontname, int fontsize, int color, float x, float y, float scaleW, float scaleH, int direc, int staff, int alignParam)
    {
        if (drawing != null) drawing.drawTextScaled(text, fontname, fontsize, color, x, y, scaleW, scaleH, direc, staff, alignParam);
    }

    @Override
    public void drawMusicText(int symbol, int height, int color, float x, float y, int direc, int staff, int alignParam)
    {
        if (drawing != null) drawing.drawMusicText(symbol, height, color, x, y, direc, staff, alignParam);
    }

    @Override
    public void drawMusicTextScaled(int symbol, int height, int color, float x, float y, float scaleW, float scaleH, int direc, int staff, int alignParam)
    {
        if (drawing != null) drawing.drawMusicTextScaled(symbol, height, color, x, y, scaleW, scaleH, direc, staff, alignParam);
    }

    @Override
    public void drawTitleText(String title, int fontsize, int color, float x, float y, int direc, int staff, int bold)
    {
        if (drawing != null) drawing.drawTitleText(title, fontsize, color, x, y, direc, staff, bold);
    }

    @Override
    public void drawCorrectSign(int tick, int lineIndex, int type, float x, float y, float sc, int staff, int line)
    {
        // Like the other marks, correct signs go to the view of the most recent pass.
        if (drawing != null) drawing.drawCorrectSign(tick, lineIndex, type, x, y, sc, staff, line);
    }

    @Override
    public void clearCorrectSign(int tick)
    {
        if (drawing != null) drawing.clearCorrectSign(tick);
    }

    @Override
    public void clearCorrectSignInRange(int start, int end, int flag, int param)
    {
        // start, end, flag and param are passed through unchanged; the view decides which ticks
        // the range covers.
        if (drawing != null) drawing.clearCorrectSignInRange(start, end, flag, param);
    }

    /** Custom shapes are not registered with this bridge (init hands the engine no such callback). */
    @Override
    public void setCustomPolygon(String key, float[] array, int count, int param)
    {
        throw new UnsupportedOperationException("no custom polygons");
    }

    @Override
    public void drawCustomPolygon(String key, int param, float fW, float fX, float fY, float fH, int penwidth, int color, int staff)
    {
        throw new UnsupportedOperationException("no custom polygons");
    }
}
