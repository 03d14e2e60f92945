/*
 * Handles taps on one voice message row. It works with the NewMessageAdapter that plays messages
 * and a PlayStatusListener that hears stops and starts. setStatusListener must be called before
 * the first tap, since onClick calls the listener on every path.
 */
package com.quanevan.tyty.inst.ui.realdialogue;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.hyphenate.chat.EMMessage;

import chatitem.ChatMessageItem;
import tracking.ClickTracker;

/**
 * A tap on a voice row: stops its recording when it plays, else plays it (stopping any other first)
 * and marks a received one as heard.
 */
public class DialoguePlayClickListener implements View.OnClickListener {
    /** Where the rows are. */
    public enum ChatModulesType {
        DialogueChat
    }

    public enum PlayStatusType {
        Playing
    }

    private final ChatMessageItem item;
    private final ImageView unreadView;
    private final NewMessageAdapter adapter;
    private PlayStatusListener statusListener;

    public DialoguePlayClickListener(ChatMessageItem item, ImageView voiceView, ImageView unreadView,
                                     NewMessageAdapter adapter, Activity activity, ChatModulesType type) {
        this.item = item;
        this.unreadView = unreadView;
        this.adapter = adapter;
    }

    public void setStatusListener(PlayStatusListener statusListener) {
        this.statusListener = statusListener;
    }

    @Override
    public void onClick(View v) {
        ClickTracker.onClick(v);
        boolean wasPlaying = item.isPlaying();
        // A stop is reported when this row or another row in the adapter is playing. If this row
        // was the one playing, the tap ends there, so tapping a playing row never restarts it.
        if (wasPlaying || adapter.isPlaying()) statusListener.onPlayStopped();
        if (wasPlaying) return;
        EMMessage message = item.getMessage();
        // Only received messages not yet heard are marked. Sent messages and heard ones leave the
        // unread dot alone.
        if (message.direct() == EMMessage.Direct.RECEIVE && !message.isListened()) {
            message.setListened(true);
            unreadView.setVisibility(View.INVISIBLE);
        }
        // The position is the item's index in the adapter's data; indexOf gives -1 when the item
        // is not in that list.
        adapter.playMessage(message, adapter.getData().indexOf(item));
        statusListener.onPlayStatusChanged(PlayStatusType.Playing);
    }
}
