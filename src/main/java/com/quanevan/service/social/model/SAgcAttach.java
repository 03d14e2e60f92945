package com.quanevan.service.social.model;

import com.quanevan.service.common.model.eContentType;

import java.io.Serializable;

/** A content (a lesson, a book ...) attached to a custom task. */
public class SAgcAttach implements Serializable {
    public String contentId;
    public eContentType contentType;
}
