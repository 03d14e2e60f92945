package com.quanevan.service.social.model;

/** The kind of page a shared link opens: an activity's ranking. */
public enum eShareUrlType {
    task_ranking_share
}
