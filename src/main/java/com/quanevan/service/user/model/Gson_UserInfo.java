package com.quanevan.service.user.model;

/** The changes of a user's profile that a manager saves. */
public class Gson_UserInfo {
    public Profile UserProfile = new Profile();

    public static class Profile {
        public String userId;
        public String nickname;
        public String nicknameNote;
        public String remark;
        /** 0: male, 1: female. */
        public int gender;
        public String birthday;
        public String school;
        public String grade;
        public String homeAddress;
        public boolean ishomeschoolAccount;
    }
}
