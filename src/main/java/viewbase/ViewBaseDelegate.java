package viewbase;

/** What a screen's header and bars may ask of the screen. */
public interface ViewBaseDelegate {
    /** Closes the screen (the header's back button). */
    void finishActivity();
}
