/*
 * Hosts a real-time dialogue screen whose UI and state live in a DialoguePresenter, built from the
 * intent extras written by startDialogue. It ties the screen to the shared NettyClient socket: it
 * sends a Stop request, connects if needed, and listens for connection state, showing one shared
 * non-cancelable confirm dialog whose confirm button finishes the activity. The socket connection
 * state is recorded at setup and handed back to NettyClient during cleanup. Playback is paused in
 * onPause and stopped in onDestroy.
 */
package com.quanevan.tyty.inst.ui.realdialogue;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.ai.model.SScenario;
import com.quanevan.service.utils.LSLogUtils;
import com.quanevan.socket.NettyClient;
import com.quanevan.socket.SocketClientException;
import com.quanevan.tyty.common.tools.IntentUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.realdialogue.model.match.entity.ResponseBaseBody;
import com.quanevan.tyty.inst.ui.realdialogue.model.match.entity.RetryRequest;
import com.quanevan.tyty.inst.ui.realdialogue.model.match.entity.eSocketType;

import event.ActionListener;

import app.dialog.ConfirmDialog;

import dialogue.DialoguePresenter;

import resource.ResourceUtils;

import session.SessionReporter;

import socketcallback.ResponseCallback;
import socketcallback.SocketStateCallback;

public class RealDialogueActivity extends ViewBaseActivity {
    private DialoguePresenter presenter;
    private String sessionId;
    private boolean isSocketConnected;
    private ConfirmDialog confirmDialog;

    /**
     * The extra keys written here must match the ones read in onCreate; the scenario travels
     * through IntentUtils rather than as a plain extra.
     */
    public static void startDialogue(BaseActivity activity, String userId, String userAvatar, String role, SScenario scenario, String sessionId) {
        Intent intent = new Intent(activity, RealDialogueActivity.class);
        intent.putExtra("hx_user_id", userId);
        intent.putExtra("matchRole", role);
        intent.putExtra("avatar_url", userAvatar);
        intent.putExtra("session_id", sessionId);
        IntentUtils.putObject(intent, scenario);
        activity.startActivity(intent);
    }

    @Override
    protected void onCleanup() {
        super.onCleanup();
        // Disconnects only while the presenter reports it is not ready, then releases the
        // presenter before reconnecting with the state captured when the screen opened.
        if (!presenter.isReady()) {
            NettyClient.getInstance().disconnect();
        }
        presenter.release();
        NettyClient.getInstance().connect(isSocketConnected);
        try {
            // The dialog is dismissed and dropped only when the activity is not already finishing;
            // any exception is caught so that cleanup still completes.
            if (!isFinishing()) {
                if (confirmDialog != null && confirmDialog.isShowing()) {
                    confirmDialog.dismiss();
                    confirmDialog = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String userId = getIntent().getStringExtra("hx_user_id");
        sessionId = getIntent().getStringExtra("session_id");
        SScenario scenario = IntentUtils.getObject(getIntent(), SScenario.class);
        String role = getIntent().getStringExtra("matchRole");
        String userAvatar = getIntent().getStringExtra("avatar_url");
        // The presenter is created before initConfirmDialog and initNettyClient because the socket
        // callbacks registered there call into it.
        presenter = new DialoguePresenter(1, userId, userRole, scenario, role, userAvatar, sessionId);
        presenter.bindView(inflateFrameContainerWeighted());
        initConfirmDialog();
        initNettyClient();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (presenter.playbackController != null && presenter.playbackController.isActive()) {
            presenter.playbackController.stop();
        }
        // Clearing the reference after stopping means later null checks, such as the one in
        // onPause, skip it.
        presenter.playbackController = null;
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back press never finishes the activity directly; the presenter
        // decides.
        presenter.back(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (presenter.playbackController != null && presenter.playbackController.isActive()) {
            presenter.playbackController.pause();
        }
    }

    private void initNettyClient() {
        // On action 72 the presenter checks its state, then a separate non-cancelable dialog is
        // built whose confirm finishes the activity; the isReady value it receives is not used.
        registerEvent(72, new ActionListener() {
            @Override
            public void onAction(int actionId, Object param) {
                presenter.checkState(this::showConflictDialog);
            }

            private void showConflictDialog(boolean isReady) {
                ConfirmDialog dialog = new ConfirmDialog(getActivity());
                dialog.setCancelable(false);
                dialog.setMessage(ResourceUtils.getString(R.string.message_dig_dialogue_conflict));
                dialog.setConfirmText(ResourceUtils.getString(R.string.message_dig_dialogue_comfirm));
                dialog.setConfirmBackground(R.drawable.dialog_btn_blue_circle_bg);
                dialog.setOnConfirmClick(new ConfirmDialog.ConfirmClickListener() {
                    @Override
                    public void onClick() {
                        finish();
                    }
                });
                dialog.show();
            }
        });

        NettyClient.getInstance().request(eSocketType.Stop, new ResponseCallback<ResponseBaseBody>() {
            @Override
            public void onSuccess(ResponseBaseBody param) {
                // A -12006 response code first moves the presenter to status 1; either way the
                // error dialog then shows the response message once the state check completes.
                if (param.code == -12006) {
                    presenter.updateStatus(1);
                }
                presenter.checkState(isReady -> handleStopResponse(param, isReady));
            }

            @Override
            public void onFailure(Exception e) {
            }

            private void handleStopResponse(ResponseBaseBody param, boolean isReady) {
                showErrorDialog(param.msg);
            }
        });
        // The prior connection state is captured before connecting here, so onCleanup can pass it
        // back to NettyClient.
        isSocketConnected = NettyClient.getInstance().isConnected();
        if (!isSocketConnected) {
            NettyClient.getInstance().connect(true);
        }
        NettyClient.getInstance().addStateCallback(getActivity(), new SocketStateCallback() {
            @Override
            public void onError(NettyClient client, SocketClientException e) {
                super.onError(client, e);
                showErrorDialog(ResourceUtils.getString(R.string.message_dig_dialogue_socket_disconnect));
                Log.e("RealDialogueActivity","socket与对方连接中断,对话结束");
            }

            @Override
            public void onDisconnected(NettyClient client, boolean isByServer) {
                super.onDisconnected(client, isByServer);
                LSLogUtils.d("RealDialogueActivity", "onDisconected: ");
                Log.e("RealDialogueActivity","socket与对方连接中断,对话结束");
                // A disconnect only flags the presenter; only onError shows the dialog.
                presenter.setDisconnected(true);
            }

            @Override
            public void onConnected(NettyClient client) {
                super.onConnected(client);
                presenter.setDisconnected(false);
                // On each connect, a session reporter is started and a retry request for this
                // session id is sent.
                new SessionReporter(NettyClient.getInstance(), sessionId).start();
                NettyClient.getInstance().send(new RetryRequest(sessionId).createRequest(), null);
            }
        });
    }

    /**
     * Posts to the UI thread so that socket callbacks can call it. It does nothing once onCleanup
     * has dropped the dialog.
     */
    private void showErrorDialog(String errorMsg) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                presenter.hideLoading();
                if (confirmDialog != null) {
                    confirmDialog.setMessage(errorMsg);
                    confirmDialog.show();
                }
            }
        });
    }

    private void initConfirmDialog() {
        // A single dialog is reused for every error; only its message changes, and confirming
        // finishes the activity.
        confirmDialog = new ConfirmDialog(getActivity());
        confirmDialog.setCancelable(false);
        confirmDialog.setConfirmText(ResourceUtils.getString(R.string.message_dig_dialogue_comfirm));
        confirmDialog.setConfirmBackground(R.drawable.dialog_btn_blue_circle_bg);
        confirmDialog.setOnConfirmClick(new ConfirmDialog.ConfirmClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
    }
}
