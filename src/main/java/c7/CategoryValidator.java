package c7;

import android.text.TextUtils;

/** Whether a category id names a category that contents can go to. */
public final class CategoryValidator {
    private CategoryValidator() {
    }

    /** No id, or "0" (the place of all categories), names none. */
    public static boolean isInvalid(String categoryId) {
        return TextUtils.isEmpty(categoryId) || "0".equals(categoryId);
    }
}
