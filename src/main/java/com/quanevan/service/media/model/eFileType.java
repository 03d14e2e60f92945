package com.quanevan.service.media.model;

/** The kind of a page attachment. */
public enum eFileType {
    PageAudio, PagePhoto, PagePhotoDraw, PagePhotoMix, PageVideo, PageText
}
