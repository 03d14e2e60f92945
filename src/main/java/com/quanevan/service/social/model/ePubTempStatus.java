package com.quanevan.service.social.model;

/** Where a homework template stands: saved, changed since published, published, or its publishing failed. */
public enum ePubTempStatus {
    save, modify, publish, publishError
}
