package com.quanevan.service.user.model;

import com.quanevan.service.social.model.eGroupRole;

/** A user's record. */
public class SUser {
    public String userId;
    public String username;
    public String nickname;
    /** The name the institution gives the user (shown before the nickname when set). */
    public String nicknameNote;
    public eGroupRole role;
    public String mobile;
    public String photourl;
    public String school;
    /** The home address: area (province, city, district) and the detail. */
    public String province;
    public String city;
    public String district;
    public String homeAddress;
}
