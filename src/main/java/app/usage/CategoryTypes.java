package app.usage;

import com.quanevan.service.social.model.eCategoryType;

/** The kinds of the institution's creations. */
public final class CategoryTypes {
    private CategoryTypes() {
    }

    /** The creations a picker lists when it is not told a kind: all the institution's courseware. */
    public static eCategoryType getDefault() {
        return eCategoryType.courseware_inst_all;
    }
}
