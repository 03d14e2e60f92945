package com.quanevan.service.media.model;

import com.quanevan.service.common.model.eContentType;

/** What a share request sends: the content, and where it goes (a group, a friend, a category ...). */
public class ShareOption {
    public enum eShareType {
        all, friend, group, product_category
    }

    public String contentId;
    public eShareType shareType;
    public eContentType contentType;
    /** The group, the friend (user) or the category the content goes to. */
    public String targetId;
    /** Whether the share also shows in the institution's reading area. */
    public boolean toReadingArea;

    /** A share to the target only, not to the reading area. */
    public static ShareOption createShareOptionNotToReadingArea(String contentId, eShareType shareType, eContentType contentType, String targetId) {
        ShareOption option = new ShareOption();
        option.contentId = contentId;
        option.shareType = shareType;
        option.contentType = contentType;
        option.targetId = targetId;
        return option;
    }
}
