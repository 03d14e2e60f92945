package titlebar;

/** The title bar of the course and management screens. */
public class CourseTitleBar extends TitleBar {
    public CourseTitleBar(String title) {
        super(title);
    }

    /** A title bar with the string resource's text as its title. */
    public CourseTitleBar(int title) {
        super(resource.ResourceUtils.getString(title));
    }
}
