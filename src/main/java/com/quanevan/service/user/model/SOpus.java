package com.quanevan.service.user.model;

import java.io.Serializable;

/** A work of a user. */
public class SOpus implements Serializable {
    public String opusId;
    public String title;
    public String snapshotUrl;
}
