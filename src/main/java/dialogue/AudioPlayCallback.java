package dialogue;

import com.quanevan.tyty.inst.ui.homework.custom.ePlayAudioActionType;

/** Hears the clips of a list that an AudioPlayer plays, by their positions in the list. */
public interface AudioPlayCallback {
    void onPlayStart(int position);

    void onPlayEnd(int position);

    /** The clip at the position was paused or stopped before its end. */
    void onAction(int position, ePlayAudioActionType actionType);
}
