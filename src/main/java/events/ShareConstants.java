package events;

/** Events of the app's event bus about shared and picked contents. */
public final class ShareConstants {
    /** Contents were picked: the data is an EventData with the picked list. */
    public static final int SELECT_RESULT = 190;

    private ShareConstants() {
    }
}
