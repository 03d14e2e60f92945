package com.quanevan.service.social.model;

import android.text.TextUtils;

/** A student whose course is at or past the warning thresholds: what is left, what was over-used. */
public class SWarningInfo {
    public String userId;
    public String username;
    public String nickname;
    public String nicknameNote;
    public String mobile;
    /** 0 for a student; another value for an intention (trial) user. */
    public int userType;
    public String courseId;
    public String courseTitle;
    public String buyCourseType;
    /** Hours and days left on the course. */
    public String availableClassPeriod;
    public String availableClassDuration;
    /** Hours and days used beyond what is left, not yet handled. */
    public String exceedClassPeriod;
    public String exceedClassDuration;
    public boolean hasRemindedToday;
    /** Picked in the list's edit mode (kept on the device only). */
    public transient boolean isSelected;

    public String getShowName() {
        return TextUtils.isEmpty(nicknameNote) ? nickname : nicknameNote;
    }

    public String getExceedClassPeriod() {
        return exceedClassPeriod;
    }
}
