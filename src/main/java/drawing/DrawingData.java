package drawing;

/** What the drawing board draws on (a background picture, or none) and, once done, the drawing's file. */
public class DrawingData {
    public final String background;
    public final String title;
    public String imagePath;

    public DrawingData(String background, String title) {
        this.background = background;
        this.title = title;
    }

    /** The drawing board sets the file it saved. */
    public void setImage(String path) {
        imagePath = path;
    }
}
