package image;

/** Told when an image has loaded into its view, or failed to. */
public interface ImageLoadCallback {
    void onFinish(boolean success);
}
