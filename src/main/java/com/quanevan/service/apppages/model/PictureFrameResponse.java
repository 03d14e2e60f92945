package com.quanevan.service.apppages.model;

/** The picture frame cards a courseware page may take. */
public class PictureFrameResponse {
    public static class PictureFrameBean {
    }
}
