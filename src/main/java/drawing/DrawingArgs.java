package drawing;

/** The same as {@link DrawingData}, whose callers read the drawing's file as imageUrl. */
public class DrawingArgs extends DrawingData {
    public String imageUrl;

    public DrawingArgs(String background, String title) {
        super(background, title);
    }

    @Override
    public void setImage(String path) {
        super.setImage(path);
        imageUrl = path;
    }
}
