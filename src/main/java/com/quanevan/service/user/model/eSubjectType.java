package com.quanevan.service.user.model;

/** The kinds of course. */
public enum eSubjectType {
    english,
    science,
    watermelon,
    attainment;

    /** The type of that name, or null for none. */
    public static eSubjectType getSubjectTypeEnum(String name) {
        for (eSubjectType type : values()) {
            if (type.name().equals(name)) return type;
        }
        return null;
    }
}
