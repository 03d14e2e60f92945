package com.quanevan.service.apppages.model;

/** The background cards a courseware page may take. */
public class PictureBgResponse {
    public static class PictureBgBean {
    }
}
