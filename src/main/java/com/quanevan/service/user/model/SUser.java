package com.quanevan.service.user.model;

import com.quanevan.service.R;
import com.quanevan.service.mall.model.Dress;
import com.quanevan.service.social.model.eGroupRole;
import com.quanevan.tyty.common.app.AppConfig;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/** A user's record. */
public class SUser implements Serializable {
    /** The user's own settings. */
    public Settings settings;
    public String userId;
    public String username;
    public String nickname;
    /** The name the institution gives the user (shown before the nickname when set). */
    public String nicknameNote;
    /** The manager's note on the user. */
    public String remark;
    public eGroupRole role;
    public String mobile;
    /** The picture (QR code) of the user's own mini program, if any. */
    public String personalSmallProgramUrl;
    public String photourl;
    /** The stars, flowers and thumbs the user has earned. */
    public com.quanevan.service.social.model.SUserAchieve achieve;
    /** Lessons left of the user's course, and of how many. */
    public BigDecimal available;
    /** The names of the classes (groups) the user is in. */
    public List<String> classNames;
    /** The user's current course. */
    public SSubject course;

    /** The course (subject) the user studies or teaches now. */
    public SSubject getCurrentSubject() {
        return course;
    }
    /** The length of a validity that starts when the account is activated, in timeDurType units. */
    public int duration;
    /** The day the account's validity ends ("yyyy-MM-dd"); none when it has no end. */
    public String endDate;
    public boolean ishomeschoolAccount;
    /** Whether a row of a list of users is ticked. */
    public boolean isSelected;
    /** Whether the account has been activated (its validity has started). */
    public boolean isvalidate;
    /** The user's level (a badge name). */
    public String level;
    public eTimeDurType timeDurType;
    public eTokenType tokenType;
    public BigDecimal total;
    /** A member (formal student), or a student of audition (trial) classes. */
    public eUserType userType;
    /** "0" a boy, "1" a girl. */
    public String gender;
    public String birthday;
    public String grade;
    public String school;
    public String homeAddress;
    public SLocation location;
    public Dress dress;
    /** A teacher's periods without bookings. */
    public List<com.quanevan.service.social.model.bookclass.ReserveCourseTime> restTimes;
    /** The area (province, city, district) of the address; the receiver and street address where prizes are sent. */
    public String receiveName;
    public String receiveMobile;
    public String province;
    public String city;
    public String district;
    public String receiveAddress;

    /** The name the institution gives the user, else the nickname. */
    public String getShowName() {
        return nicknameNote == null || nicknameNote.isEmpty() ? nickname : nicknameNote;
    }

    /** The account type's name: home-school or standard. */
    public String getAccountType() {
        return AppConfig.appContext.getString(ishomeschoolAccount ? R.string.account_type_homeschool : R.string.account_type_standard);
    }

    public String getID() {
        return userId;
    }

    public boolean isAudition() {
        return userType == eUserType.audition;
    }

    public boolean isMember() {
        return userType == eUserType.member;
    }

    /** A sample account the institution shows the app with (it cannot be picked, changed or deleted). */
    public boolean sample;
    /** Whether the user is the main teacher of the class it was listed in. */
    public boolean charger;
    /** An admin's kind: super, campus or subject (null: a plain admin). */
    public String adminType;

    public boolean isSampleStudentOrTeacher() {
        return sample;
    }

    /** Whether the user teaches or runs the institution, not a student. */
    public boolean isTeacher() {
        return role != null && role != eGroupRole.groupMember && role != eGroupRole.groupTrial;
    }

    public boolean isSuperAdmin() {
        return "super".equals(adminType);
    }

    public boolean isCampusAdmin() {
        return "campus".equals(adminType);
    }

    public boolean isSubjectAdmin() {
        return "subject".equals(adminType);
    }

    /** A user's own settings. */
    public static class Settings implements Serializable {
        /** Whether the user dubs videos. */
        public boolean hasDubbing;
    }
}
