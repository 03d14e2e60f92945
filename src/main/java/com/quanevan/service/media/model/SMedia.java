package com.quanevan.service.media.model;

import java.io.Serializable;

/** A book (media) of the institution's material. */
public class SMedia implements Serializable {
    public String mediaId;
    public String title;
    public String snapshotUrl;
}
