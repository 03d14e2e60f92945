package com.quanevan.service.social.model.course;

/** A user online in a live room, with what the user may do and is doing there. */
public class SLiveOnlineUser {
    public String userId;
    public String nickname;
    /** "up_hand" while the hand is raised, "speaking" while on the platform, else null. */
    public String handType;
    /** Whether the user may raise a hand. */
    public boolean handAccess = true;
    public boolean mute;
    public boolean video;
    public boolean chatBanned;
    public boolean boardPaint;
    public int flowers;
}
