package com.quanevan.service.social.model.course;

/** A live room. */
public class SV2Room {
}
