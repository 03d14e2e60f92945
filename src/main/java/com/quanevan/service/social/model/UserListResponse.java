/*
 * Adds to ApiResult the users a request returns, held in a concrete ArrayList of SUser.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.common.ApiResult;
import com.quanevan.service.user.model.SUser;

import java.util.List;

/** A list of users. */
public class UserListResponse extends ApiResult {
    public java.util.ArrayList<SUser> users;
}
