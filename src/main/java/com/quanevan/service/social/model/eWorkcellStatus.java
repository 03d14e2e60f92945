package com.quanevan.service.social.model;

/** Where an assigned workcell stands: being published, running, or over. */
public enum eWorkcellStatus {
    publishing, ongoing, finished
}
