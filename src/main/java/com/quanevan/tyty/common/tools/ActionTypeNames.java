package com.quanevan.tyty.common.tools;

import com.quanevan.service.apppages.model.eMainItemActionType;

/** The names that tabs and titles show for the kinds of content of the main pages. */
public final class ActionTypeNames {
    private ActionTypeNames() {
    }

    /** The kind's name in words: "oxfordInterestingReadingCourse" reads "Oxford interesting reading course". */
    public static String getName(eMainItemActionType type) {
        String words = type.name().replace('_', ' ').replaceAll("(?<=[a-z])(?=[A-Z])", " ").toLowerCase();
        return Character.toUpperCase(words.charAt(0)) + words.substring(1);
    }
}
