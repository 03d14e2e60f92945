package com.quanevan.tyty.inst.ui.realdialogue;

import com.chad.library.adapter.base.BaseViewHolder;
import com.quanevan.tyty.inst.ui.homework.custom.ePlayAudioActionType;

/** What the dialogue hears from its rows: recordings playing, and a sent line that reached the partner. */
public interface DialogueChatCallback {
    void onPlayStopped();

    void onPlayStatusChanged(DialoguePlayClickListener.PlayStatusType statusType);

    void onAudioStart(int position);

    void onAudioEnd(int position);

    void onAudioAction(int position, ePlayAudioActionType actionType);

    /** The message of the row was sent. */
    void updateSentState(BaseViewHolder helper);
}
