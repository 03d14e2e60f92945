/*
 * Connects an Android activity to a score engine reached through static MusicScoreAPI calls and
 * the MusicManager singleton. addScore creates engine scores and keeps their indices in a list.
 * switchScore and load select one by its position in that list, and addView and the switchTo
 * methods bind views to scene ids built from score index, view type and usage. The on… and ui…
 * methods are engine-facing callbacks: each posts its work to the UI thread with runOnUiThread and
 * forwards to the UICallbackListener when one is set. The expected order is construct with an
 * Activity, addScore, load, then release; onClearAll with zero data then runs releaseImp, which
 * unregisters the controller.
 */
package com.quanevan.music.controller;

import android.app.Activity;
import android.content.Context;

import com.quanevan.music.api.MusicDeviceAPI;
import com.quanevan.music.api.MusicScoreAPI;
import com.quanevan.music.listener.LoadCallbackListener;
import com.quanevan.music.listener.UICallbackListener;
import com.quanevan.music.view.MusicView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MusicController {
    /**
     * Engine indices returned by createMusicScore, in the order scores were added; switchScore's
     * argument is a position in this list, not an engine index.
     */
    private ArrayList<Integer> m_listMusicScoreIndex = new ArrayList<Integer>();
    private Context m_context;
    private Activity m_activity;
    /**
     * List position last passed to switchScore, reused by activateCurScore.
     */
    private int m_curIndex = 0;
    /**
     * Engine score index, set only by onSwitchScore and used by addView, switchMode and the
     * view-switch methods; unlike m_curIndex it is not a list position.
     */
    private int m_curMusicScoreIndex = 0;
    private MusicScoreAPI.ScorePlayerType m_playerType = MusicScoreAPI.ScorePlayerType.DYNAMIC_SCORE_PLAYER;
    private UICallbackListener m_uiCallbackListener;
    private LoadCallbackListener m_loadCallbackListener;
    /**
     * True whenever the score's initial view type is anything other than staff; it decides between
     * the numbered and staff scenes in every view method.
     */
    private boolean m_isNumbered = false;
    /**
     * Local play state, toggled by play and pause and cleared by onPlayEnd; it is never read back
     * from the engine.
     */
    private boolean m_isPlaying = false;
    /**
     * Cached loop and metronome flags; loop and metro skip the engine call when the value is
     * unchanged, and onSwitchScore pushes both to the engine after each switch.
     */
    private boolean m_isLoop = false;
    private boolean m_isMetro = false;

    private MusicView m_mainView = null;
    /**
     * View sizes keyed by ViewUsageType value; the PLAY entry, written by addScore, sizes numbered
     * scenes added later, and a missing entry yields null.
     */
    private Map<Integer, int[]> m_mapSize = new HashMap<Integer, int[]>();
    /**
     * Set by release and handed to removeController when releaseImp runs.
     */
    private boolean m_isQuitPop = false;

    public MusicController(Context context) {
        m_context = context;
        // The cast throws ClassCastException unless the context is an Activity, and every
        // UI-thread post depends on this field.
        m_activity = (Activity)context;
    }

    private void clearUI() {
        if(m_uiCallbackListener != null) {
            m_uiCallbackListener.clearUICallback();
        }
    }

    private void clearView() {
        if(m_mainView != null) {
            m_mainView.clearView();
        }
        if(m_uiCallbackListener != null) {
            m_uiCallbackListener.clearViewCallback();
        }
    }

    private void quitUI() {
        if(m_uiCallbackListener != null) {
            m_uiCallbackListener.quitUICallback();
        }
    }

    /**
     * Clears views and UI before dropping the view id and controller registrations, then releases
     * the manager. It nulls context and activity, so the methods that post through m_activity
     * cannot be used afterwards.
     */
    private void releaseImp() {
        clearView();
        clearUI();
        MusicManager.getInstance().removeViewId(m_mainView);
        MusicManager.getInstance().removeController(this, m_isQuitPop);
        quitUI();
        MusicManager.getInstance().release();

        m_context = null;
        m_activity = null;
    }

    public void addScore(String path, int width, int height) {
        addScore(path, width, height, 4, "");
    }

    /**
     * Records the size as the PLAY view size, creates the score and appends its engine index. It
     * then sets the device-wide instrument to drums or piano from the score type, so the last
     * score added decides the instrument. m_isNumbered follows that score's initial view type.
     */
    public void addScore(String path, int width, int height, int figuredBassTypeIndex, String figuredBassInfo) {
        int drawOption = MusicScoreAPI.DrawOption.DRAW_OPTION_ALL.value();
        int[] vSize = new int[]{width, height};
        m_mapSize.put(MusicScoreAPI.ViewUsageType.PLAY.value(), vSize);
        int index = MusicScoreAPI.createMusicScore(figuredBassInfo, path,
                vSize, 1, figuredBassTypeIndex, drawOption);
        m_listMusicScoreIndex.add(index);
        int scoreType = MusicScoreAPI.getType(index);
        MusicDeviceAPI.InstrumentType instrument = scoreType == MusicScoreAPI.MusicScoreType.DRUMS.ordinal() ? MusicDeviceAPI.InstrumentType.INSTR_DRUMS : MusicDeviceAPI.InstrumentType.INSTR_PIANO;
        MusicDeviceAPI.changeInstrumentType(instrument.ordinal());
        int viewType = MusicScoreAPI.getInitScoreViewType(index);
        m_isNumbered = viewType != MusicScoreAPI.ScoreViewType.STAFF_VIEW.value();
    }

    public void addView(MusicView view, MusicScoreAPI.ViewUsageType viewUsage, int width, int height) {
        int viewType = m_isNumbered ? MusicScoreAPI.ScoreViewType.NUMBERED_VIEW.value() : MusicScoreAPI.ScoreViewType.STAFF_VIEW.value();
        // Packs view type and usage into one scene index as type + usage * count. For example,
        // with a count of 2, type 1 and usage 1 give 3. The callbacks below undo this with % and
        // /.
        int viewIndex = viewType + viewUsage.value() * MusicScoreAPI.ScoreViewType.VIEW_TYPE_COUNT.value();
        MusicManager.getInstance().setViewId(view, MusicScoreAPI.calcViewId(m_curMusicScoreIndex, viewIndex, 0));
        int[] vSize = new int[]{width, height};
        m_mapSize.put(viewUsage.value(), vSize);
        viewType = m_isNumbered ? MusicScoreAPI.ScoreViewType.NUMBERED_VIEW.value() : MusicScoreAPI.ScoreViewType.STAFF_VIEW.value();
        MusicScoreAPI.addScene(m_curMusicScoreIndex, viewIndex, viewType, vSize);
        MusicScoreAPI.setCurScene(m_curMusicScoreIndex, viewIndex, true, false);
    }

    public void CheckHit(long userId, int hitResult, int dataUnit, int hitStyle, int fingerIndex) {
        MusicScoreAPI.checkHit(userId, hitResult, dataUnit, hitStyle, fingerIndex);
    }

    public void setMainView(MusicView view) {
        m_mainView = view;
    }

    public void setUICallbackListener(UICallbackListener listener) {
        m_uiCallbackListener = listener;
    }

    /**
     * Nonzero data clears views and UI, and if a load listener is pending, fires it once, clears
     * it and selects list position 0. Zero data tears the controller down through releaseImp.
     */
    public void onClearAll(final int data) {
        m_activity.runOnUiThread(new Runnable() {
            public void run() {
                if(data != 0) {
                    clearView();
                    clearUI();
                    if (m_loadCallbackListener != null) {
                        m_loadCallbackListener.loadCallback();
                        m_loadCallbackListener = null;
                        switchScore(0);
                    }
                } else {
                    releaseImp();
                }
            }
        });
    }

    public void onDrawView() {
        m_activity.runOnUiThread(new Runnable() {
            public void run() {
                MusicScoreAPI.drawView();
            }
        });
    }

    /**
     * Stores the engine index the engine switched to, rebinds the main view, and re-sends the
     * cached loop and metronome flags so the new score keeps the same settings.
     */
    public void onSwitchScore(final int index) {
        m_activity.runOnUiThread(new Runnable() {
            public void run() {
                m_curMusicScoreIndex = index;
                clearUI();
                resetViewOnSwitch(index);
                MusicScoreAPI.loop(m_isLoop);
                MusicScoreAPI.metro(m_isMetro);
            }
        });
    }

    public void onRefreshPoint(final int[] data, final int userId, final int type, int viewTypeIndex) {
        // Decodes the packed scene index: the remainder is the view type and the quotient the
        // usage. For example, with a count of 2, index 3 gives type 1 and usage 1.
        final MusicScoreAPI.ScoreViewType viewType = MusicScoreAPI.ScoreViewType.valueOf(viewTypeIndex % MusicScoreAPI.ScoreViewType.VIEW_TYPE_COUNT.value());
        final int viewUsage = viewTypeIndex / MusicScoreAPI.ScoreViewType.VIEW_TYPE_COUNT.value();
        if(m_uiCallbackListener != null) {
            m_activity.runOnUiThread(new Runnable() {
                public void run() {
                    m_uiCallbackListener.refreshPointCallback(data, userId, type, viewType, viewUsage);
                }
            });
        }
    }

    public void onPlayEnd(int viewTypeIndex) {
        // Cleared immediately rather than on the UI thread, so the next play() call starts
        // playback instead of pausing.
        m_isPlaying = false;
        final MusicScoreAPI.ScoreViewType viewType = MusicScoreAPI.ScoreViewType.valueOf(viewTypeIndex % MusicScoreAPI.ScoreViewType.VIEW_TYPE_COUNT.value());
        final int viewUsage = viewTypeIndex / MusicScoreAPI.ScoreViewType.VIEW_TYPE_COUNT.value();
        if(m_uiCallbackListener != null) {
            m_activity.runOnUiThread(new Runnable() {
                public void run() {
                    m_uiCallbackListener.playEndCallback(viewType, viewUsage);
                }
            });
        }
    }

    public void onLoopEnd(int viewTypeIndex) {
        final MusicScoreAPI.ScoreViewType viewType = MusicScoreAPI.ScoreViewType.valueOf(viewTypeIndex % MusicScoreAPI.ScoreViewType.VIEW_TYPE_COUNT.value());
        final int viewUsage = viewTypeIndex / MusicScoreAPI.ScoreViewType.VIEW_TYPE_COUNT.value();
        if(m_uiCallbackListener != null) {
            m_activity.runOnUiThread(new Runnable() {
                public void run() {
                    m_uiCallbackListener.loopEndCallback(viewType, viewUsage);
                }
            });
        }
    }

    public void onUIShowErrorMessage(final String msg) {
        if(m_uiCallbackListener != null) {
            m_activity.runOnUiThread(new Runnable() {
                public void run() {
                    m_uiCallbackListener.uiShowErrorMessageCallback(msg);
                }
            });
        }
    }

    public void uiShowErrorMessage(MusicScoreAPI.ErrorMassageType type) {
        onUIShowErrorMessage(MusicResource.getErrorMassage(type));
    }

    public void onUISwitchLoopCallback(final boolean isOn) {
        if(m_uiCallbackListener != null) {
            m_activity.runOnUiThread(new Runnable() {
                public void run() {
                    m_uiCallbackListener.uiSwitchLoopCallback(isOn);
                }
            });
        }
    }

    public void onUISwitchAMeasureCallback(final boolean isOn) {
        if(m_uiCallbackListener != null) {
            m_activity.runOnUiThread(new Runnable() {
                public void run() {
                    m_uiCallbackListener.uiSwitchAMeasureCallback(isOn);
                }
            });
        }
    }

    public void onUISwitchBMeasureCallback(final boolean isOn) {
        if(m_uiCallbackListener != null) {
            m_activity.runOnUiThread(new Runnable() {
                public void run() {
                    m_uiCallbackListener.uiSwitchBMeasureCallback(isOn);
                }
            });
        }
    }

    /**
     * Maps the engine's A-point result to UI switch states. INVALID and SEQ_ERROR turn the A
     * switch off and show the matching error, OK_RUN turns loop on, RESET_OK turns loop off, and
     * RESET_FAILED turns the A switch back on. The raw result is then forwarded as well. Nothing
     * happens when no listener is set.
     */
    public void changeAMeasureCallback(final int result) {
        if (m_uiCallbackListener == null)
            return;
        if(result == MusicScoreAPI.SetABResult.INVALID.value()) {
            onUISwitchAMeasureCallback(false);
            uiShowErrorMessage(MusicScoreAPI.ErrorMassageType.SET_AB_RESULT_INVALID);
        } else if (result == MusicScoreAPI.SetABResult.SEQ_ERROR.value()) {
            onUISwitchAMeasureCallback(false);
            uiShowErrorMessage(MusicScoreAPI.ErrorMassageType.SET_AB_RESULT_SEQ_ERROR);
        } else if(result == MusicScoreAPI.SetABResult.OK_RUN.value()) {
            onUISwitchLoopCallback(true);
        } else if(result == MusicScoreAPI.SetABResult.RESET_OK.value()) {
            onUISwitchLoopCallback(false);
        } else if (result == MusicScoreAPI.SetABResult.RESET_FAILED.value()) {
            onUISwitchAMeasureCallback(true);
        }

        if(m_uiCallbackListener != null) {
            m_activity.runOnUiThread(new Runnable() {
                public void run() {
                    m_uiCallbackListener.changeAMeasureCallback(result);
                }
            });
        }
    }

    /**
     * Mirror of changeAMeasureCallback for the B point, driving the B switch instead of the A
     * switch.
     */
    public void changeBMeasureCallback(final int result) {
        if(m_uiCallbackListener == null) {
            return;
        }
        if (result == MusicScoreAPI.SetABResult.INVALID.value()) {
            onUISwitchBMeasureCallback(false);
            uiShowErrorMessage(MusicScoreAPI.ErrorMassageType.SET_AB_RESULT_INVALID);
        } else if (result == MusicScoreAPI.SetABResult.SEQ_ERROR.value()) {
            onUISwitchBMeasureCallback(false);
            uiShowErrorMessage(MusicScoreAPI.ErrorMassageType.SET_AB_RESULT_SEQ_ERROR);
        } else if(result == MusicScoreAPI.SetABResult.OK_RUN.value()) {
            onUISwitchLoopCallback(true);
        } else if(result == MusicScoreAPI.SetABResult.RESET_OK.value()) {
            onUISwitchLoopCallback(false);
        } else if (result == MusicScoreAPI.SetABResult.RESET_FAILED.value()) {
            onUISwitchBMeasureCallback(true);
        }

        if(m_uiCallbackListener != null) {
            m_activity.runOnUiThread(new Runnable() {
                public void run() {
                    m_uiCallbackListener.changeBMeasureCallback(result);
                }
            });
        }
    }

    public void init() {
        MusicManager.getInstance().init(m_context);
        MusicManager.getInstance().setCurController(this);
    }

    /**
     * init registers this controller as current before the UI-thread step runs. That step calls
     * switchScore(0), which needs at least one addScore first or get(0) throws. The listener stays
     * stored after firing here, so a later onClearAll with nonzero data fires it once more.
     */
    public void load(final LoadCallbackListener listener) {
        init();
        m_loadCallbackListener = listener;
        m_activity.runOnUiThread(new Runnable() {
            public void run() {
                listener.loadCallback();
                switchScore(0);
            }
        });
    }

    public void release() {
        release(true);
    }

    /**
     * Only copies the engine indices into an array and asks the engine to clear them. Local state
     * is left as is, and the quit flag is stored for the removeController call in releaseImp.
     */
    public void release(boolean isQuitGame) {
        m_isQuitPop = isQuitGame;
        int length = m_listMusicScoreIndex.size();
        int[] indicator = new int[length];
        for (int i = 0; i < length; i++) {
            indicator[i] = m_listMusicScoreIndex.get(i);
        }
        MusicScoreAPI.clearList(indicator, length);
    }

    public void activateCurScore() {
        switchScore(m_curIndex);
    }

    /**
     * The index must be a valid list position, or get throws IndexOutOfBoundsException. The
     * remembered player type is applied to the new score, and m_isNumbered is recomputed from that
     * score's initial view. m_curMusicScoreIndex changes only when the engine calls onSwitchScore.
     */
    public void switchScore(int index) {
        m_curIndex = index;
        int indicator = m_listMusicScoreIndex.get(index);
        MusicScoreAPI.switchMusicScore(indicator, m_playerType.ordinal());
        if (MusicScoreAPI.getInitScoreViewType(indicator) != MusicScoreAPI.ScoreViewType.STAFF_VIEW.value()) {
            m_isNumbered = true;
        } else {
            m_isNumbered = false;
        }
    }

    public void setPlayerType(MusicScoreAPI.ScorePlayerType playerType) {
        m_playerType = playerType;
    }

    /**
     * Applies the player type to the current engine score and remembers it, so later switchScore
     * calls use the same mode.
     */
    public void switchMode(boolean isStep) {
        MusicScoreAPI.ScorePlayerType playerType = isStep ? MusicScoreAPI.ScorePlayerType.STEP_SCORE_PLAYER : MusicScoreAPI.ScorePlayerType.DYNAMIC_SCORE_PLAYER;
        m_playerType = playerType;
        MusicScoreAPI.setCurPlayer(m_curMusicScoreIndex, playerType.ordinal());
    }

    /**
     * Toggles on the local flag: a call while playing pauses instead of playing.
     */
    public void play(boolean isPlaySilently) {
        if(!m_isPlaying) {
            MusicScoreAPI.play(isPlaySilently);
            m_isPlaying = true;
        } else {
            MusicScoreAPI.pause();
            m_isPlaying = false;
        }
    }

    public void restart() {
        MusicScoreAPI.restart();
    }

    public void pause() {
        if(m_isPlaying) {
            MusicScoreAPI.pause();
            m_isPlaying = false;
        }
    }

    public void replay() {
        MusicScoreAPI.replay();
    }

    public void exitReplay() {
        MusicScoreAPI.exitReplay();
    }

    public void saveReplay() {
        MusicScoreAPI.saveReplay();
    }

    public void loadReplay(String replayId) {
        MusicScoreAPI.loadReplay(replayId);
    }

    public void addBpm() {
        MusicScoreAPI.addBpm();
    }

    public void subBpm() {
        MusicScoreAPI.subBpm();
    }

    /**
     * Because setIsMetro changes the cache without calling the engine, a metro call with the
     * cached value is ignored even if the engine differs, until onSwitchScore re-sends it.
     */
    public void metro(boolean isOn) {
        if(m_isMetro == isOn) {
            return;
        } else {
            m_isMetro = isOn;
        }
        MusicScoreAPI.metro(isOn);
    }

    public void setBpm(int bpm) {
        MusicScoreAPI.setBpm(bpm);
    }

    public void initBpmUI(final int bpm, final int min, final int max) {
        if(m_uiCallbackListener != null) {
            m_activity.runOnUiThread(new Runnable() {
                public void run() {
                    m_uiCallbackListener.initBpmCallback(bpm, min, max);
                }
            });
        }
    }

    public void updateBpmUI(final int bpm, final boolean add, final boolean sub) {
        if(m_uiCallbackListener != null) {
            m_activity.runOnUiThread(new Runnable() {
                public void run() {
                    m_uiCallbackListener.changeBpmCallback(bpm, add, sub);
                }
            });
        }
    }

    /**
     * The numbered branch adds a numbered scene sized from the PLAY entry, then selects it. The
     * staff branch only selects the staff scene. m_mainView must have been set through
     * setMainView, since resetScroll is called on it without a null check.
     */
    public void resetViewOnSwitch(int index) {
        int viewIndex = m_isNumbered ? MusicScoreAPI.ScoreViewType.NUMBERED_VIEW.value() : MusicScoreAPI.ScoreViewType.STAFF_VIEW.value();
        int viewId = MusicScoreAPI.calcViewId(index, viewIndex, 0);
        MusicManager.getInstance().setViewId(m_mainView, viewId);
        if(m_isNumbered) {
            int viewType = MusicScoreAPI.ScoreViewType.NUMBERED_VIEW.value();
            MusicScoreAPI.addScene(index, viewType, viewType, m_mapSize.get(MusicScoreAPI.ViewUsageType.PLAY.value()));
            MusicScoreAPI.setCurScene(index, viewType, true, true);
        } else {
            viewIndex = MusicScoreAPI.ScoreViewType.STAFF_VIEW.value();
            MusicScoreAPI.setCurScene(index, viewIndex, true, true);
        }
        m_mainView.resetScroll();
        MusicManager.getInstance().doSetCheckClientId();
    }

    public void switchToStaff(MusicView view) {
        m_isNumbered = false;
        MusicManager.getInstance().setViewId(view, MusicScoreAPI.calcViewId(m_curMusicScoreIndex, MusicScoreAPI.ScoreViewType.STAFF_VIEW.value(), 0));
        MusicScoreAPI.setCurScene(m_curMusicScoreIndex, MusicScoreAPI.ScoreViewType.STAFF_VIEW.value(), true, true);
    }

    /**
     * Adds the numbered scene before binding and selecting it, so each call adds it again with the
     * PLAY size.
     */
    public void switchToNumbered(MusicView view) {
        m_isNumbered = true;
        int viewType = MusicScoreAPI.ScoreViewType.NUMBERED_VIEW.value();
        MusicScoreAPI.addScene(m_curMusicScoreIndex, viewType, viewType, m_mapSize.get(MusicScoreAPI.ViewUsageType.PLAY.value()));
        MusicManager.getInstance().setViewId(view, MusicScoreAPI.calcViewId(m_curMusicScoreIndex, viewType, 0));
        MusicScoreAPI.setCurScene(m_curMusicScoreIndex, viewType, true, true);
    }

    /**
     * Calls setCurScene with both flags false for the current view type, and drops the view's id
     * registration.
     */
    public void backToPlayView(MusicView view) {
        int viewType = m_isNumbered ? MusicScoreAPI.ScoreViewType.NUMBERED_VIEW.value() : MusicScoreAPI.ScoreViewType.STAFF_VIEW.value();
        MusicScoreAPI.setCurScene(m_curMusicScoreIndex, viewType, false, false);
        MusicManager.getInstance().removeViewId(view);
    }

    public boolean isPlaying() {
        return m_isPlaying;
    }

    /**
     * Same rule as metro: the engine call is skipped when the cached value already matches, and
     * setIsLoop changes only the cache.
     */
    public void loop(boolean isOn) {
        if(m_isLoop == isOn) {
            return;
        } else {
            m_isLoop = isOn;
        }
        MusicScoreAPI.loop(isOn);
    }

    public void setIsLoop(boolean isLoop) {
        m_isLoop = isLoop;
    }

    public void setIsMetro(boolean isMetro) {
        m_isMetro = isMetro;
    }

    public void setAMeasure() {
        MusicScoreAPI.setAMeasure(-1);
    }

    public void setBMeasure() {
        MusicScoreAPI.setBMeasure(-1);
    }

    public void resetAMeasure() {
        MusicScoreAPI.resetAMeasure();
    }

    public void resetBMeasure() {
        MusicScoreAPI.resetBMeasure();
    }

    public void setWatchClientId(int[] clientIds, int count) {
        MusicScoreAPI.setWatchClientId(clientIds, count);
    }

    /**
     * Sets accompaniment volume to 0 or 1 directly, with no stored mute state; a volume set
     * elsewhere is overwritten.
     */
    public void mute(boolean isOn) {
        if(isOn) {
            MusicScoreAPI.acmpSetVolume(0.0F);
        } else {
            MusicScoreAPI.acmpSetVolume(1.0F);
        }
    }

    public void home() {
        MusicScoreAPI.home();
    }

    public void forward() {
        MusicScoreAPI.forward();
    }

    public void revert() {
        MusicScoreAPI.revert();
    }
}
