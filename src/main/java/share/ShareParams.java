package share;

/** What a share offers: title, text, picture and link, and which of them the share sheet shows. */
public class ShareParams {
    public String title;
    public String text;
    public String imagePath;
    public String link;
    private boolean linkEnabled = true;
    private boolean textEnabled = true;

    public void setLinkEnabled(boolean enabled) {
        linkEnabled = enabled;
    }

    public void setTextEnabled(boolean enabled) {
        textEnabled = enabled;
    }

    public boolean isLinkEnabled() {
        return linkEnabled;
    }

    public boolean isTextEnabled() {
        return textEnabled;
    }
}
