/*
 * Declares the Java side of a native music-score library through JNI and supplies the integer
 * codes exchanged with it. The enums with explicit values wrap the numbers that the int-based
 * native calls take or return. Score drawing and sound output are delegated back to Java: the
 * viewSetFunc, drawSetFunc and acmpSetFunc methods each hand one listener object to native code.
 * The remaining natives set up scores and scenes, control tempo, A/B measures and playback, and
 * save or load replays. Apart from getVersion and the enum helpers, every method runs in native
 * code, so the library must be loaded before any call.
 */
package com.quanevan.music.api;

import com.quanevan.music.listener.DrawCallbackListener;
import com.quanevan.music.listener.SoundCallbackListener;

public class MusicScoreAPI {

    // 设置绘图平台
    public static native void drawSetPlatform(int platform);

    public static native int getInitScoreViewType(int musicScoreIndex);
    public static native int getType(int musicScoreIndex);

    public static native void clearAll(boolean keepBpm);

    public static native String getNativeVersion();
    private static final int m_version = 0;

    /**
     * Appends this class's own version number to the native one. For example, "1.2" from native
     * code becomes "1.2.0".
     */
    public static String getVersion() {
        return getNativeVersion() + "." + String.valueOf(m_version);
    }
    /*
     * -----------
     * |  通用值  |
     * -----------
     */
    public enum ScoreViewType {
        /**
         * -1 stands for no view. It is the only negative code and is also accepted by valueOf.
         */
        NULL_VIEW(-1),
        STAFF_VIEW(0),
        NUMBERED_VIEW(1),

        /**
         * Equals the number of real view types (staff and numbered). valueOf never returns it,
         * because 2 falls outside its switch.
         */
        VIEW_TYPE_COUNT(2),
        ;

        private int value;

        private ScoreViewType(int value) {
            this.value = value;
        }

        /**
         * This overloads Enum.valueOf(String) with a lookup by code. Any code other than -1, 0 or
         * 1 yields null, so callers must handle null.
         */
        public static ScoreViewType valueOf(int value) {
            ScoreViewType resulttype = null;
            switch (value) {
                case -1:
                    resulttype = ScoreViewType.NULL_VIEW;
                    break;
                case 0:
                    resulttype = ScoreViewType.STAFF_VIEW;
                    break;
                case 1:
                    resulttype = ScoreViewType.NUMBERED_VIEW;
                    break;
            }
            return resulttype;
        }

        public int value() {
            return value;
        }

    }

    /**
     * These are single-bit flags meant to be ORed into one int mask.
     */
    public enum DrawOption {
        DRAW_OPTION_STAFF_LINE(1),

        DRAW_OPTION_MEASURE_LINE(2),
        DRAW_OPTION_CLEF(4),
        DRAW_OPTION_BEAT(8),

        DRAW_OPTION_BPM(16),
        /**
         * 31 is 1|2|4|8|16, the union of every flag above.
         */
        DRAW_OPTION_ALL(31),

        ;
        private int value;

        private DrawOption(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    /**
     * These are bit flags, so both can be on in one int.
     */
    public enum ShowCursorFlag {
        SHOW_CURSOR_ON(1),
        SHOW_CURSOR_BALL_ON(2),
        ;

        private int value;

        private ShowCursorFlag(int value) {
            this.value = value;
        }

        /**
         * This is true only when every bit of flag is set in flag_value. For example, 3 & 2 == 2
         * is true for SHOW_CURSOR_BALL_ON, while 1 & 2 == 0 is false.
         */
        public static boolean isFlagOn(int flag_value, ShowCursorFlag flag) {
            return (flag_value & flag.value()) == flag.value();
        }

        public int value() {
            return value;
        }

    }

    /**
     * CUSTOM uses 10, not 2, so these codes are not consecutive and must not be confused with
     * ordinal().
     */
    public enum ViewUsageType {
        PLAY(0),
        REPLAY(1),
        CUSTOM(10),
        ;

        private int value;

        private ViewUsageType(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    /**
     * The codes fall into groups: below 10 for setting a point, 10 and 11 for reset, and 20 for
     * clear. Matching must use value(), not ordinal().
     */
    public enum SetABResult {
        INVALID(-1),
        SEQ_ERROR(0),
        OK(1),
        OK_RUN(2),
        NO_CHANGE(3),
        RESET_OK(10),
        RESET_FAILED(11),
        CLEAR_OK(20),
        ;

        private int value;

        private SetABResult(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    /**
     * This enum and the ones after it, down to MusicScoreType, carry no explicit value. Only their
     * ordinal() tells constants apart, so inserting or reordering constants changes any number
     * derived from it.
     */
    public enum ErrorMassageType {
        SET_AB_RESULT_INVALID,
        SET_AB_RESULT_SEQ_ERROR,
    }

    public enum SoundType {
        SOUND_TYPE_STRONG_BEAT,
        SOUND_TYPE_WEAK_BEAT,
    }

    public enum ScorePlayerType {
        NULL_SCORE_PLAYER,
        DYNAMIC_SCORE_PLAYER,
        STEP_SCORE_PLAYER,
    }

    public enum HAlignType {
        H_ALIGN_CENTER,
        H_ALIGN_LEFT,
        H_ALIGN_RIGHT,
    }

    public enum VAlignType {
        V_ALIGN_CENTER,
        V_ALIGN_BOTTOM,
        V_ALIGN_TOP,
    }

    public enum DrawLayerType {
        DRAW_LAYER_TYPE_LINE,
        DRAW_LAYER_TYPE_NOTE,
    }

    public enum FontType {
        FONT_TYPE_SYMBOL,
        FONT_TYPE_BOLD,
        FONT_TYPE_ITALIC,
        FONT_TYPE_NORMAL,
        FONT_TYPE_NUMBERED,
        FONT_TYPE_TITLE,
    }

    /**
     * drawSetPlatform takes an int rather than this enum, so the caller chooses the number passed.
     */
    public enum DrawPlatform {
        DRAW_PLATFORM_WINDOWS,
        DRAW_PLATFORM_ANDROID,
        DRAW_PLATFORM_IOS,
        DRAW_PLATFORM_MACOS,
    }

    public enum MusicScoreType {
        DRUMS,
        PIANO,
        VOCAL
    }

    /*
     * -----------
     * |  回调函数  |
     * -----------
     */
    public static native void viewSetFuncInitBpmUI(DrawCallbackListener listener);
    /**
     * Each viewSetFunc and drawSetFunc method passes one DrawCallbackListener to native code. This
     * class keeps no reference to the listener itself.
     */
    public static native void viewSetFuncUpdateBpmUI(DrawCallbackListener listener);
    public static native void viewSetFuncClearCorrectSign(DrawCallbackListener listener);
    public static native void viewSetFuncClearCorrectSignInRange(DrawCallbackListener listener);
    public static native void viewSetFuncDrawCorrectSign(DrawCallbackListener listener);
    public static native void viewSetFuncShowASign(DrawCallbackListener listener);
    public static native void viewSetFuncShowBSign(DrawCallbackListener listener);
    public static native void viewSetFuncOnRefreshPoint(DrawCallbackListener listener);
    public static native void viewSetFuncOnClearAll(DrawCallbackListener listener);
    public static native void viewSetFuncUpdateCursor(DrawCallbackListener listener);
    public static native void viewSetFuncOnLoopEnd(DrawCallbackListener listener);
    public static native void viewSetFuncOnPlayEnd(DrawCallbackListener listener);
    public static native void viewSetFuncOnDrawView(DrawCallbackListener listener);
    public static native void viewSetFuncOnSwitchScore(DrawCallbackListener listener);

    // 绘图函数
    public static native void drawSetFuncPrepareDraw(DrawCallbackListener listener);
    public static native void drawSetFuncEndDraw(DrawCallbackListener listener);
    public static native void drawSetFuncCreateLineArea(DrawCallbackListener listener);
    public static native void drawSetFuncCreateBpmText(DrawCallbackListener listener);
    public static native void drawSetFuncUpdateBpmText(DrawCallbackListener listener);
    public static native void drawSetFuncDrawMusicText(DrawCallbackListener listener);

    public static native void drawSetFuncDrawLine(DrawCallbackListener listener);
    public static native void drawSetFuncDrawDashedLine(DrawCallbackListener listener);
    public static native void drawSetFuncDrawCustomPolygon(DrawCallbackListener listener);
    public static native void drawSetFuncSetCustomPolygon(DrawCallbackListener listener);
    public static native void drawSetFuncDrawText(DrawCallbackListener listener);
    public static native void drawSetFuncDrawTitleText(DrawCallbackListener listener);
    public static native void drawSetFuncDrawMusicTextScaled(DrawCallbackListener listener);
    public static native void drawSetFuncDrawTextScaled(DrawCallbackListener listener);
    public static native void drawSetFuncDrawPolygon(DrawCallbackListener listener);

    /*
     * -----------
     * |  音频函数  |
     * -----------
     */
    public static native void acmpInitFunc();
    public static native void acmpReleaseFunc();
    public static native void acmpSetExternalFilesDir(String path);
    public static native void acmpStart(boolean isLoop);
    public static native void acmpEnd();
    public static native void acmpStop();
    public static native void acmpSetVolume(float volume);
    /**
     * The acmpSetFunc methods register SoundCallbackListener objects the same way. Their names
     * parallel the acmp methods of MidiPlayer, but nothing here links the two.
     */
    public static native void acmpSetFuncPlay(SoundCallbackListener listener);
    public static native void acmpSetFuncPause(SoundCallbackListener listener);
    public static native void acmpSetFuncResume(SoundCallbackListener listener);
    public static native void acmpSetFuncStop(SoundCallbackListener listener);
    public static native void acmpSetFuncSetSpeed(SoundCallbackListener listener);
    public static native void acmpSetFuncPlaySoundById(SoundCallbackListener listener);
    public static native void acmpSetFuncSetVolume(SoundCallbackListener listener);
    public static native void acmpSetFuncMidiPlay(SoundCallbackListener listener);
    public static native void acmpSetFuncMidiPause(SoundCallbackListener listener);
    public static native void acmpSetFuncMidiResume(SoundCallbackListener listener);
    public static native void acmpSetFuncMidiStop(SoundCallbackListener listener);
    public static native void acmpSetFuncMidiSetSpeed(SoundCallbackListener listener);
    public static native void acmpSetFuncMidiSetVolume(SoundCallbackListener listener);
    public static native void acmpSetFuncMidiSetBpm(SoundCallbackListener listener);
    public static native void acmpSetFuncMidiReleaseAcmp(SoundCallbackListener listener);
    /**
     * Pairs a numeric sound id with a file path on the native side.
     */
    public static native void acmpSetSoundById(int sound_id, String sound_path);
    public static native void musicLoopStartThread();


    /*
     * -----------
     * |  主要API  |
     * -----------
     */

    public static native void setCheckClientId(int clientId, int[] volumes, int volumes_len);

    /**
     * Coordinates and the touch scale are floats. viewId is the same int that calcViewId produces.
     */
    public static native void clickPosition(int viewId, float posX, float posY, float touchSizeScale);

    /**
     * The playback position is a long, while the channel, pitch, volume and index are ints.
     */
    public static native void checkHit(long playbackPosition, int channel, int pitch, int volume, int allResultResolveIndex);

    public static native void setClickType(int clickType);

    public static native void clearCheckClientId();

    /**
     * Needs a score index, a view index and two flags: one for replay mode and one for stopping.
     */
    public static native void setCurScene(int musicScoreIndex, int viewIndex, boolean isCurReplay, boolean needStop);

    public static native void setCurPlayer(int musicScoreIndex, int playerIndex);

    public static native void setBpm(int bpm);

    public static native void addBpm();

    public static native void subBpm();

    public static native void resetBpm();

    /**
     * These measure setters return void, so SetABResult codes cannot come back through them.
     */
    public static native void setMeasure(int measure);

    public static native void setAMeasure(int AMeasure);

    public static native void setBMeasure(int BMeasure);

    public static native void resetAMeasure();

    public static native void resetBMeasure();

    /**
     * A single flag decides whether the metronome runs with playback.
     */
    public static native void play(boolean withMetro);

    public static native void pause();

    public static native void metro(boolean mode);

    public static native void home();

    public static native void revert();

    public static native void replay();

    public static native void forward();

    public static native void restart();

    public static native void loop(boolean isLoop);

    /**
     * Its name pairs it with musicLoopStartThread above.
     */
    public static native void musicLoopSuspendThread();

    // Replay Function
    public static native void setWatchClientId(int[] volumes, int volumes_len);

    // Other Function

    public static native int createMusicScore(final String viewName, final String textName, final int[] list, int len, int bpm, int bps);

    /**
     * Three ints go in and one view id comes out. The calc methods below take a view id and return
     * the score, sub-score or scene index.
     */
    public static native int calcViewId(int musicScoreIndex, int numberedViewIndex, int staffview);

    public static native int calcMusicScoreIndexByViewId(int viewId);

    public static native int calcSubScoreIndexByViewId(int viewId);

    public static native int calcSceneIndexByViewId(int viewId);

    public static native void removeMusicScore(int musicScoreIndex);

    public static native void switchMusicScore(int musicScoreIndex, int subScoreIndex);

    /**
     * len is passed apart from viewIds, and nothing on the Java side checks it against the array's
     * length.
     */
    public static native void addScene(int musicScoreIndex, int sceneIndex, int len, int[] viewIds);

    /**
     * As with addScene, the length is a separate argument and is not checked here.
     */
    public static native void clearList(final int[] volumes, int len);

    public static native void drawView();

    public static native void saveReplay();

    /**
     * The replay is loaded from a file path, while saveReplay takes no argument.
     */
    public static native void loadReplay(final String filePath);

    public static native void exitReplay();

    /**
     * Frees native resources. This class holds no state of its own to reset.
     */
    public static native void release();
}
