package com.quanevan.service.social.model;

/** What a list of shares is shown for: normal, share, collect, delete or sort. */
public enum eShowType {
    eCollect, eDelete, eNormal, eShare, eSort
}
