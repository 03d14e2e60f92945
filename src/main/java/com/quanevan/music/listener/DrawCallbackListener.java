/*
 * Declares the callbacks that a score drawing client receives for one or more views. View-level
 * events (prepare, end, clear, switch score, play end, loop end) are keyed by a view id. Drawing
 * primitives carry coordinates together with staff and line indices, which a receiver can resolve
 * against areas announced through createLineArea. The remaining calls move the playback cursor,
 * place and clear correctness marks by tick, show the A and B signs with a result code, and set up
 * or update the BPM text and controls.
 */
package com.quanevan.music.listener;

public interface DrawCallbackListener
{
    public void clearCorrectSign(int tick);
    public void clearCorrectSignInRange(int start, int end, int flag, int param);
    public void createBpmText(float x, float y, int fontname, int fontsize, int staff, int line);
    public void createLineArea(int staff, int line, float x, float y, float w, float h);
    public void drawCorrectSign(int tick, int lineIndex, int type, float x, float y, float sc, int staff, int line);
    public void drawCustomPolygon(String key, int param, float fW, float fX, float fY, float fH, int penwidth, int color, int staff);
    public void drawDashedLine(float x1, float y1, float x2, float y2, float fOnLen, float fOffLen, int color, int penwidth, int staff, int line);
    public void drawLine(float x1, float y1, float x2, float y2, int color, int penwidth, int staff, int line);
    public void drawMusicText(int symbol, int height, int color, float x, float y, int direc, int staff, int alignParam);
    public void drawMusicTextScaled(int symbol, int height, int color, float x, float y, float scaleW, float scaleH, int direc, int staff, int alignParam);
    public void drawPolygon(float[] array, int count, int penwidth, int color, int staff);
    public void drawText(String text, int fontname, int fontsize, int color, float x, float y, int direc, int staff, int alignParam);
    public void drawTextScaled(String text, int fontname, int fontsize, int color, float x, float y, float scaleW, float scaleH, int direc, int staff, int alignParam);
    public void drawTitleText(String title, int fontsize, int color, float x, float y, int direc, int staff, int bold);
    public void initBpmUI(int leftUpIsShow, int leftDownIsShow, int rightIsShow);
    public void onClearAll(int viewId);
    public void onDrawView();
    public void onEndDraw(int viewId);
    public void onLoopEnd(int viewId);
    public void onPlayEnd(int viewId);
    public void onPrepareDraw(int viewId, int width, int height, int leftOffset, int topOffset, int lineStep, int lineCount);
    public void onRefreshPoint(int[] pointArray, int pointCount, int playCtrlId, int showCtrlId);
    public void onSwitchScore(int viewId);
    /**
     * Stores a point array under a key; drawCustomPolygon takes the same kind of key, so the key
     * is what connects the two calls.
     */
    public void setCustomPolygon(String key, float[] array, int count, int param);
    public void showASign(int result, float x, float y, int staff, int line);
    public void showBSign(int result, float x, float y, int staff, int line);
    public void updateBpmText(String text, int lineIndex);
    /**
     * The argument order and types differ from initBpmUI: here the right flag comes first as an
     * int, and the two left flags are booleans.
     */
    public void updateBpmUI(int rightIsShow, boolean leftUpIsShow, boolean leftDownIsShow);
    /**
     * Carries a cursor position and a scroll offset together, so one call can move the cursor and
     * scroll the view.
     */
    public void updateCursor(int type, float x, float y, float frameY, float scrollY, int lineIndex);
}
