package com.quanevan.tyty.inst.ui.realdialogue;

import static app.profile.JobHost.findByText;
import static app.profile.JobHost.seed;
import static app.profile.JobHost.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.socket.NettyClient;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;
import com.quanevan.tyty.inst.app.LauncherActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

import app.dialog.ConfirmDialog;
import backend.DialogueHandlers;
import backend.Server;

/**
 * The 2000dp-high qualifier gives a tall screen, so more rows of the dialogue list are laid out
 * and can be found by text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class RealDialogueTest {
    /**
     * Tests that destroy the screen themselves set this to null, so close does not destroy it a
     * second time.
     */
    private ActivityController<RealDialogueActivity> controller;

    @Before
    public void data() {
        // The first content entry has no role: it is the scene caption with an image. The Waiter
        // line carries a 3-second audio clip, and the Guest line, which is t1's, has no resources.
        seed("{'account': {'userId': 't1'}, 'institutions': [{'id': 'i1', 'title': 'Sunrise'}],"
                + " 'users': [{'userId': 't1', 'role': 'groupAdmin', 'institutionId': 'i1'},"
                + " {'userId': 's1', 'nickname': 'Amy', 'role': 'groupMember', 'institutionId': 'i1'}],"
                + " 'scenarios': [{'id': 'sc1', 'title': 'At the cafe', 'contents': ["
                + "  {'translate': 'In the cafe', 'scenarioContentResourcesList': [{'scenarioFileType': 'image', 'url': 'cafe.png'}]},"
                + "  {'role': 'Waiter', 'language': 'Hello! What would you like?', 'translate': 'Ni hao', 'scenarioContentResourcesList': [{'scenarioFileType': 'audio', 'url': 'w1.mp3', 'duration': 3}]},"
                + "  {'role': 'Guest', 'language': 'A tea, please.', 'translate': 'Cha', 'scenarioContentResourcesList': []}]}],"
                + " 'dialogueSessions': [{'id': 'ds1', 'scenarioId': 'sc1', 'users': [{'userId': 't1', 'role': 'Guest'}, {'userId': 's1', 'role': 'Waiter'}], 'line': 0, 'state': 'open'}]}");
        // Disconnects the shared client so each test starts without a connection left over from
        // the one before.
        NettyClient.getInstance().disconnect();
        DialogueHandlers.setOnline(true);
        // Every source is reported as 5000 ms long. That is why the play test waits 5 seconds for
        // playback to end.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        // Recording audio needs this permission. Granting it up front lets the record button start
        // without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void close() {
        if (controller != null) controller.pause().stop().destroy();
    }

    /** Opens the launcher's entry, and the dialogue screen that it starts. */
    private RealDialogueActivity open() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        findByText(launcher.getWindow().getDecorView(), "Real dialogue").performClick();
        // The launcher's click starts HostActivity, which in turn starts the dialogue screen. Each
        // hop is built from the intent its predecessor started.
        HostActivity host = Robolectric.buildActivity(HostActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
        settle();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(RealDialogueActivity.class.getName(), started.getComponent().getClassName());
        // The controller is stored before returning, so the @After method and later tests can
        // pause, stop and destroy this screen.
        controller = Robolectric.buildActivity(RealDialogueActivity.class, started).setup();
        settle();
        return controller.get();
    }

    /**
     * Advancing the main looper's clock runs every task posted to come due within that time.
     */
    private static void wait(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static View view(RealDialogueActivity screen, String text) {
        return findByText(screen.getWindow().getDecorView(), text);
    }

    private static String text(RealDialogueActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static boolean playing(RealDialogueActivity screen) {
        return ((NewMessageAdapter) ((RecyclerView) screen.findViewById(R.id.dialogue_list)).getAdapter()).isPlaying();
    }

    private static String session(String field) {
        return Server.table("dialogueSessions").get("ds1").get(field).getAsString();
    }

    @Test
    public void theLinesAreSpokenInTurnUntilTheDialogueIsComplete() {
        RealDialogueActivity screen = open();
        assertEquals("At the cafe", text(screen, R.id.dialogue_title));
        assertNotNull(view(screen, "In the cafe"));
        assertNotNull(view(screen, "Recording…"));
        assertEquals("Your partner is speaking", text(screen, R.id.dialogue_line));
        // While the partner speaks, the record button stays disabled.
        assertFalse(screen.findViewById(R.id.dialogue_record).isEnabled());

        wait(2);
        assertNull(view(screen, "Recording…"));
        assertNotNull(view(screen, "Hello! What would you like?"));
        // The partner's bubble shows the 3-second duration from the seeded audio resource.
        assertNotNull(view(screen, "3\""));
        assertEquals("Your line: A tea, please.", text(screen, R.id.dialogue_line));

        Button record = screen.findViewById(R.id.dialogue_record);
        record.performClick();
        assertEquals("Stop and send", record.getText().toString());
        // Recording lasts 2 seconds on the looper clock, so the sent bubble below shows 2".
        wait(2);
        record.performClick();
        settle();
        assertNotNull(view(screen, "A tea, please."));
        assertNotNull(view(screen, "2\""));
        // Sending the last line of the scenario marks the session finished on the server.
        assertEquals("finished", session("state"));

        ConfirmDialog done = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertTrue(done.isShowing());
        assertNotNull(findByText(done.getWindow().getDecorView(), "The dialogue is complete"));
        assertEquals("The dialogue is over", text(screen, R.id.dialogue_line));
        done.findViewById(R.id.confirm_ok_btn).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aTapPlaysThePartnersLineOnceMarkedHeard() {
        RealDialogueActivity screen = open();
        wait(2);
        View unread = screen.findViewById(R.id.iv_unread_voice);
        assertEquals(View.VISIBLE, unread.getVisibility());
        screen.findViewById(R.id.rl_message).performClick();
        settle();
        // Marked heard, the unread dot becomes INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.iv_unread_voice).getVisibility());
        assertTrue(playing(screen));
        // Recording is blocked while the partner's line plays and is enabled again once playback
        // ends.
        assertFalse(screen.findViewById(R.id.dialogue_record).isEnabled());
        wait(5);
        assertFalse(playing(screen));
        assertTrue(screen.findViewById(R.id.dialogue_record).isEnabled());
    }

    @Test
    public void aDroppedConnectionIsShownAndTheDialogueGoesOnOnceConnectedAgain() {
        RealDialogueActivity screen = open();
        // Going offline and then online again simulates a dropped connection that comes back.
        DialogueHandlers.setOnline(false);
        DialogueHandlers.setOnline(true);
        settle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.dialogue_notice).getVisibility());
        // After 3 seconds the notice is hidden and the dialogue has gone on to t1's line.
        wait(3);
        assertEquals(View.GONE, screen.findViewById(R.id.dialogue_notice).getVisibility());
        assertNotNull(view(screen, "Hello! What would you like?"));
        assertEquals("Your line: A tea, please.", text(screen, R.id.dialogue_line));
        assertTrue(screen.findViewById(R.id.dialogue_record).isEnabled());
    }

    @Test
    public void backLeavesAnOngoingDialogueOnlyOnceConfirmedAndTellsTheServer() {
        RealDialogueActivity screen = open();
        screen.onBackPressed();
        ConfirmDialog ask = (ConfirmDialog) ShadowDialog.getLatestDialog();
        // Back alone does not finish the screen: only the confirm button does.
        assertNotNull(findByText(ask.getWindow().getDecorView(), "Leave the dialogue? It ends for your partner too."));
        assertFalse(screen.isFinishing());
        ask.findViewById(R.id.confirm_ok_btn).performClick();
        assertTrue(screen.isFinishing());
        // Confirming records "left" on the session, and destroying the screen leaves the client
        // disconnected.
        assertEquals("left", session("state"));
        // This test destroys the screen itself, then clears the field so close skips it.
        controller.pause().stop().destroy();
        controller = null;
        assertFalse(NettyClient.getInstance().isConnected());
    }

    @Test
    public void theDialogueEndsWithAMessageWhenTheServerCannotBeReachedThePartnerLeavesOrItIsStartedElsewhere() {
        // With the server offline before opening, the screen ends at once with the lost-connection
        // message.
        DialogueHandlers.setOnline(false);
        RealDialogueActivity screen = open();
        ConfirmDialog end = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertNotNull(findByText(end.getWindow().getDecorView(), "The connection to the dialogue was lost, so the dialogue ends."));
        end.findViewById(R.id.confirm_ok_btn).performClick();
        assertTrue(screen.isFinishing());

        DialogueHandlers.setOnline(true);
        // Each reopen replaces the controller field, so the previous screen is destroyed first.
        controller.pause().stop().destroy();
        screen = open();
        DialogueHandlers.partnerLeaves("ds1");
        settle();
        end = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertNotNull(findByText(end.getWindow().getDecorView(), "Your partner left the dialogue"));
        // After the partner leaves, the line text still shows the partner's turn.
        assertEquals("Your partner is speaking", text(screen, R.id.dialogue_line));

        controller.pause().stop().destroy();
        // Reseeding with a one-line scenario gives a fresh session for the third case.
        seed("{'account': {'userId': 't1'}, 'users': [{'userId': 't1'}, {'userId': 's1'}],"
                + " 'scenarios': [{'id': 'sc1', 'title': 'Hi', 'contents': [{'role': 'B', 'language': 'Hi'}]}],"
                + " 'dialogueSessions': [{'id': 'ds1', 'scenarioId': 'sc1', 'users': [{'userId': 't1', 'role': 'B'}, {'userId': 's1', 'role': 'A'}], 'line': 0, 'state': 'open'}]}");
        screen = open();
        // An event posted on the app's event bus ends this screen with the conflict message
        // asserted below.
        AppConfig.services.eventBus.post(72, null);
        settle();
        ConfirmDialog conflict = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertNotNull(findByText(conflict.getWindow().getDecorView(), "A dialogue was started elsewhere with your account, so this one ends."));
        conflict.findViewById(R.id.confirm_ok_btn).performClick();
        assertTrue(screen.isFinishing());
    }
}
