package com.quanevan.service.user.model;

import com.quanevan.service.social.model.eGroupRole;

/** A new account that a manager adds to the institution: its sign-in, profile, role and validity. */
public class RegisterOption {
    public String username;
    public String password;
    public String repassword;
    public String nickname;
    public String nicknameNote;
    public String remark;
    public eRegisterType registerType;
    public String smsCode;
    public eTimeType timeType;
    public String endDate;
    public eGroupRole role;
    /** 0: male, 1: female. */
    public int gender;
    public String birthday;
    public String school;
    public String grade;
    public String homeAddress;
    public boolean ishomeschoolAccount;
}
