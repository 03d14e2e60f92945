package courseware;

import com.quanevan.service.social.model.eCategoryType;

/** The kind of papers a courseware query asks for: all the institution's courseware. */
public final class CoursewareQuery {
    private CoursewareQuery() {
    }

    public static eCategoryType currentParam() {
        return eCategoryType.courseware_inst_all;
    }
}
