package com.quanevan.service.social.model.course;

/** A user online in a live room. */
public class SLiveOnlineUser {
}
