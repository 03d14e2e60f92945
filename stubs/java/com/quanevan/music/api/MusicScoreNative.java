// Stands in for the native score library (the renderer and player behind MusicScoreAPI's native
// methods, not rebuilt; under Robolectric, the Android host here, this shadow answers them): it
// reads the score file it is handed (a standard MIDI file: its notes, tempo, time signature and
// title), keeps what the calls set (scenes, current score and scene, tempo, metronome, loop, A and B
// measures, volume, player type), draws each scene with the draw callbacks it was given in plain
// shapes (staff lines, bar lines, note heads and stems, or the numbered notation's digits), and
// plays by moving the cursor from note to note at the tempo on the main thread; no sound is made.
package com.quanevan.music.api;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.quanevan.music.listener.DrawCallbackListener;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Consumer;

import javax.sound.midi.MetaMessage;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;

@Implements(MusicScoreAPI.class)
public class MusicScoreNative {
    /** Layout, in score units: margins, the title band, a line's height, the staff's top and line step. */
    private static final int MARGIN = 20, TITLE = 60, LINE_HEIGHT = 120, STAFF_TOP = 30, STEP = 10, MEASURES_PER_LINE = 4;
    private static final int[] DEGREE = {0, 0, 1, 1, 2, 3, 3, 4, 4, 5, 5, 6};

    /** A note of the score: where it starts (in ticks), how long it lasts, its pitch and channel. */
    static final class Note {
        final long tick;
        long length;
        final int pitch;
        final int channel;

        Note(long tick, int pitch, int channel) {
            this.tick = tick;
            this.pitch = pitch;
            this.channel = channel;
        }
    }

    /** A score read from its file, and the scenes (view sizes and types) added to it. */
    static final class Score {
        String title;
        int ticksPerQuarter;
        int bpm = 120;
        int beats = 4;
        int beatUnit = 4;
        final List<Note> notes = new ArrayList<>();
        /** The notes that start together, by their tick. */
        final TreeMap<Long, List<Note>> onsets = new TreeMap<>();
        final Map<Integer, int[]> sceneSizes = new HashMap<>();
        final Map<Integer, Integer> sceneTypes = new HashMap<>();
        int[] size;

        long ticksPerMeasure() {
            return (long) ticksPerQuarter * 4 * beats / beatUnit;
        }

        long end() {
            long end = 0;
            for (Note note : notes) end = Math.max(end, note.tick + note.length);
            return end;
        }
    }

    private static final List<Score> scores = new ArrayList<>();
    private static final Map<String, DrawCallbackListener> funcs = new HashMap<>();
    private static Handler player;
    private static int curScore = -1;
    private static int curScene;
    private static int playerType;
    private static int bpm;
    private static boolean playing;
    private static boolean metro;
    private static boolean loop;
    private static int aMeasure = -1;
    private static int bMeasure = -1;
    private static float volume = 1f;
    /** The tick of the note group the cursor stands at. */
    private static long position;

    @Resetter
    public static void reset() {
        if (player != null) player.removeCallbacksAndMessages(null);
        scores.clear();
        funcs.clear();
        curScore = -1;
        playing = false;
        loop = false;
        metro = false;
        aMeasure = bMeasure = -1;
    }

    // ---- the callbacks it is given ----

    private static void on(String func, Consumer<DrawCallbackListener> call) {
        DrawCallbackListener listener = funcs.get(func);
        if (listener != null) call.accept(listener);
    }

    @Implementation protected static void viewSetFuncInitBpmUI(DrawCallbackListener l) { funcs.put("InitBpmUI", l); }
    @Implementation protected static void viewSetFuncUpdateBpmUI(DrawCallbackListener l) { funcs.put("UpdateBpmUI", l); }
    @Implementation protected static void viewSetFuncShowASign(DrawCallbackListener l) { funcs.put("ShowASign", l); }
    @Implementation protected static void viewSetFuncShowBSign(DrawCallbackListener l) { funcs.put("ShowBSign", l); }
    @Implementation protected static void viewSetFuncOnRefreshPoint(DrawCallbackListener l) { funcs.put("OnRefreshPoint", l); }
    @Implementation protected static void viewSetFuncOnClearAll(DrawCallbackListener l) { funcs.put("OnClearAll", l); }
    @Implementation protected static void viewSetFuncUpdateCursor(DrawCallbackListener l) { funcs.put("UpdateCursor", l); }
    @Implementation protected static void viewSetFuncOnLoopEnd(DrawCallbackListener l) { funcs.put("OnLoopEnd", l); }
    @Implementation protected static void viewSetFuncOnPlayEnd(DrawCallbackListener l) { funcs.put("OnPlayEnd", l); }
    @Implementation protected static void viewSetFuncOnDrawView(DrawCallbackListener l) { funcs.put("OnDrawView", l); }
    @Implementation protected static void viewSetFuncOnSwitchScore(DrawCallbackListener l) { funcs.put("OnSwitchScore", l); }
    @Implementation protected static void drawSetFuncPrepareDraw(DrawCallbackListener l) { funcs.put("PrepareDraw", l); }
    @Implementation protected static void drawSetFuncEndDraw(DrawCallbackListener l) { funcs.put("EndDraw", l); }
    @Implementation protected static void drawSetFuncCreateLineArea(DrawCallbackListener l) { funcs.put("CreateLineArea", l); }
    @Implementation protected static void drawSetFuncCreateBpmText(DrawCallbackListener l) { funcs.put("CreateBpmText", l); }
    @Implementation protected static void drawSetFuncUpdateBpmText(DrawCallbackListener l) { funcs.put("UpdateBpmText", l); }
    @Implementation protected static void drawSetFuncDrawLine(DrawCallbackListener l) { funcs.put("DrawLine", l); }
    @Implementation protected static void drawSetFuncDrawText(DrawCallbackListener l) { funcs.put("DrawText", l); }
    @Implementation protected static void drawSetFuncDrawTitleText(DrawCallbackListener l) { funcs.put("DrawTitleText", l); }
    @Implementation protected static void drawSetFuncDrawPolygon(DrawCallbackListener l) { funcs.put("DrawPolygon", l); }

    // ---- scores and scenes ----

    /** Reads the score file (textName); -1 when it is not a MIDI file. list holds the view's width and height. */
    @Implementation
    protected static int createMusicScore(String viewName, String textName, int[] list, int len, int bpm, int bps) {
        Score score = new Score();
        try {
            Sequence sequence = MidiSystem.getSequence(new File(textName));
            score.ticksPerQuarter = sequence.getResolution();
            String name = new File(textName).getName();
            score.title = name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
            boolean titled = false;
            for (Track track : sequence.getTracks()) {
                Map<Integer, Note> sounding = new HashMap<>();
                for (int i = 0; i < track.size(); i++) {
                    MidiEvent event = track.get(i);
                    if (event.getMessage() instanceof MetaMessage) {
                        MetaMessage meta = (MetaMessage) event.getMessage();
                        byte[] data = meta.getData();
                        if (meta.getType() == 0x51 && data.length == 3) {
                            score.bpm = 60_000_000 / (((data[0] & 0xff) << 16) | ((data[1] & 0xff) << 8) | (data[2] & 0xff));
                        } else if (meta.getType() == 0x58 && data.length >= 2) {
                            score.beats = data[0];
                            score.beatUnit = 1 << data[1];
                        } else if (meta.getType() == 0x03 && !titled && data.length > 0) {
                            score.title = new String(data, java.nio.charset.StandardCharsets.UTF_8);
                            titled = true;
                        }
                    } else if (event.getMessage() instanceof ShortMessage) {
                        ShortMessage message = (ShortMessage) event.getMessage();
                        int key = message.getChannel() * 128 + message.getData1();
                        boolean on = message.getCommand() == ShortMessage.NOTE_ON && message.getData2() > 0;
                        boolean off = message.getCommand() == ShortMessage.NOTE_OFF || message.getCommand() == ShortMessage.NOTE_ON && !on;
                        if (on || off) {
                            Note started = sounding.remove(key);
                            if (started != null) started.length = event.getTick() - started.tick;
                        }
                        if (on) {
                            Note note = new Note(event.getTick(), message.getData1(), message.getChannel());
                            score.notes.add(note);
                            sounding.put(key, note);
                        }
                    }
                }
            }
        } catch (Exception e) {
            return -1;
        }
        for (Note note : score.notes) {
            if (note.length == 0) note.length = score.ticksPerQuarter;
            score.onsets.computeIfAbsent(note.tick, t -> new ArrayList<>()).add(note);
        }
        score.size = list.clone();
        scores.add(score);
        return scores.size() - 1;
    }

    /** Drums when every note is on the drum channel (10), else piano. */
    @Implementation
    protected static int getType(int musicScoreIndex) {
        Score score = score(musicScoreIndex);
        if (score == null) return MusicScoreAPI.MusicScoreType.PIANO.ordinal();
        for (Note note : score.notes) if (note.channel != 9) return MusicScoreAPI.MusicScoreType.PIANO.ordinal();
        return score.notes.isEmpty() ? MusicScoreAPI.MusicScoreType.PIANO.ordinal() : MusicScoreAPI.MusicScoreType.DRUMS.ordinal();
    }

    @Implementation
    protected static int getInitScoreViewType(int musicScoreIndex) {
        return MusicScoreAPI.ScoreViewType.STAFF_VIEW.value();
    }

    @Implementation
    protected static int calcViewId(int musicScoreIndex, int viewIndex, int staffview) {
        return musicScoreIndex * 100 + viewIndex * 10 + staffview;
    }

    /** A scene of the score: its view type (len) and its size (viewIds: width, height). */
    @Implementation
    protected static void addScene(int musicScoreIndex, int sceneIndex, int len, int[] viewIds) {
        Score score = score(musicScoreIndex);
        if (score == null) return;
        score.sceneTypes.put(sceneIndex, len);
        score.sceneSizes.put(sceneIndex, viewIds != null ? viewIds.clone() : score.size);
    }

    /** Shows the scene (stopping the player when asked): the view is drawn again. */
    @Implementation
    protected static void setCurScene(int musicScoreIndex, int viewIndex, boolean isCurReplay, boolean needStop) {
        if (score(musicScoreIndex) == null) return;
        if (needStop) pause();
        curScore = musicScoreIndex;
        curScene = viewIndex;
        on("OnDrawView", DrawCallbackListener::onDrawView);
    }

    /** Makes the score the current one, from its start at its own tempo. */
    @Implementation
    protected static void switchMusicScore(int musicScoreIndex, int subScoreIndex) {
        Score score = score(musicScoreIndex);
        if (score == null) return;
        pause();
        curScore = musicScoreIndex;
        playerType = subScoreIndex;
        bpm = score.bpm;
        position = score.onsets.isEmpty() ? 0 : score.onsets.firstKey();
        aMeasure = bMeasure = -1;
        on("InitBpmUI", l -> l.initBpmUI(bpm, minBpm(), maxBpm()));
        on("OnSwitchScore", l -> l.onSwitchScore(musicScoreIndex));
    }

    @Implementation
    protected static void setCurPlayer(int musicScoreIndex, int playerIndex) {
        playerType = playerIndex;
    }

    /** Lets the scores go; with none left, everything is cleared. */
    @Implementation
    protected static void clearList(int[] volumes, int len) {
        pause();
        for (int i = 0; i < len; i++) {
            if (score(volumes[i]) != null) scores.set(volumes[i], null);
        }
        if (score(curScore) == null) curScore = -1;
        for (Score score : scores) if (score != null) return;
        on("OnClearAll", l -> l.onClearAll(0));
    }

    // ---- drawing ----

    /** Draws the current scene into its view: the title, the tempo, then each line of measures. */
    @Implementation
    protected static void drawView() {
        Score score = score(curScore);
        if (score == null) return;
        int viewId = calcViewId(curScore, curScene, 0);
        boolean numbered = score.sceneTypes.getOrDefault(curScene, 0) == MusicScoreAPI.ScoreViewType.NUMBERED_VIEW.value();
        int width = size(score)[0];
        int lines = lineCount(score);
        int height = TITLE + lines * LINE_HEIGHT + MARGIN;
        on("PrepareDraw", l -> l.onPrepareDraw(viewId, width, height, 6, STAFF_TOP, STEP, 5));
        for (int line = 0; line < lines; line++) {
            int staff = line; // one staff a line: the staves are counted through the score
            on("CreateLineArea", l -> l.createLineArea(staff, staff, MARGIN, TITLE + staff * LINE_HEIGHT, width - 2 * MARGIN, LINE_HEIGHT));
        }
        on("DrawTitleText", l -> l.drawTitleText(score.title, 24, Color.BLACK, 0, -TITLE / 2f, 0, 0, 1));
        on("CreateBpmText", l -> l.createBpmText(0, STAFF_TOP - 16, MusicScoreAPI.FontType.FONT_TYPE_NORMAL.ordinal(), 16, 0, 0));
        on("UpdateBpmText", l -> l.updateBpmText(bpmText(), 0));
        for (int line = 0; line < lines; line++) {
            int staff = line;
            float right = width - 2 * MARGIN;
            if (!numbered) {
                for (int i = 0; i < 5; i++) {
                    float y = STAFF_TOP + i * STEP;
                    on("DrawLine", l -> l.drawLine(0, y, right, y, Color.BLACK, 1, staff, staff));
                }
            }
            for (int m = 0; m <= MEASURES_PER_LINE; m++) {
                float x = measureX(score, m);
                on("DrawLine", l -> l.drawLine(x, STAFF_TOP, x, STAFF_TOP + 4 * STEP, Color.BLACK, 1, staff, staff));
            }
        }
        if (!numbered) {
            on("DrawText", l -> l.drawText(score.beats + "/" + score.beatUnit, MusicScoreAPI.FontType.FONT_TYPE_BOLD.ordinal(),
                    18, Color.BLACK, 4, STAFF_TOP + 3 * STEP, 0, 0, 0));
        }
        for (Note note : score.notes) {
            int staff = line(score, note.tick);
            float x = noteX(score, note.tick);
            if (numbered) {
                int degree = DEGREE[note.pitch % 12] + 1;
                String digit = (note.pitch % 12 == 1 || note.pitch % 12 == 3 || note.pitch % 12 == 6 || note.pitch % 12 == 8 || note.pitch % 12 == 10 ? "#" : "") + degree;
                on("DrawText", l -> l.drawText(digit, MusicScoreAPI.FontType.FONT_TYPE_NUMBERED.ordinal(), 20, Color.BLACK,
                        x - 5, STAFF_TOP + 3 * STEP, 0, staff, 0));
            } else {
                float y = noteY(note.pitch);
                float[] head = new float[16];
                for (int i = 0; i < 8; i++) {
                    head[i * 2] = x + (float) (6 * Math.cos(i * Math.PI / 4));
                    head[i * 2 + 1] = y + (float) (4.5 * Math.sin(i * Math.PI / 4));
                }
                on("DrawPolygon", l -> l.drawPolygon(head, 8, 1, Color.BLACK, staff));
                on("DrawLine", l -> l.drawLine(x + 6, y, x + 6, y - 30, Color.BLACK, 1, staff, staff));
            }
        }
        on("EndDraw", l -> l.onEndDraw(viewId));
        showCursor();
    }

    // ---- playing ----

    /** Plays from the cursor, note group by note group at the tempo. */
    @Implementation
    protected static void play(boolean withMetro) {
        Score score = score(curScore);
        if (score == null || score.onsets.isEmpty()) return;
        if (player == null) player = new Handler(Looper.getMainLooper());
        player.removeCallbacksAndMessages(null);
        playing = true;
        step();
    }

    /** Stops where the cursor stands (its ball goes). */
    @Implementation
    protected static void pause() {
        boolean was = playing;
        playing = false;
        if (player != null) player.removeCallbacksAndMessages(null);
        if (was) showCursor();
    }

    /** Back to the start, playing. */
    @Implementation
    protected static void restart() {
        home();
        play(metro);
    }

    @Implementation
    protected static void home() {
        Score score = score(curScore);
        if (score == null || score.onsets.isEmpty()) return;
        position = score.onsets.firstKey();
        showCursor();
    }

    /** The cursor to the first note of the next measure. */
    @Implementation
    protected static void forward() {
        Score score = score(curScore);
        if (score == null || score.onsets.isEmpty()) return;
        Long next = score.onsets.ceilingKey((measure(score, position) + 1) * score.ticksPerMeasure());
        if (next != null) position = next;
        showCursor();
    }

    /** The cursor to the first note of the previous measure. */
    @Implementation
    protected static void revert() {
        Score score = score(curScore);
        if (score == null || score.onsets.isEmpty()) return;
        Long back = score.onsets.ceilingKey(Math.max(0, measure(score, position) - 1) * score.ticksPerMeasure());
        if (back != null) position = back;
        showCursor();
    }

    @Implementation protected static void metro(boolean mode) { metro = mode; }
    @Implementation protected static void loop(boolean isLoop) { loop = isLoop; }
    @Implementation protected static void acmpSetVolume(float v) { volume = v; }

    @Implementation
    protected static void setBpm(int value) {
        bpm = Math.max(minBpm(), Math.min(maxBpm(), value));
        tempoChanged();
    }

    @Implementation protected static void addBpm() { setBpm(bpm + 6); }
    @Implementation protected static void subBpm() { setBpm(bpm - 6); }

    /** The A measure (-1: the cursor's): not after B; told with the sign at its start. */
    @Implementation
    protected static void setAMeasure(int measure) {
        Score score = score(curScore);
        int m = score == null || score.notes.isEmpty() ? -1 : measure == -1 ? measure(score, position) : measure;
        int result = m < 0 || m >= measureCount(score) ? MusicScoreAPI.SetABResult.INVALID.value()
                : bMeasure >= 0 && m > bMeasure ? MusicScoreAPI.SetABResult.SEQ_ERROR.value()
                : loop && bMeasure >= 0 ? MusicScoreAPI.SetABResult.OK_RUN.value() : MusicScoreAPI.SetABResult.OK.value();
        if (result >= MusicScoreAPI.SetABResult.OK.value()) aMeasure = m;
        sign(true, result, Math.max(m, 0));
    }

    /** The B measure (-1: the cursor's): not before A. */
    @Implementation
    protected static void setBMeasure(int measure) {
        Score score = score(curScore);
        int m = score == null || score.notes.isEmpty() ? -1 : measure == -1 ? measure(score, position) : measure;
        int result = m < 0 || m >= measureCount(score) ? MusicScoreAPI.SetABResult.INVALID.value()
                : aMeasure >= 0 && m < aMeasure ? MusicScoreAPI.SetABResult.SEQ_ERROR.value()
                : loop && aMeasure >= 0 ? MusicScoreAPI.SetABResult.OK_RUN.value() : MusicScoreAPI.SetABResult.OK.value();
        if (result >= MusicScoreAPI.SetABResult.OK.value()) bMeasure = m;
        sign(false, result, Math.max(m, 0));
    }

    @Implementation
    protected static void resetAMeasure() {
        int result = aMeasure >= 0 ? MusicScoreAPI.SetABResult.RESET_OK.value() : MusicScoreAPI.SetABResult.NO_CHANGE.value();
        aMeasure = -1;
        sign(true, result, 0);
    }

    @Implementation
    protected static void resetBMeasure() {
        int result = bMeasure >= 0 ? MusicScoreAPI.SetABResult.RESET_OK.value() : MusicScoreAPI.SetABResult.NO_CHANGE.value();
        bMeasure = -1;
        sign(false, result, 0);
    }

    // ---- the engine's own ----

    private static Score score(int index) {
        return index >= 0 && index < scores.size() ? scores.get(index) : null;
    }

    private static int[] size(Score score) {
        int[] size = score.sceneSizes.get(curScene);
        return size != null && size.length >= 2 ? size : score.size.length >= 2 ? score.size : new int[]{800, 600};
    }

    private static int measure(Score score, long tick) {
        return (int) (tick / score.ticksPerMeasure());
    }

    private static int measureCount(Score score) {
        return score == null ? 0 : (int) ((score.end() + score.ticksPerMeasure() - 1) / score.ticksPerMeasure());
    }

    private static int lineCount(Score score) {
        return Math.max(1, (measureCount(score) + MEASURES_PER_LINE - 1) / MEASURES_PER_LINE);
    }

    private static int line(Score score, long tick) {
        return measure(score, tick) / MEASURES_PER_LINE;
    }

    /** Where measure m of a line starts, past the room for the time signature. */
    private static float measureX(Score score, int m) {
        float room = 30, width = (size(score)[0] - 2 * MARGIN - room) / (float) MEASURES_PER_LINE;
        return room + m * width;
    }

    private static float noteX(Score score, long tick) {
        int m = measure(score, tick);
        float start = measureX(score, m % MEASURES_PER_LINE), width = measureX(score, 1) - measureX(score, 0);
        return start + 12 + (width - 20) * (tick - (long) m * score.ticksPerMeasure()) / score.ticksPerMeasure();
    }

    /** The height of the pitch on a treble staff: E4 on the bottom line, a half step a line or space. */
    private static float noteY(int pitch) {
        int diatonic = (pitch / 12) * 7 + DEGREE[pitch % 12];
        return STAFF_TOP + 4 * STEP - (diatonic - 37) * STEP / 2f;
    }

    private static int minBpm() {
        Score score = score(curScore);
        return score == null ? 30 : Math.max(20, score.bpm / 2);
    }

    private static int maxBpm() {
        Score score = score(curScore);
        return score == null ? 240 : score.bpm * 2;
    }

    private static String bpmText() {
        return "\u2669 = " + bpm;
    }

    private static void tempoChanged() {
        on("UpdateBpmUI", l -> l.updateBpmUI(bpm, bpm < maxBpm(), bpm > minBpm()));
        on("UpdateBpmText", l -> l.updateBpmText(bpmText(), 0));
    }

    /** Tells the result of setting A (or B), with where its sign stands: over the start of its measure. */
    private static void sign(boolean a, int result, int measure) {
        Score score = score(curScore);
        int line = score == null ? 0 : measure / MEASURES_PER_LINE;
        float x = score == null ? 0 : measureX(score, measure % MEASURES_PER_LINE);
        if (a) {
            on("ShowASign", l -> l.showASign(result, x, STAFF_TOP - 8, line, line));
        } else {
            on("ShowBSign", l -> l.showBSign(result, x, STAFF_TOP - 8, line, line));
        }
    }

    /** Shows the cursor at its note group (the ball too while playing), and the notes there. */
    private static void showCursor() {
        Score score = score(curScore);
        if (score == null || score.onsets.isEmpty()) return;
        int line = line(score, position);
        float x = MARGIN + noteX(score, position), top = TITLE + line * LINE_HEIGHT;
        int flag = MusicScoreAPI.ShowCursorFlag.SHOW_CURSOR_ON.value() | (playing ? MusicScoreAPI.ShowCursorFlag.SHOW_CURSOR_BALL_ON.value() : 0);
        on("UpdateCursor", l -> l.updateCursor(flag, x, top + STAFF_TOP + 2 * STEP, top + STAFF_TOP, Math.max(0, top - TITLE), line));
        List<Note> group = score.onsets.get(position);
        int[] pitches = new int[group.size()];
        for (int i = 0; i < pitches.length; i++) pitches[i] = group.get(i).pitch;
        int number = score.onsets.headMap(position, true).size();
        on("OnRefreshPoint", l -> l.onRefreshPoint(pitches, pitches.length, number, curScene));
    }

    /** Shows the cursor's notes, then waits their time and goes on; past the end (or B) it loops or ends. */
    private static void step() {
        Score score = score(curScore);
        if (!playing || score == null) return;
        showCursor();
        long until = loop && bMeasure >= 0 ? (bMeasure + 1L) * score.ticksPerMeasure() : Long.MAX_VALUE;
        Long next = score.onsets.higherKey(position);
        long wait = (next != null && next < until ? next : Math.min(until, score.end())) - position;
        player.postDelayed(() -> {
            if (!playing) return;
            if (next != null && next < until) {
                position = next;
                step();
            } else if (loop) {
                Long from = score.onsets.ceilingKey(aMeasure >= 0 ? aMeasure * score.ticksPerMeasure() : 0);
                position = from != null ? from : score.onsets.firstKey();
                on("OnLoopEnd", l -> l.onLoopEnd(curScene));
                step();
            } else {
                playing = false;
                position = score.onsets.firstKey();
                on("OnPlayEnd", l -> l.onPlayEnd(curScene));
                showCursor();
            }
        }, Math.max(1, wait * 60_000 / ((long) bpm * score.ticksPerQuarter)));
    }
}
