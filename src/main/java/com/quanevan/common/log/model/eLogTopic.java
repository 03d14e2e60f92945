package com.quanevan.common.log.model;

/** What a report to the server's log is about. */
public enum eLogTopic {
    infoCollection
}
