package com.quanevan.tyty.common.model;

/** How long a grant is valid. */
public enum eValidityType {
    noLimit
}
