package reply;

import android.content.Context;
import android.media.AudioManager;

/** The sounds that answer a reply: one for a right answer, one for a wrong one. */
public class ReplyUtil {
    private final AudioManager audio;

    public ReplyUtil(Context context) {
        audio = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public void playRight() {
        audio.playSoundEffect(AudioManager.FX_KEYPRESS_STANDARD);
    }

    public void playWrong() {
        audio.playSoundEffect(AudioManager.FX_KEYPRESS_INVALID);
    }
}
