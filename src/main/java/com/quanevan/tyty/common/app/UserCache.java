package com.quanevan.tyty.common.app;

import com.quanevan.service.user.model.SUser;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/** The users that lists loaded lately, by id (a later load replaces the record). */
public class UserCache {
    private final Map<String, SUser> users = new HashMap<>();

    public synchronized void putAll(Collection<? extends SUser> loaded) {
        for (SUser user : loaded) {
            users.put(user.userId, user);
        }
    }
}
