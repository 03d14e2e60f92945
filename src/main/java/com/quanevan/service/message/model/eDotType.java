package com.quanevan.service.message.model;

/** The red dots (unread marks) the app shows: new moments of the institution, new activity-center events. */
public enum eDotType {
    inst_moment, activity_center,
    /** New material in the user's own library, in the school's library, and new content. */
    my_material, library, content
}
