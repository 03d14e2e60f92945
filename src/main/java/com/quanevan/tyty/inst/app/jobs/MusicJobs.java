/*
 * Registers three launcher entries. Each builds a vertical page whose first child is a report text
 * with id job_report, and the page's buttons and callbacks write to it. The MIDI player page calls
 * the static MidiPlayer methods and, after each tap, shows the BASS error code. The keyboard page
 * initialises the DeviceManager singleton, listens for connections and notes, and binds keyboard 1
 * to player 1. The score page holds at most one MusicController in a one-slot array. Every other
 * score control goes through withScore, and the controller's UI callbacks write back into the
 * report and the switches.
 */
package com.quanevan.tyty.inst.app.jobs;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quanevan.music.MidiPlayer;
import com.quanevan.music.api.MusicScoreAPI;
import com.quanevan.music.controller.DeviceManager;
import com.quanevan.music.controller.MusicController;
import com.quanevan.music.listener.MidiCallbackListener;
import com.quanevan.music.listener.UICallbackListener;
import com.quanevan.music.view.MusicView;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;
import com.quanevan.tyty.inst.app.Jobs;
import com.un4seen.bass.BASS;

import java.util.HashMap;

/**
 * Launcher entries of the music engine: the MIDI player (a MIDI file typed, notes, drums, the
 * accompaniment at a tempo), the link of MIDI keyboards to players and the score.
 */
public final class MusicJobs {
    private MusicJobs() {
    }

    public static void add() {
        Jobs.add("Music: MIDI player", from -> HostActivity.open(from, MusicJobs::showMidiPlayer));
        Jobs.add("Music: MIDI keyboard link", from -> HostActivity.open(from, MusicJobs::showDevices));
        Jobs.add("Music: score", from -> HostActivity.open(from, MusicJobs::showScore));
    }

    /**
     * A score as its screen opens it: a controller over a score view (in a scroll view) that the
     * score file is added to and loaded; the buttons play, stop, move, change the tempo, the A/B
     * loop, the notation and the zoom; the switches show what the controller tells.
     */
    private static void showScore(HostActivity host, FrameLayout container) {
        LinearLayout page = page(host, container, "Open the score file");
        TextView report = host.findViewById(R.id.job_report);
        EditText file = new EditText(host);
        file.setId(R.id.music_job_file);
        file.setText("data/example.mid");
        // Index 1 puts the file field just under the report, above the buttons added after it.
        page.addView(file, 1);
        ScrollView scroll = new ScrollView(host);
        // One-slot arrays let the lambdas below read and replace the controller and view, since
        // captured locals must be effectively final.
        MusicController[] open = new MusicController[1];
        MusicView[] view = new MusicView[1];
        // The toggles below fill all four slots before any tap can open a score, so the callbacks
        // that touch them find them set.
        CheckBox[] switches = new CheckBox[4];
        UICallbackListener ui = new UICallbackListener() {
            public void changeAMeasureCallback(int value) {
            }

            public void changeBMeasureCallback(int value) {
            }

            public void changeBpmCallback(int advance, boolean scale, boolean basic) {
                report.setText("Tempo " + advance);
            }

            // Clears all four switches, the notation switch included, though no other callback
            // sets that one.
            public void clearUICallback() {
                for (CheckBox each : switches) each.setChecked(false);
            }

            public void clearViewCallback() {
            }

            public void initBpmCallback(int fastBpm, int initBpm, int slowBpm) {
                report.setText("Tempo " + fastBpm + " (" + initBpm + " to " + slowBpm + ")");
            }

            public void loopEndCallback(MusicScoreAPI.ScoreViewType type, int viewId) {
                report.setText("Loop: again");
            }

            public void playEndCallback(MusicScoreAPI.ScoreViewType type, int viewId) {
                report.setText("Played to the end");
            }

            public void quitUICallback() {
                // Only this callback empties the slot; until it comes, Open score returns at once,
                // even after Close.
                open[0] = null;
                report.setText("Score closed");
            }

            public void refreshPointCallback(int[] pitchArray, int pitchCount, int noteCount, MusicScoreAPI.ScoreViewType type, int viewId) {
                StringBuilder notes = new StringBuilder();
                // Only the first pitchCount entries of pitchArray are read.
                for (int i = 0; i < pitchCount; i++) {
                    // Pitches are taken as MIDI numbers: the name is pitch mod 12 and the octave
                    // is pitch / 12 - 1, so 60 gives C4 and 69 gives A4.
                    notes.append(i == 0 ? "" : " ").append(NOTE_NAMES[pitchArray[i] % 12]).append(pitchArray[i] / 12 - 1);
                }
                report.setText("Note " + noteCount + ": " + notes);
            }

            public void uiShowErrorMessageCallback(String msg) {
                report.setText(msg);
            }

            public void uiSwitchAMeasureCallback(boolean isAMeasure) {
                switches[0].setChecked(isAMeasure);
            }

            public void uiSwitchBMeasureCallback(boolean isBMeasure) {
                switches[1].setChecked(isBMeasure);
            }

            public void uiSwitchLoopCallback(boolean isLoop) {
                switches[2].setChecked(isLoop);
            }
        };
        button(page, "Open score", () -> {
            if (open[0] != null) return;
            String path = file.getText().toString();
            // Checked before anything is built, so a wrong path leaves the page and any slot as
            // they were.
            if (!new java.io.File(path).isFile()) {
                report.setText("No score file at " + path);
                return;
            }
            // The order is controller init, view into the scroll view, main view, listener, then
            // the score and the play view, and load last.
            MusicController controller = new MusicController(host);
            controller.init();
            view[0] = new MusicView(host);
            // A ScrollView takes one direct child, so the view of an earlier score is dropped
            // before the new one goes in.
            scroll.removeAllViews();
            scroll.addView(view[0]);
            // initView gets the scroll view only after the view is already inside it.
            view[0].initView(scroll);
            controller.setMainView(view[0]);
            controller.setUICallbackListener(ui);
            // The score and the play view share the same fixed size, 1000 by 1400.
            controller.addScore(path, SCORE_WIDTH, SCORE_HEIGHT);
            controller.addView(view[0], MusicScoreAPI.ViewUsageType.PLAY, SCORE_WIDTH, SCORE_HEIGHT);
            controller.load(() -> report.setText("Score open: " + path));
            // The slot is filled as soon as load is called, not when its callback reports, so the
            // other buttons can reach the controller before "Score open" shows.
            open[0] = controller;
        }, () -> { });
        // none is the report step of buttons whose outcome comes through the controller's
        // callbacks or withScore.
        Runnable none = () -> { };
        button(page, "Play / pause", withScore(open, report, c -> c.play(false)), none);
        button(page, "Stop", withScore(open, report, c -> {
            // Stop means pause and then return home.
            c.pause();
            c.home();
        }), none);
        button(page, "Back a measure", withScore(open, report, MusicController::revert), none);
        button(page, "Next measure", withScore(open, report, MusicController::forward), none);
        button(page, "Faster", withScore(open, report, MusicController::addBpm), none);
        button(page, "Slower", withScore(open, report, MusicController::subBpm), none);
        // With no score open, a tap still flips the box, but withScore only reports.
        switches[0] = toggle(page, "A here", on -> withScore(open, report, c -> {
            if (on) c.setAMeasure(); else c.resetAMeasure();
        }).run());
        switches[1] = toggle(page, "B here", on -> withScore(open, report, c -> {
            if (on) c.setBMeasure(); else c.resetBMeasure();
        }).run());
        switches[2] = toggle(page, "Loop", on -> withScore(open, report, c -> c.loop(on)).run());
        switches[3] = toggle(page, "Numbered notation", on -> withScore(open, report, c -> {
            if (on) c.switchToNumbered(view[0]); else c.switchToStaff(view[0]);
        }).run());
        // The current scale is multiplied or divided by 1.25, so in then out returns to the start:
        // 1.0 to 1.25 to 1.0. view[0] is set whenever open[0] is, because the same open action
        // sets both.
        button(page, "Zoom in", withScore(open, report, c -> view[0].setScale(view[0].getScale() * 1.25f)), none);
        button(page, "Zoom out", withScore(open, report, c -> view[0].setScale(view[0].getScale() / 1.25f)), none);
        button(page, "Close", withScore(open, report, MusicController::release), none);
        // The scroll view goes last, below all the controls.
        page.addView(scroll);
    }

    /** The action on the open score (none open: says so). */
    private static Runnable withScore(MusicController[] open, TextView report, java.util.function.Consumer<MusicController> action) {
        return () -> {
            // The check happens at tap time, so a button built before any score opens acts on
            // whatever controller is held then.
            if (open[0] != null) action.accept(open[0]); else report.setText("Open the score first");
        };
    }

    private static final int SCORE_WIDTH = 1000;
    private static final int SCORE_HEIGHT = 1400;
    /**
     * Indexed by pitch mod 12, starting at C and using sharps only.
     */
    private static final String[] NOTE_NAMES = {"C", "C#", "D", "D#", "E", "F", "F#", "G", "G#", "A", "A#", "B"};

    /** A switch whose taps act (what the controller tells sets it without acting). */
    private static CheckBox toggle(LinearLayout page, String text, java.util.function.Consumer<Boolean> action) {
        CheckBox box = new CheckBox(page.getContext());
        box.setText(text);
        // Read in the click listener, after the click has flipped the box, so on is the new state.
        box.setOnClickListener(v -> action.accept(box.isChecked()));
        page.addView(box);
        return box;
    }

    private static void showMidiPlayer(HostActivity host, FrameLayout container) {
        LinearLayout page = page(host, container, "Start the player, then play a MIDI file");
        EditText file = new EditText(host);
        file.setId(R.id.music_job_file);
        file.setText("data/example.mid");
        page.addView(file, 1);
        TextView report = host.findViewById(R.id.job_report);
        // After each tap's action, a zero BASS error code shows as done and any other code shows
        // as its number.
        Runnable told = () -> report.setText("Sound library: " + (BASS.BASS_ErrorGetCode() == 0 ? "done" : "error " + BASS.BASS_ErrorGetCode()));
        button(page, "Start", () -> MidiPlayer.init(), told);
        button(page, "Play file", () -> MidiPlayer.play(file.getText().toString()), told);
        button(page, "Play a note", () -> MidiPlayer.sendNote(0, 60, 100, false, 1), told);
        button(page, "Play a drum", () -> MidiPlayer.sendDrumsNote(0, MidiPlayer.MidiPlayerDrumsNote.MIDI_DRUM_SNARE.value(), 100, 1), told);
        button(page, "Accompany at 120", () -> {
            // The tempo is set before acmpPlay, so the accompaniment starts at 120.
            MidiPlayer.acmpSetBpm(120, 4);
            MidiPlayer.acmpPlay(file.getText().toString(), 0, 1f, 1f, null);
        }, told);
        button(page, "Pause accompaniment", MidiPlayer::acmpPause, told);
        button(page, "Resume accompaniment", MidiPlayer::acmpResume, told);
        button(page, "Stop accompaniment", MidiPlayer::acmpStop, told);
        button(page, "Release", MidiPlayer::release, told);
    }

    private static void showDevices(HostActivity host, FrameLayout container) {
        // Empty at first; told fills the report at once, further down.
        LinearLayout page = page(host, container, "");
        TextView report = host.findViewById(R.id.job_report);
        DeviceManager devices = DeviceManager.getInstance();
        Runnable told = () -> report.setText("Players with a keyboard: " + devices.getConnectedClient());
        // Initialised with an empty map and the name midi_devices before the listener is added.
        devices.initMidiDevice(host, new HashMap<>(), "midi_devices");
        devices.addListener(new MidiCallbackListener() {
            // Both callbacks post to the report, so the text is set on the UI thread whatever
            // thread the manager calls from.
            @Override
            public void onMidiConnected(int midiDeviceId, int connected) {
                report.post(told); // the manager tells before it updates its connected set
            }

            @Override
            public void onNoteStatus(long midiTime, int midiDeviceId, int connected, int note, int vel) {
                report.post(() -> report.setText("Keyboard " + midiDeviceId + " plays note " + note));
            }
        });
        // One report when the page opens, before any connection event.
        told.run();
        // After binding, told reports the manager's connected clients.
        button(page, "Bind keyboard 1 to player 1", () -> devices.bindDevice(1, 1), told);
        button(page, "Unbind player 1", () -> devices.unbindDevice(1), told);
        button(page, "Release", devices::releaseMidiDevice, told);
    }

    /**
     * Unlike the page in LiveJobs, this one adds itself to the container, so the callers'
     * host.findViewById finds the report right away.
     */
    private static LinearLayout page(HostActivity host, FrameLayout container, String first) {
        LinearLayout page = new LinearLayout(host);
        page.setOrientation(LinearLayout.VERTICAL);
        TextView report = new TextView(host);
        report.setId(R.id.job_report);
        report.setText(first);
        page.addView(report);
        container.addView(page);
        return page;
    }

    private static void button(LinearLayout page, String text, Runnable action, Runnable told) {
        Button button = new Button(page.getContext());
        button.setText(text);
        // told runs right after action, on the same tap.
        button.setOnClickListener(v -> {
            action.run();
            told.run();
        });
        page.addView(button);
    }
}
