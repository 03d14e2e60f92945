package titlebar;

/** The title bar of the course and management screens. */
public class CourseTitleBar extends TitleBar {
    public CourseTitleBar(String title) {
        super(title);
    }

    public CourseTitleBar(@androidx.annotation.StringRes int title) {
        super(resource.ResourceUtils.getString(title));
    }
}
