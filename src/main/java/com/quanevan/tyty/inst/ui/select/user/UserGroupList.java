package com.quanevan.tyty.inst.ui.select.user;

import com.quanevan.service.user.model.SUser;

import java.util.ArrayList;

/** The members picked in one class (group). */
public class UserGroupList extends ArrayList<SUser> {
}
