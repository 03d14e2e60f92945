package com.quanevan.service.social.model;

/** Who a ranking compares: one group (class), or the whole institution. */
public enum eCrowdScope {
    group, institution
}
