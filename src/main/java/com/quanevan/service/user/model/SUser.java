package com.quanevan.service.user.model;

import com.quanevan.service.mall.model.Dress;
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
    /** "0" a boy, "1" a girl. */
    public String gender;
    public String birthday;
    public String grade;
    public String school;
    public String homeAddress;
    public SLocation location;
    public Dress dress;
    /** The area (province, city, district) of the address; the receiver and street address where prizes are sent. */
    public String receiveName;
    public String receiveMobile;
    public String province;
    public String city;
    public String district;
    public String receiveAddress;
}
