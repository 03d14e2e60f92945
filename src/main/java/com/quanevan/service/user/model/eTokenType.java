package com.quanevan.service.user.model;

/** How an account signed in: with its username, or with a second (shared) username. */
public enum eTokenType {
    username, username2
}
