package events;

/** Actions of the app's event bus that screens of classes post and listen to. */
public final class EventBusKey {
    private EventBusKey() {
    }

    /** The institution's users changed (posted with no data); lists of a class's users reload the class. */
    public static final int GroupInstChanged = 37;
    /** A class changed (posted with its SGroupInfo). */
    public static final int GroupChanged = 38;
}
