package com.quanevan.tyty.inst.ui.realdialogue;

/** Hears a voice row's playing stop, or start. */
public interface PlayStatusListener {
    void onPlayStopped();

    void onPlayStatusChanged(DialoguePlayClickListener.PlayStatusType statusType);
}
