package com.quanevan.service.social.model.course;

/** A live room: whether its students may chat, raise hands, and whether all are muted. */
public class SV2Room {
    public String roomId;
    public boolean hasSpeak;
    public boolean hasHand;
    public boolean mute;
}
