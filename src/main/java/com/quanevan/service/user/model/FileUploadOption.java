package com.quanevan.service.user.model;

/** What an uploaded file is for. */
public class FileUploadOption {
    /** Which of a user's images an uploaded picture becomes. */
    public enum eUploadImage {
        photo
    }
}
