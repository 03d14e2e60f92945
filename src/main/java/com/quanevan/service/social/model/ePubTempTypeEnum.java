package com.quanevan.service.social.model;

/** Which homework templates a query lists: those the publishing editors keep. */
public enum ePubTempTypeEnum {
    pubEditor
}
