package com.quanevan.tyty.common.model;

import com.quanevan.service.user.model.SUser;

/**
 * The signed-in account: filled from the server when the session loads. Until then its fields are
 * null, and every role, feature, paid-content or trial check that reads them answers no.
 */
public class UserSession {
    /** The signed-in user. */
    public SUser user;
}
