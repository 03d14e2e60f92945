package com.quanevan.music.controller;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.quanevan.tyty.inst.app.HostActivity;
import com.quanevan.tyty.inst.app.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import app.profile.JobHost;

/** The MIDI keyboard link: a player counts as connected while its bound keyboard is plugged in. */
@RunWith(RobolectricTestRunner.class)
public class DeviceManagerTest {
    @Test
    public void listsThePlayersWhoseKeyboardIsPluggedIn() {
        StartApp.midiDevice();
        JobHost.seed("{'account': {'userId': 't1'}, 'users': [{'userId': 't1', 'username': 'li'}]}");
        HostActivity host = JobHost.openJob("Music: MIDI keyboard link");
        View screen = host.getWindow().getDecorView();
        assertEquals("Players with a keyboard: []", JobHost.report(host));
        DeviceManager devices = DeviceManager.getInstance();
        devices.onMidiConnected(1, 1); // keyboard 1 plugged in, as the MIDI library tells
        JobHost.settle();
        assertEquals("Players with a keyboard: []", JobHost.report(host));
        JobHost.tap(screen, "Bind keyboard 1 to player 1");
        assertEquals("Players with a keyboard: [1]", JobHost.report(host));
        devices.onNoteStatus(0, 1, 1, 60, 90);
        JobHost.settle();
        assertEquals("Keyboard 1 plays note 60", JobHost.report(host));
        devices.onMidiConnected(1, 0);
        JobHost.settle();
        assertEquals("Players with a keyboard: []", JobHost.report(host));
        devices.onMidiConnected(1, 1);
        JobHost.tap(screen, "Unbind player 1");
        assertEquals("Players with a keyboard: []", JobHost.report(host));
        JobHost.tap(screen, "Release");
        assertEquals(Collections.emptyList(), devices.getConnectedClient());
    }
}
