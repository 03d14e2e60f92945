package com.quanevan.tyty.inst.ui.select.user;

import com.quanevan.service.user.model.SUser;

import java.util.ArrayList;
import java.util.List;

/** Users picked in a user picker, in the order they were picked. */
public class UserList {
    public List<SUser> users = new ArrayList<>();
}
