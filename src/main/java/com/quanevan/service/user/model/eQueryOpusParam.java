package com.quanevan.service.user.model;

/** Which of a user's works are asked for. */
public enum eQueryOpusParam {
    all
}
