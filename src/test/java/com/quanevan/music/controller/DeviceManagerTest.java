package com.quanevan.music.controller;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.quanevan.tyty.inst.app.HostActivity;
import com.quanevan.tyty.inst.app.MidiKeyboard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import app.profile.JobHost;

/**
 * The MIDI keyboard link: the device's keyboard, opened through the MIDI library, counts for the
 * player it is bound to, and the keys played on it reach the note callbacks.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceManagerTest {
    @Test
    public void theBoundKeyboardIsConnectedAndItsKeysReachTheListeners() {
        MidiKeyboard.install();
        JobHost.seed("{'account': {'userId': 't1'}, 'users': [{'userId': 't1', 'username': 'li'}]}");
        HostActivity host = JobHost.openJob("Music: MIDI keyboard link");
        View screen = host.getWindow().getDecorView();
        assertEquals("Players with a keyboard: []", JobHost.report(host));
        JobHost.tap(screen, "Bind keyboard 1 to player 1");
        assertEquals("Players with a keyboard: [1]", JobHost.report(host));
        MidiKeyboard.play(64);
        JobHost.await(() -> JobHost.report(host).startsWith("Keyboard"));
        assertEquals("Keyboard 1 plays note 64", JobHost.report(host));
        JobHost.tap(screen, "Unbind player 1");
        assertEquals("Players with a keyboard: []", JobHost.report(host));
        JobHost.tap(screen, "Release");
        assertEquals(Collections.emptyList(), DeviceManager.getInstance().getConnectedClient());
    }
}
