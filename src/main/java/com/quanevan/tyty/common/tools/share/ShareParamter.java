package com.quanevan.tyty.common.tools.share;

import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.SShare;

/** A content to share: its id and kind. */
public class ShareParamter {
    public String mContentId;
    public eContentType mContentType;

    public ShareParamter(SShare share) {
        mContentId = share.mediaId;
        mContentType = share.contentType;
    }
}
