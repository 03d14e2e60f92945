package com.quanevan.service.social.model;

/** The order of a user's shares: the latest first. */
public enum eUserShareRankType {
    latest
}
