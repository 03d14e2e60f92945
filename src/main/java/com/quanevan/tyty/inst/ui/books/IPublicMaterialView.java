package com.quanevan.tyty.inst.ui.books;

import com.quanevan.common.UI.base.IBaseView;
import com.quanevan.service.common.model.eBindType;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.eBookType;
import com.quanevan.tyty.common.model.bookview.eBVShowType;
import com.quanevan.tyty.common.model.bookview.eLoadStoryType;
import com.quanevan.tyty.common.model.bookview.eOpenType;
import com.quanevan.tyty.common.tools.share.ShareParamter;

import java.util.List;

/** The public material grid as its presenter drives it. */
public interface IPublicMaterialView extends IBaseView {
    /** The confirm (share) button is usable only while something is picked. */
    void setTopEnabled(boolean enable);

    void clearSearch();

    void sendShareParams(eContentType shareType, eBookType bookType, boolean appShare, List<ShareParamter> shareParamterList, String sourceId);

    void setShareSelected(SShare share, boolean selected);

    void setTitle(String title);

    /** A tap in share mode: the page checks that the book may be shared. */
    void onShareSelected(SShare share);

    /** The category titles for the category menu. */
    void setSheetItems(String[] headerTitles);

    /** Redraws the grid (marks changed). */
    void refreshList();

    /** Reloads the grid from the first book. */
    void resumeList();

    void openBookContent(SShare share, eLoadStoryType loadStoryType, eBVShowType bookShowType, eOpenType openType, String path, eBindType eBindType);
}
