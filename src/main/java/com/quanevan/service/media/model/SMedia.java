package com.quanevan.service.media.model;

import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.eBookType;

import java.io.Serializable;

/** A book (media) of the institution's material. */
public class SMedia implements Serializable {
    public String mediaId;
    public String title;
    public String snapshotUrl;
    /** The book's details (introduction, contents) when it has some. */
    public boolean hasBookDetails;
    public String bookDetails;
    public eContentType contentType;
    public eBookType bookType;
}
