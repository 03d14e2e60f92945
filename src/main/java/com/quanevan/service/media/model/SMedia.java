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
    /** Whether the book's readings can be assessed by voice. */
    public eVoiceAssessType voiceAssess;
    public boolean hasExam;
    /** Whether the book has word gates. */
    public boolean hasGate;
    public boolean isLock;
    /** The ages the book is for ("3-6"), or none. */
    public String ageDesc;
    /** A folder of media rather than one. */
    public boolean folder;

    public boolean hasAgeDesc() {
        return ageDesc != null && !ageDesc.isEmpty();
    }

    public boolean isFolder() {
        return folder;
    }

    public eVoiceAssessType getVoiceAssess() {
        return voiceAssess;
    }

    public boolean hasExamine() {
        return hasExam;
    }

    public boolean hasGate() {
        return hasGate;
    }

    public boolean isLocked() {
        return isLock;
    }

    /** The same media (by id), as lists that keep picks across reloads compare them. */
    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof SMedia && mediaId != null && mediaId.equals(((SMedia) other).mediaId);
    }

    @Override
    public int hashCode() {
        return mediaId == null ? 0 : mediaId.hashCode();
    }
}
