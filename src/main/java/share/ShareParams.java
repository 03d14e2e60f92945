package share;

/** What a share offers: title, text, picture and link, and which of them the share sheet shows. */
public class ShareParams {
    public String title;
    public String text;
    public String imagePath;
    public String link;
    public boolean showLogo = true, showName = true;
    private boolean linkEnabled = true;
    private boolean textEnabled = true;
    private boolean showTitleBar = true;
    private boolean showCloseButton = true;

    public void setLinkEnabled(boolean enabled) {
        linkEnabled = enabled;
    }

    public void setTextEnabled(boolean enabled) {
        textEnabled = enabled;
    }

    /** Whether the share sheet shows the title over what is shared. */
    public void setShowTitleBar(boolean show) {
        showTitleBar = show;
    }

    public boolean isShowTitleBar() {
        return showTitleBar;
    }

    /** Whether the share sheet has a close button (without one, only picking a way to share closes it). */
    public void setShowCloseButton(boolean show) {
        showCloseButton = show;
    }

    public boolean isShowCloseButton() {
        return showCloseButton;
    }

    public boolean isLinkEnabled() {
        return linkEnabled;
    }

    public boolean isTextEnabled() {
        return textEnabled;
    }

    /** Whether the sheet shows the app's logo and name over what is shared. */
    public void setShowLogo(boolean show) {
        showLogo = show;
    }

    public void setShowName(boolean show) {
        showName = show;
    }
}
