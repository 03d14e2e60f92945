package com.quanevan.service.apppages.model;

/** Where a module of an area comes from: the platform's, or the institution's own (custom). */
public enum eSourceType {
    system, custom
}
