package com.quanevan.service.media.model;

import java.io.Serializable;

/** A book (media) of the institution's material. */
public class SMedia implements Serializable {
    public String mediaId;
    public String title;
    public String snapshotUrl;
    /** The book's details (introduction, contents) when it has some. */
    public boolean hasBookDetails;
    public String bookDetails;
}
