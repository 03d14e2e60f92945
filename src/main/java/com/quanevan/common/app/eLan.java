package com.quanevan.common.app;

/** The app's display language: Chinese or English. */
public enum eLan {
    ch,
    en
}
