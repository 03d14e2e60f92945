package com.quanevan.service.user.model;

import com.quanevan.service.social.model.eGroupRole;

/** A user's record. */
public class SUser {
    public String userId;
    public String username;
    public String nickname;
    public eGroupRole role;
}
