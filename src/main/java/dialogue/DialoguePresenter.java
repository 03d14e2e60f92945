package dialogue;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonObject;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.quanevan.service.ai.model.SScenario;
import com.quanevan.socket.NettyClient;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.homework.custom.AudioPlayer;
import com.quanevan.tyty.inst.ui.homework.custom.ePlayAudioActionType;
import com.quanevan.tyty.inst.ui.realdialogue.DialogueChatCallback;
import com.quanevan.tyty.inst.ui.realdialogue.DialogueChatSubviewBase;
import com.quanevan.tyty.inst.ui.realdialogue.DialoguePlayClickListener;
import com.quanevan.tyty.inst.ui.realdialogue.NewMessageAdapter;
import com.quanevan.tyty.inst.ui.realdialogue.model.match.entity.ResponseBaseBody;
import com.quanevan.tyty.inst.ui.realdialogue.model.match.entity.TurnResponse;
import com.quanevan.tyty.inst.ui.realdialogue.model.match.entity.eSocketType;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.dialog.ConfirmDialog;
import chat.ChatUiCallback;
import chatitem.ChatMessageItem;
import socketcallback.ResponseCallback;

/**
 * The real dialogue: the two users of a session speak the scenario's lines in turn. The dialogue
 * server says whose line comes (Turn frames). The user records theirs, which goes to the partner as a
 * voice message, and the server is told once it is sent (Spoke); the partner's lines come as voice
 * messages, which a tap plays. A change of scene shows its picture and title. Status 0: the dialogue
 * goes on; 1 (ready): it is over.
 */
public class DialoguePresenter extends DialogueChatSubviewBase implements DialogueChatCallback, ChatUiCallback, EMMessageListener {
    /** Told whether the dialogue is over (ready), once recording and playback are stopped. */
    public interface StateCallback {
        void onState(boolean isReady);
    }

    /** The rows' recordings; the screen pauses them when it leaves the foreground. */
    public AudioPlayer playbackController;
    private final String peerId;
    private final SScenario scenario;
    private final String role;
    private final String peerAvatar;
    private final String sessionId;
    private final List<ChatMessageItem> items = new ArrayList<>();
    /** The user's sent lines (their messages and line numbers) that the server is not told of yet. */
    private final Map<EMMessage, Integer> sentLines = new LinkedHashMap<>();
    private NewMessageAdapter adapter;
    private int status;
    private boolean disconnected;
    private boolean released;
    private int turn = -1;
    private boolean myTurn;
    private MediaRecorder recorder;
    private File recording;
    private long recordStart;

    /**
     * kind 1: a dialogue of two matched users (the one kind there is). peerId and peerAvatar are the
     * partner's, role is the scenario role the match gave the user (userRole, the user's own role
     * in the institution, changes nothing in it).
     */
    public DialoguePresenter(int kind, String peerId, String userRole, SScenario scenario, String role, String peerAvatar, String sessionId) {
        this.peerId = peerId;
        this.scenario = scenario;
        this.role = role;
        this.peerAvatar = peerAvatar;
        this.sessionId = sessionId;
    }

    @Override
    public void bindView(FrameLayout container) {
        super.bindView(container);
        titleView.setText(scenario.title);
        adapter = new NewMessageAdapter(scenario, items, this, this);
        list.setAdapter(adapter);
        playbackController = adapter.getAudioPlayer();
        recordButton.setOnClickListener(v -> {
            if (recorder == null) startRecording();
            else sendRecording();
        });
        EMClient.getInstance().chatManager().addMessageListener(this);
        waitForTurn();
        showLoading();
        updateControls();
    }

    private void waitForTurn() {
        NettyClient.getInstance().request(eSocketType.Turn, new ResponseCallback<TurnResponse>() {
            @Override
            public void onSuccess(TurnResponse param) {
                if (released) return;
                onTurn(param);
                waitForTurn();
            }

            @Override
            public void onFailure(Exception e) {
            }
        });
    }

    /** A line's turn: a change of scene is shown, the partner's shows them recording, the user's asks for it. */
    private void onTurn(TurnResponse next) {
        if (next.index <= turn) return;
        hideLoading();
        turn = next.index;
        SScenario.SContents line = scenario.contents.get(turn);
        myTurn = false;
        if (next.userId == null) {
            add(new ChatMessageItem(15, null, null, null, line));
        } else if (next.userId.equals(peerId)) {
            add(new ChatMessageItem(16, null, peerId, line.getRole(), line));
        } else {
            myTurn = true;
        }
        updateControls();
    }

    private void add(ChatMessageItem item) {
        items.add(item);
        adapter.notifyDataSetChanged();
        list.scrollToPosition(items.size() - 1);
    }

    private void startRecording() {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
            return;
        }
        stopPlayback();
        recording = new File(activity.getCacheDir(), "dialogue-" + sessionId + "-" + turn + ".amr");
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(recording.getPath());
            recorder.prepare();
            recorder.start();
            recordStart = SystemClock.elapsedRealtime();
        } catch (IOException | RuntimeException e) {
            recorder.release();
            recorder = null;
            activity.showToast(R.string.dialogue_cannot_record);
        }
        updateControls();
    }

    /** Stops the recording and sends it to the partner as the line of this turn (the row's bind sends it). */
    private void sendRecording() {
        int seconds = (int) Math.max(1, Math.round((SystemClock.elapsedRealtime() - recordStart) / 1000.0));
        stopRecording();
        EMMessage message = EMMessage.createVoiceSendMessage(recording.getPath(), seconds, peerId);
        sentLines.put(message, turn);
        myTurn = false;
        add(new ChatMessageItem(12, message, AppConfig.session.user.userId, role, scenario.contents.get(turn)));
        updateControls();
    }

    private void stopRecording() {
        if (recorder == null) return;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // nothing was recorded yet
        }
        recorder.release();
        recorder = null;
    }

    private void stopPlayback() {
        if (adapter.isPlaying()) onPlayStopped();
        adapter.stopPlayback();
    }

    /** Tells the server of the user's lines that were sent, while connected. */
    private void reportSentLines() {
        for (Map.Entry<EMMessage, Integer> sent : new ArrayList<>(sentLines.entrySet())) {
            if (sent.getKey().status() != EMMessage.Status.SUCCESS || !NettyClient.getInstance().isConnected()) continue;
            sentLines.remove(sent.getKey());
            JsonObject body = new JsonObject();
            body.addProperty("index", sent.getValue());
            NettyClient.getInstance().send(eSocketType.Spoke.frame(sessionId, body), new ResponseCallback<ResponseBaseBody>() {
                @Override
                public void onSuccess(ResponseBaseBody param) {
                }

                @Override
                public void onFailure(Exception e) {
                    activity.showToast(e.getMessage());
                }
            });
        }
    }

    private void updateControls() {
        boolean recording = recorder != null;
        recordButton.setText(recording ? R.string.dialogue_stop_send : R.string.dialogue_record);
        recordButton.setEnabled(myTurn && status == 0 && !disconnected && !adapter.isPlaying());
        noticeView.setVisibility(disconnected && status == 0 ? View.VISIBLE : View.GONE);
        if (status == 1) {
            lineView.setText(R.string.dialogue_over);
        } else if (myTurn) {
            lineView.setText(activity.getString(R.string.dialogue_your_line, scenario.contents.get(turn).getLanguage()));
        } else {
            lineView.setText(turn < 0 ? R.string.dialogue_starting : R.string.dialogue_wait_partner);
        }
    }

    /** Whether the dialogue is over. */
    public boolean isReady() {
        return status == 1;
    }

    public void updateStatus(int status) {
        this.status = status;
        if (status == 1) {
            stopRecording();
            myTurn = false;
        }
        updateControls();
    }

    /** The connection to the dialogue server was lost (shown, and recording waits) or made again. */
    public void setDisconnected(boolean disconnected) {
        this.disconnected = disconnected;
        if (released) return;
        updateControls();
        if (!disconnected) reportSentLines();
    }

    /** Stops recording (dropping it) and playback, then tells whether the dialogue is over. */
    public void checkState(StateCallback callback) {
        stopRecording();
        stopPlayback();
        updateControls();
        callback.onState(isReady());
    }

    /**
     * The back key: an ongoing dialogue is left only once the user confirms, and the server is told;
     * one that is over closes at once. afterLeave, if given, runs once the screen closes.
     */
    public void back(Runnable afterLeave) {
        if (isReady()) {
            leave(afterLeave);
            return;
        }
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setMessage(activity.getString(R.string.dialogue_leave_message));
        dialog.setConfirmText(activity.getString(R.string.dialogue_leave));
        dialog.setCancelButton(activity.getString(R.string.dialogue_stay));
        dialog.setOnConfirmClick(() -> {
            NettyClient.getInstance().send(eSocketType.Stop.frame(sessionId, null), null);
            leave(afterLeave);
        });
        dialog.show();
    }

    private void leave(Runnable afterLeave) {
        activity.finish();
        if (afterLeave != null) afterLeave.run();
    }

    /** Stops recording and playback and stops listening to messages and the server. */
    public void release() {
        released = true;
        stopRecording();
        adapter.stopPlayback();
        EMClient.getInstance().chatManager().removeMessageListener(this);
    }

    /** A partner's line came: it takes the place of the row that showed them recording. */
    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        for (EMMessage message : messages) {
            if (released || !peerId.equals(message.getFrom()) || message.getType() != EMMessage.Type.VOICE) continue;
            int waiting = -1;
            for (int i = 0; i < items.size(); i++) if (items.get(i).getItemType() == 16) waiting = i;
            SScenario.SContents line = waiting < 0 ? scenario.contents.get(turn) : items.get(waiting).getContents();
            ChatMessageItem item = new ChatMessageItem(11, message, peerId, line.getRole(), line);
            if (waiting < 0) {
                add(item);
            } else {
                items.set(waiting, item);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onPlayStopped() {
        updateControls();
    }

    @Override
    public void onPlayStatusChanged(DialoguePlayClickListener.PlayStatusType statusType) {
        updateControls();
    }

    @Override
    public void onAudioStart(int position) {
        updateControls();
    }

    @Override
    public void onAudioEnd(int position) {
        updateControls();
    }

    @Override
    public void onAudioAction(int position, ePlayAudioActionType actionType) {
        if (actionType == ePlayAudioActionType.stop && position < items.size()) items.get(position).setPlaying(false);
        updateControls();
    }

    @Override
    public void updateSentState(BaseViewHolder helper) {
        reportSentLines();
    }

    /** A user's name in the dialogue: their role in it. */
    @Override
    public void showNickname(String userId, TextView usernameView) {
        String name = role;
        for (SScenario.SContents line : scenario.contents) {
            if (peerId.equals(userId) && line.getRole() != null && !line.getRole().equals(role)) name = line.getRole();
        }
        usernameView.setText(name);
    }

    @Override
    public void showAvatar(String userId, ImageView userAvatarView) {
        AppConfig.imageLoader.loadAvatar(peerId.equals(userId) ? peerAvatar : null, userAvatarView);
    }

    /** Nothing of a user is held to evict. */
    @Override
    public void evictCache(String userId) {
    }

    /** The tap on a failed line's mark: it is sent again (its row's bind sends it). */
    @Override
    public void onMessageStatus(EMMessage message, int status) {
        message.setStatus(EMMessage.Status.CREATE);
        adapter.notifyDataSetChanged();
    }

    /** A long press on a row: the dialogue offers nothing on it. */
    @Override
    public void onMessageSent(EMMessage message, int status) {
    }

    /** Recordings go at once; no progress is shown. */
    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onNotice(String message) {
        activity.showToast(message);
    }
}
