package com.quanevan.tyty.inst.ui.books;

import com.quanevan.common.UI.base.BasePresenter;
import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.model.eBindType;
import com.quanevan.service.social.model.LSCategory;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.PapersResponse;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.eSearchType;
import com.quanevan.service.social.model.eShowType;
import com.quanevan.tyty.common.model.DataCallback;
import com.quanevan.tyty.common.model.ErrorResult;
import com.quanevan.tyty.common.model.bookview.eBVShowType;
import com.quanevan.tyty.common.model.bookview.eLoadStoryType;
import com.quanevan.tyty.common.tools.share.ShareParamter;
import com.quanevan.tyty.inst.R;

import java.util.ArrayList;
import java.util.List;

import resource.ResourceUtils;

/**
 * The public material grid's logic: the books of a category (or of a paid book type, each locked
 * unless bought), searched by title; the page's mode (normal, collect, share) with the books
 * collected and picked in it; and what a tap on a book does in each mode.
 */
public class PublicMetrialPrsenter extends BasePresenter<IPublicMaterialView> {
    /** The category shown (an id), its title, and its place in the category menu. */
    public String selectedId;
    public String categoryName;
    public int selectedIndex;
    /** Picking a book to bind (select mode), or for a course's picker (course mode). */
    public boolean selectMode, courseMode;
    /** The paid book type shown (null: the public books). */
    public String bookType;
    public eBindType bindType;
    /** A plain title search, without the book/lesson choice. */
    public boolean simpleSearch;
    public boolean searching;
    public eSearchType searchType = eSearchType.book;
    public eShowType showType = eShowType.eNormal;
    public final List<String> collectedIds = new ArrayList<>();
    public final List<SShare> selectedShares = new ArrayList<>();

    private String keyword;
    private List<LSCategory> categories;

    /** The categories of the menu; the first is shown where none was given. */
    public void loadCategories() {
        CommonServices.categoryService.getCategories(0, 0, "", (response, e) -> {
            if (getView() == null || !ResponseChecker.check(response, e, ResourceUtils.getString(R.string.message_tst_hqfl)) || response.categories == null) {
                return;
            }
            categories = response.categories;
            String[] titles = new String[categories.size()];
            for (int i = 0; i < titles.length; i++) {
                titles[i] = categories.get(i).title;
                if (categories.get(i).id.equals(selectedId)) selectedIndex = i;
            }
            if ((selectedId == null || selectedId.isEmpty()) && !categories.isEmpty()) {
                selectCategory(0);
                getView().resumeList();
            }
            getView().setSheetItems(titles);
            if (categoryName != null) getView().setTitle(categoryName);
        });
    }

    public void selectCategory(int index) {
        selectedIndex = index;
        selectedId = categories.get(index).id;
        categoryName = categories.get(index).title;
    }

    /** A page of the books: of the paid type when one is set, else of the category and search. */
    public void loadShares(int start, int count, DataCallback<SShare> callback) {
        ResponseCallback<PapersResponse> answer = (response, e) -> {
            if (ResponseChecker.check(response, e, "") && response.papers != null) {
                List<SShare> shares = new ArrayList<>();
                for (Paper paper : response.papers) shares.add(paper.toShare());
                callback.onResult(shares, null);
            } else {
                callback.onResult(null, response != null ? new ErrorResult(response) : new ErrorResult(e));
            }
        };
        if (bookType != null) {
            CommonServices.paperService.getPaidPapers(bookType, keyword, start, count, answer);
        } else {
            CommonServices.paperService.searchPapers(searchType, selectedId, keyword, start, count, answer);
        }
    }

    /** A course's picker loads as soon as it shows. */
    public void loadCourseShares() {
        getView().resumeList();
    }

    public void setSearchType(eSearchType type) {
        searchType = type;
    }

    /** Searches the titles (empty: all books again). */
    public void search(String text) {
        keyword = text == null || text.isEmpty() ? null : text;
        getView().resumeList();
    }

    public void setShowType(eShowType type) {
        showType = type;
    }

    public boolean isCollectMode() {
        return showType == eShowType.eCollect;
    }

    public boolean isShareMode() {
        return showType == eShowType.eShare;
    }

    public void toggleCollect() {
        showType = isCollectMode() ? eShowType.eNormal : eShowType.eCollect;
    }

    /** Share mode starts with nothing picked. */
    public void toggleShare() {
        showType = isShareMode() ? eShowType.eNormal : eShowType.eShare;
        selectedShares.clear();
        getView().setTopEnabled(false);
    }

    /** Collect mode ends and forgets the books collected in it. */
    public void resetCollect() {
        if (isCollectMode()) showType = eShowType.eNormal;
        collectedIds.clear();
    }

    /** Back to normal mode with nothing picked. */
    public void reset() {
        showType = eShowType.eNormal;
        selectedShares.clear();
        collectedIds.clear();
        getView().refreshList();
    }

    public void markSelected(SShare share) {
        if (!selectedShares.contains(share)) selectedShares.add(share);
    }

    /** A book that may be shared is picked, or unpicked when it was; confirm works while any is picked. */
    public void updateShare(SShare share) {
        boolean selected = !selectedShares.remove(share);
        if (selected) selectedShares.add(share);
        getView().setShareSelected(share, selected);
        getView().setTopEnabled(!selectedShares.isEmpty());
    }

    /** Shares the picked books, then leaves share mode. */
    public void confirm() {
        if (selectedShares.isEmpty()) return;
        List<ShareParamter> params = new ArrayList<>();
        for (SShare share : selectedShares) params.add(new ShareParamter(share));
        SShare first = selectedShares.get(0);
        getView().sendShareParams(first.contentType, first.bookType, false, params, first.snapshotUrl);
        reset();
    }

    /** Select mode: the picked book opens and is bound (of the bind kind given). */
    public void selectBook(SShare share) {
        getView().openBookContent(share, eLoadStoryType.noRecord, eBVShowType.Play, null, null, bindType);
    }

    /** A tap: collects the book (collect mode), picks it (share mode), or opens it. */
    public void openShare(int position, SShare share) {
        switch (showType) {
            case eCollect:
                CommonServices.mediaService.collectMedia(share.mediaId, "0", (response, e) -> {
                    if (ResponseChecker.check(response, e, ResourceUtils.getString(R.string.message_tst_collect), true, true) && getView() != null) {
                        collectedIds.add(share.getID());
                        getView().refreshList();
                    }
                });
                break;
            case eShare:
                getView().onShareSelected(share);
                break;
            default:
                getView().openBookContent(share, eLoadStoryType.noRecord, eBVShowType.Play, null, null, bindType);
        }
    }
}
