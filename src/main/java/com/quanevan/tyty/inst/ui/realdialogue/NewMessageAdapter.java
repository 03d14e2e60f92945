/*
 * Binds a scenario dialogue's chat rows, which are voice messages, transition cards and a
 * waiting-to-record placeholder, each item type mapped to its own layout. For voice rows, convert
 * hands off to bindVoiceMessage, which wires a DialoguePlayClickListener for playback and reflects
 * send status. One AudioPlayer is shared by every row. Its callbacks report a list position, which
 * the adapter uses to flip that item's playing flag before calling notifyDataSetChanged, so the
 * next bind starts or stops the bubble animation. Sends are started from binding and report back
 * through updateMessageStatus on the UI thread, which rebinds all rows.
 */
package com.quanevan.tyty.inst.ui.realdialogue;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.util.EMLog;
import com.quanevan.service.ai.model.SScenario;
import com.quanevan.service.common.model.eCenarioFileType;
import com.quanevan.service.utils.LSLogUtils;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.homework.custom.AudioPlayer;
import com.quanevan.tyty.inst.ui.homework.custom.ePlayAudioActionType;

import chatitem.ChatMessageItem;

import chat.ChatUiCallback;

import density.DensityUtils;

import dialogue.AudioPlayCallback;

import com.bumptech.glide.Glide;

import java.util.List;

import resource.ResourceUtils;

import text.StringUtils;

import tracking.ClickTracker;

public class NewMessageAdapter extends BaseMultiItemQuickAdapter<ChatMessageItem, BaseViewHolder> {
    private SScenario scenario;
    /**
     * The one player for all rows; the position inside its current track is an index into
     * getData(), so it must stay valid for the list.
     */
    private AudioPlayer audioPlayer;
    private ChatUiCallback messageOperator;
    private DialogueChatCallback chatCallback;

    public NewMessageAdapter(SScenario scenario, List<ChatMessageItem> data, ChatUiCallback messageOperator, DialogueChatCallback chatCallback) {
        super(data);
        this.scenario = scenario;
        this.messageOperator = messageOperator;
        this.chatCallback = chatCallback;
        // Four item types are registered, and convert switches on exactly these values; an item
        // with any other type gets a layout lookup here but nothing is bound in convert.
        addItemType(11, R.layout.row_received_immortal_chat_voice);
        addItemType(12, R.layout.row_sent_immortal_chat_voice);
        addItemType(15, R.layout.immortal_chat_transition);
        addItemType(16, R.layout.row_wait_immortal_chat_voice);

        initAudioPlayer();
    }

    /**
     * Posts through the hosting Activity, so mContext must be an Activity; while mContext is null
     * the runnable is dropped silently.
     */
    private void runOnUiThread(Runnable runnable) {
        if (mContext != null) {
            ((Activity) mContext).runOnUiThread(runnable);
        }
    }

    /**
     * Transition rows show only the scene image and the translated line; empty translations become
     * empty text.
     */
    private void bindTransition(BaseViewHolder helper, SScenario.SContents contents) {
        ImageView iv_bg = helper.getView(R.id.iv_bg);
        loadSceneImage(iv_bg, contents);
        helper.setText(R.id.tv_transition_title, StringUtils.orEmpty(contents.getTranslate()));
    }

    private void bindWaitingVoice(BaseViewHolder helper, String userId, String name) {
        ImageView iv_userhead = helper.getView(R.id.iv_userhead);
        loadAvatar(userId, iv_userhead);
        helper.setText(R.id.tv_english_lines, getStringSafe(R.string.description_recording));
        helper.setText(R.id.tv_name, StringUtils.orEmpty(name));
        ResourceUtils.setImageResource(helper.getView(R.id.iv_wait), R.drawable.ani_voice_wait_icon);
        // The cast relies on ani_voice_wait_icon inflating to an AnimationDrawable; any other
        // drawable type throws ClassCastException here.
        AnimationDrawable animationDrawable = (AnimationDrawable) ((ImageView) helper.getView(R.id.iv_wait)).getDrawable();
        animationDrawable.start();
    }

    /**
     * Returns null rather than throwing when the adapter has no context yet.
     */
    private String getStringSafe(int id) {
        if (this.mContext != null) return this.mContext.getResources().getString(id);
        return null;
    }

    /**
     * Used for both received and sent voice rows. It sets the image, avatar, duration, bubble
     * widths, text, click handlers, animation state and send status on every bind, because
     * recycled holders keep whatever the previous item left in them.
     */
    private void bindVoiceMessage(BaseViewHolder helper, SScenario.SContents contents, ChatMessageItem chatMessageItem) {
        final EMMessage message = chatMessageItem.getMessage();
        String userId = chatMessageItem.getUserId();

        ImageView iv_bg = helper.getView(R.id.iv_bg);
        loadSceneImage(iv_bg, contents);

        ImageView iv_userhead = helper.getView(R.id.iv_userhead);
        loadAvatar(userId, iv_userhead);

        ProgressBar pbSending = helper.getView(R.id.pb_sending);
        Drawable drawable = ResourceUtils.getDrawable(R.drawable.progress_loading);
        pbSending.setIndeterminateDrawable(drawable);

        // Only sent rows get the resend icon in their status view; whether it shows is decided
        // later by the status switch.
        if (chatMessageItem.getItemType() == 12) {
            Drawable d = ResourceUtils.getDrawable(R.drawable.dialogue_msg_state_failed_resend);
            ImageView statusIcon = helper.getView(R.id.msg_status);
            statusIcon.setImageDrawable(d);
        }

        // 获取语音时长
        EMVoiceMessageBody voiceBody = (EMVoiceMessageBody) message.getBody();
        // Duration in seconds from the voice body; zero or negative hides the label, while 5 shows
        // as 5".
        int len = voiceBody.getLength();
        ResourceUtils.setTextColorRes(((TextView) helper.getView(R.id.tv_length)), R.color.ls_color_ai_bule);
        if (len > 0) {
            helper.setText(R.id.tv_length, voiceBody.getLength() + "\"");
            helper.setVisible(R.id.tv_length, true);
        } else {
            helper.setVisible(R.id.tv_length, false);
        }

        FrameLayout fx_context = helper.getView(R.id.fl_context);
        // The bubble never shrinks below 253 design units scaled to pixels.
        int minWidth = AppConfig.display.scaler.widthScale().toPx(253);
        fx_context.setMinimumWidth(minWidth);
        TextView tvEnglish = helper.getView(R.id.tv_english_lines);
        // Caps each text line at the screen width minus 613 scaled units. For example, on a 1080
        // px wide screen where the scaler maps 613 to 613 px, the cap is 467 px.
        int maxTvEnglisTvWidth = AppConfig.display.metrics().widthPixels - AppConfig.display.scaler.widthScale().toPx(613);
        tvEnglish.setMaxWidth(maxTvEnglisTvWidth);
        TextView tvChinese = helper.getView(R.id.tv_chinese_lines);
        int maxTvChineseTvWidth = AppConfig.display.metrics().widthPixels - AppConfig.display.scaler.widthScale().toPx(613);
        tvChinese.setMaxWidth(maxTvChineseTvWidth);

        helper.setText(R.id.tv_english_lines, StringUtils.orEmpty(contents.getLanguage()));
        helper.setText(R.id.tv_chinese_lines, StringUtils.orEmpty(contents.getTranslate()));

        //气泡监听动画
        DialoguePlayClickListener dialoguePlayClickListener = new DialoguePlayClickListener(
                chatMessageItem,
                ((ImageView) helper.getView(R.id.iv_voice)),
                ((ImageView) helper.getView(R.id.iv_unread_voice)),
                this, ((Activity) mContext),
                DialoguePlayClickListener.ChatModulesType.DialogueChat);

        // On stop, the playing flag of the current track's item is cleared before the player is
        // stopped, since stop may drop the current track; the full rebind then resets every
        // bubble's animation.
        dialoguePlayClickListener.setStatusListener(new PlayStatusListener() {
            @Override
            public void onPlayStopped() {
                chatCallback.onPlayStopped();
                if (audioPlayer.getCurrentTrack() != null) {
                    getData().get(audioPlayer.getCurrentTrack().getPosition()).setPlaying(false);
                }
                audioPlayer.stop();
                notifyDataSetChanged();
            }

            @Override
            public void onPlayStatusChanged(DialoguePlayClickListener.PlayStatusType statusType) {
                chatCallback.onPlayStatusChanged(statusType);
            }
        });

        helper.getView(R.id.rl_message).setOnClickListener(dialoguePlayClickListener);
        helper.getView(R.id.rl_message).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Converts the holder's layout position to a data index by subtracting header
                // rows; with one header, layout position 3 reports index 2.
                messageOperator.onMessageSent(message, helper.getLayoutPosition() - getHeaderLayoutCount());
                return true;
            }
        });

        Drawable drawable1 = ((ImageView) helper.getView(R.id.iv_voice)).getDrawable();
        AnimationDrawable animationDrawable = null;
        if (drawable1 instanceof AnimationDrawable) {
            animationDrawable = (AnimationDrawable) drawable1;
        }
        // A playing item needs a running AnimationDrawable. If the view still holds a static
        // drawable, the direction-specific animation is loaded first and then started.
        if (chatMessageItem.isPlaying()) {
            if (animationDrawable == null) {
                if (message.direct() == EMMessage.Direct.RECEIVE) {
                    ResourceUtils.setImageResource(helper.getView(R.id.iv_voice), R.drawable.ani_voice_from_icon);
                } else {
                    ResourceUtils.setImageResource(helper.getView(R.id.iv_voice), R.drawable.ani_voice_to_icon);
                }
                animationDrawable = (AnimationDrawable) ((ImageView) helper.getView(R.id.iv_voice)).getDrawable();
            }
            animationDrawable.start();
        } else {
            // Reloading the resource after stopping puts the bubble back on its first frame,
            // instead of freezing it mid-animation.
            if (animationDrawable != null && animationDrawable.isRunning()) {
                animationDrawable.stop();
            }
            if (message.direct() == EMMessage.Direct.RECEIVE) {
                ResourceUtils.setImageResource(helper.getView(R.id.iv_voice), R.drawable.ani_voice_from_icon);
            } else {
                ResourceUtils.setImageResource(helper.getView(R.id.iv_voice), R.drawable.ani_voice_to_icon);
            }
        }

        helper.setText(R.id.tv_name, StringUtils.orEmpty(chatMessageItem.getName()));

        // 如果是发送的消息会有发送状态
        if (message.direct() == EMMessage.Direct.RECEIVE) {
            // Received messages show the unread dot until the message is marked listened;
            // INVISIBLE keeps the layout space.
            if (message.isListened()) {
                // 隐藏语音未听标志
                helper.getView(R.id.iv_unread_voice).setVisibility(View.INVISIBLE);
            } else {
                helper.getView(R.id.iv_unread_voice).setVisibility(View.VISIBLE);
            }
            EMLog.d(TAG, "it is receive msg");
            // The spinner is hidden for received messages in every status except INPROGRESS.
            if (message.status() != EMMessage.Status.INPROGRESS) {
                helper.getView(R.id.pb_sending).setVisibility(View.GONE);
            }
        } else {
            // 发送消息
            helper.getView(R.id.msg_status).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ClickTracker.onClick(v);
                    // Tapping the status icon reports the message with its data index, computed
                    // the same way as in the long-click handler.
                    messageOperator.onMessageStatus(message, helper.getLayoutPosition() - getHeaderLayoutCount());
                }
            });
            // Any status other than SUCCESS, FAIL or INPROGRESS, such as a newly created message,
            // makes binding itself start the send.
            switch (message.status()) {
                case SUCCESS:
                    LSLogUtils.d("SUCCESS_____pb_sending_______GONE");
                    // 发送成功
                    helper.getView(R.id.pb_sending).setVisibility(View.GONE);
                    helper.getView(R.id.msg_status).setVisibility(View.GONE);
                    break;
                case FAIL:
                    // 发送失败
                    LSLogUtils.d("SUCCESS_____pb_sending_______GONE");
                    helper.getView(R.id.pb_sending).setVisibility(View.GONE);
                    helper.getView(R.id.msg_status).setVisibility(View.VISIBLE);
                    break;
                case INPROGRESS:
                    // 发送中
                    LSLogUtils.d("SUCCESS_____pb_sending_______GONE");
                    helper.getView(R.id.pb_sending).setVisibility(View.VISIBLE);
                    helper.getView(R.id.msg_status).setVisibility(View.GONE);
                    break;
                default:
                    sendMessage(message, helper);
                    break;
            }
        }
    }

    /**
     * Shows the first resource whose file type is image. A null list, an empty list, no image
     * entry or an empty URL each hide the view instead.
     */
    private void loadSceneImage(ImageView view, SScenario.SContents contents) {
        if (contents.getScenarioContentResourcesList() != null) {
            if (contents.getScenarioContentResourcesList().size() > 0) {
                String imageUrl = null;
                for (int i = 0; i < contents.getScenarioContentResourcesList().size(); i++) {
                    SScenario.ContentResourcesList list = contents.getScenarioContentResourcesList().get(i);
                    if (list.getScenarioFileType() == eCenarioFileType.image) {
                        imageUrl = list.getUrl();
                        break;
                    }
                }
                if (!TextUtils.isEmpty(imageUrl)) {
                    view.setVisibility(View.VISIBLE);
                    // Glide.with needs a non-null context, so this must only run once the adapter
                    // is attached.
                    Glide.with(mContext).load(imageUrl).into(view);
                } else {
                    view.setVisibility(View.GONE);
                }
            } else {
                view.setVisibility(View.GONE);
            }
        } else {
            view.setVisibility(View.GONE);
        }
    }

    public boolean isPlaying() {
        if (audioPlayer != null) {
            return audioPlayer.isPlaying();
        }
        return false;
    }

    public void stopPlayback() {
        if (audioPlayer != null) {
            audioPlayer.stop();
        }
    }

    /**
     * Shows the spinner and hides the status icon right away, then sends through the Hyphenate
     * chat manager. Both success and error route to updateMessageStatus with the holder that was
     * bound when the send started.
     */
    public void sendMessage(EMMessage message, BaseViewHolder holder) {
        LSLogUtils.d(message);

        holder.getView(R.id.msg_status).setVisibility(View.GONE);
        holder.getView(R.id.pb_sending).setVisibility(View.VISIBLE);
        ProgressBar pbSending = holder.getView(R.id.pb_sending);
        Drawable drawable = ResourceUtils.getDrawable(R.drawable.progress_loading);
        // Bounds are DensityUtils.dpToPx(50) wide and dpToPxH(50) tall.
        drawable.setBounds(0, 0, DensityUtils.dpToPx(50), DensityUtils.dpToPxH(50));
        pbSending.setIndeterminateDrawable(drawable);
        // The status callback must be set before sendMessage so that an immediate completion is
        // not missed; onProgress is ignored.
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                LSLogUtils.dAli("发送消息成功, msgId:%s, peer：%s", message.getMsgId(), message.getTo());
                updateMessageStatus(message, holder);
            }

            @Override
            public void onError(int code, String error) {
                LSLogUtils.dAli("发送消息失败, msgId:%s, peer：%s, code:%d, error:%s",
                        message.getMsgId(), message.getTo(), code, error);
                updateMessageStatus(message, holder);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        EMClient.getInstance()
                .chatManager()
                .sendMessage(message);
    }

    public void pausePlayback() {
        if (audioPlayer != null) {
            audioPlayer.pause();
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatMessageItem chatMessageItem) {
        EMMessage message = chatMessageItem.getMessage();

        SScenario.SContents contents = chatMessageItem.getContents();

        // Received and sent voice rows share one binder; any unlisted type binds nothing.
        switch (chatMessageItem.getItemType()) {
            case 11:
            case 12:
                //不管 对方 和 我方 语音类型 统一 调用此方法
                bindVoiceMessage(helper, contents, chatMessageItem);
                break;
            case 15:
                bindTransition(helper, contents);
                break;
            case 16:
                bindWaitingVoice(helper, chatMessageItem.getUserId(), chatMessageItem.getName());
                break;
        }
    }

    /**
     * 播放音频
     */
    public void playMessage(EMMessage message, int position) {
        // Plays the body's remote URL; the position stored in PlayItem is what the player
        // callbacks later hand back as a getData() index.
        String url = ((EMVoiceMessageBody) message.getBody()).getRemoteUrl();
        AudioPlayer.PlayItem item = new AudioPlayer.PlayItem(url, position);
        audioPlayer.play(item);
    }

    private void initAudioPlayer() {
        audioPlayer = new AudioPlayer(new AudioPlayCallback() {
            @Override
            public void onPlayStart(int position) {
                LSLogUtils.d("开始自动播放音频的位置" + position);
                // The playing flag is set before the rebind so bindVoiceMessage starts this row's
                // animation.
                getData().get(position).setPlaying(true);
                chatCallback.onAudioStart(position);
                notifyDataSetChanged();
            }

            @Override
            public void onPlayEnd(int position) {
                LSLogUtils.d("结束自动播放音频的位置" + position);
                chatCallback.onAudioEnd(position);
                // The external callback runs before the flag is cleared; the rebind then stops the
                // animation.
                getData().get(position).setPlaying(false);
                notifyDataSetChanged();
            }

            @Override
            public void onAction(int position, ePlayAudioActionType actionType) {
                chatCallback.onAudioAction(position, actionType);
            }
        });
    }

    /**
     * Hops to the UI thread because Hyphenate status callbacks need not arrive on it. The final
     * notifyDataSetChanged rebinds the row, and the status switch in bindVoiceMessage then sets
     * the spinner and icon from the new status.
     */
    private void updateMessageStatus(final EMMessage message, BaseViewHolder helper) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (message.getType() == EMMessage.Type.VIDEO) {
                    helper.getView(R.id.tv_length).setVisibility(View.GONE);
                }
                EMLog.d(TAG, "message status : " + message.status());
                if (message.status() == EMMessage.Status.SUCCESS) {
                    // Only a successful send is passed on to the chat callback, which receives the
                    // view holder.
                    chatCallback.updateSentState(helper);
                } else if (message.status() == EMMessage.Status.FAIL) {

                }
                notifyDataSetChanged();
            }
        });
    }

    private void loadAvatar(String userId, ImageView iv_userhead) {
        // Avatar loading goes through the app-wide image loader keyed by user id.
        AppConfig.imageLoader.loadAvatar(userId, iv_userhead);
    }

    /**
     * Exposes the shared player so callers can query it or control it directly.
     */
    public AudioPlayer getAudioPlayer() {
        return audioPlayer;
    }
}
