package com.quanevan.tyty.inst.app.jobs;

import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevan.music.MidiPlayer;
import com.quanevan.music.controller.DeviceManager;
import com.quanevan.music.listener.MidiCallbackListener;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;
import com.quanevan.tyty.inst.app.Jobs;
import com.un4seen.bass.BASS;

import java.util.HashMap;

/**
 * Launcher entries of the music engine: the MIDI player (a MIDI file typed, notes, drums, the
 * accompaniment at a tempo) and the link of MIDI keyboards to players.
 */
public final class MusicJobs {
    private MusicJobs() {
    }

    public static void add() {
        Jobs.add("Music: MIDI player", from -> HostActivity.open(from, MusicJobs::showMidiPlayer));
        Jobs.add("Music: MIDI keyboard link", from -> HostActivity.open(from, MusicJobs::showDevices));
    }

    private static void showMidiPlayer(HostActivity host, FrameLayout container) {
        LinearLayout page = page(host, container, "Start the player, then play a MIDI file");
        EditText file = new EditText(host);
        file.setId(R.id.music_job_file);
        file.setText("data/example.mid");
        page.addView(file, 1);
        TextView report = host.findViewById(R.id.job_report);
        Runnable told = () -> report.setText("Sound library: " + (BASS.BASS_ErrorGetCode() == 0 ? "done" : "error " + BASS.BASS_ErrorGetCode()));
        button(page, "Start", () -> MidiPlayer.init(), told);
        button(page, "Play file", () -> MidiPlayer.play(file.getText().toString()), told);
        button(page, "Play a note", () -> MidiPlayer.sendNote(0, 60, 100, false, 1), told);
        button(page, "Play a drum", () -> MidiPlayer.sendDrumsNote(0, MidiPlayer.MidiPlayerDrumsNote.MIDI_DRUM_SNARE.value(), 100, 1), told);
        button(page, "Accompany at 120", () -> {
            MidiPlayer.acmpSetBpm(120, 4);
            MidiPlayer.acmpPlay(file.getText().toString(), 0, 1f, 1f, null);
        }, told);
        button(page, "Pause accompaniment", MidiPlayer::acmpPause, told);
        button(page, "Resume accompaniment", MidiPlayer::acmpResume, told);
        button(page, "Stop accompaniment", MidiPlayer::acmpStop, told);
        button(page, "Release", MidiPlayer::release, told);
    }

    private static void showDevices(HostActivity host, FrameLayout container) {
        LinearLayout page = page(host, container, "");
        TextView report = host.findViewById(R.id.job_report);
        DeviceManager devices = DeviceManager.getInstance();
        Runnable told = () -> report.setText("Players with a keyboard: " + devices.getConnectedClient());
        devices.initMidiDevice(host, new HashMap<>(), "midi_devices");
        devices.addListener(new MidiCallbackListener() {
            @Override
            public void onMidiConnected(int midiDeviceId, int connected) {
                report.post(told); // the manager tells before it updates its connected set
            }

            @Override
            public void onNoteStatus(long midiTime, int midiDeviceId, int connected, int note, int vel) {
                report.post(() -> report.setText("Keyboard " + midiDeviceId + " plays note " + note));
            }
        });
        told.run();
        button(page, "Bind keyboard 1 to player 1", () -> devices.bindDevice(1, 1), told);
        button(page, "Unbind player 1", () -> devices.unbindDevice(1), told);
        button(page, "Release", devices::releaseMidiDevice, told);
    }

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
        button.setOnClickListener(v -> {
            action.run();
            told.run();
        });
        page.addView(button);
    }
}
