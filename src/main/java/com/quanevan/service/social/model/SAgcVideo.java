package com.quanevan.service.social.model;

import java.io.Serializable;

/** The video of a custom task (a work recorded for it). */
public class SAgcVideo implements Serializable {
    public String url;
    public String snapshotUrl;
    public String transcodeStatus;

    public String getUrl() {
        return url;
    }

    public boolean isTranscodeDone() {
        return transcodeStatus == null || "done".equals(transcodeStatus);
    }
}
