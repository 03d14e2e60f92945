package share;

/** A poster to share: the picture file alone (imageOnly), with or without the app's watermark. */
public class PosterShareParams extends ShareParams {
    public final boolean watermark;

    public PosterShareParams(String imagePath) {
        this(imagePath, true, false);
    }

    public PosterShareParams(String imagePath, boolean imageOnly, boolean watermark) {
        this.imagePath = imagePath;
        this.watermark = watermark;
        setLinkEnabled(!imageOnly);
        setTextEnabled(!imageOnly);
    }
}
