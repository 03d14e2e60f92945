package imageloader;

/** Told when an image has loaded into its view, or failed to. */
public interface ImageLoadListener {
    void onFinish(boolean success);
}
