package audio;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.quanevan.service.media.model.SPagePointRead;
import com.quanevan.service.media.model.SPointReadItem;

import java.io.IOException;
import java.util.List;

import player.PlayerListener;

/**
 * Plays the point-read sentences of a lesson's pages out of the lesson's one audio file: a sentence
 * from its start time to its end time (to the file's end when it has no end).
 */
public class AudioPlayer {
    private final List<SPagePointRead> pages;
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable endOfSentence = this::stop;
    private PlayerListener listener = new PlayerListener() {
    };
    private boolean prepared;
    private boolean playing;
    private int currentPage;
    private int currentIndex = -1;

    public AudioPlayer(String path, List<SPagePointRead> pages) {
        this.pages = pages;
        mediaPlayer.setOnCompletionListener(mp -> stop());
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            prepared = true;
        } catch (IOException | RuntimeException e) {
            prepared = false;
        }
    }

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    public boolean isPlaying() {
        return playing;
    }

    /** Plays the sentence at this row of this page; nothing when the file did not load or there is no such sentence. */
    public void play(int page, int index) {
        stop();
        SPointReadItem item = getItem(page, index);
        if (!prepared || item == null) return;
        currentPage = page;
        currentIndex = index;
        mediaPlayer.seekTo(item.startTime);
        mediaPlayer.start();
        playing = true;
        listener.onPlayStart(index);
        if (item.endTime > item.startTime) handler.postDelayed(endOfSentence, item.endTime - item.startTime);
    }

    public void stop() {
        handler.removeCallbacks(endOfSentence);
        if (!playing) return;
        playing = false;
        mediaPlayer.pause();
        listener.onPlayStop(currentIndex);
    }

    /** Stops and lets the audio file go: the player plays nothing more. */
    public void release() {
        stop();
        prepared = false;
        mediaPlayer.release();
    }

    public SPointReadItem getItem(int page, int index) {
        if (pages == null || page < 0 || page >= pages.size() || pages.get(page) == null) return null;
        List<SPointReadItem> items = pages.get(page).getItems();
        return items == null || index < 0 || index >= items.size() ? null : items.get(index);
    }

    /** The page of the sentence that plays, or played last. */
    public int getCurrentPage() {
        return currentPage;
    }
}
