package constants;

/** Keys of the events that screens post to each other on the event bus. */
public final class ShareConstants {
    /** The signed-in user's photo changed (the profile page shows it again). */
    public static final int PHOTO_UPDATED = 57;
    /** Contents were shared to a category (the category's lists show them again). */
    public static final int CATEGORY_SHARED = 58;

    private ShareConstants() {
    }
}
