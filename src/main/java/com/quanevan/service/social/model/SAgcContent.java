package com.quanevan.service.social.model;

import com.quanevan.service.common.model.eContentType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A user-made content (agc): a custom task with its title, pages (text, remark audio, photos,
 * video), attached lessons and assets (supporting material).
 */
public class SAgcContent implements Serializable {
    public String contentId;
    public eContentType contentType;
    public String title;
    public String userId;
    /** Deleted works are kept as records but no longer open. */
    public boolean deleted;
    public List<SAgcPage> pages = new ArrayList<>();
    public List<SAgcAttach> attachs = new ArrayList<>();
    public List<SAgcAttach> assets = new ArrayList<>();
    public SAgcVideo agcVideo;
}
