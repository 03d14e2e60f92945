package player;

/** Told when the video player cannot play a video, so that the caller can play it another way. */
public interface VideoErrorCallback {
    void onError();
}
