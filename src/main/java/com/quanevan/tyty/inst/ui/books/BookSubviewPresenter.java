package com.quanevan.tyty.inst.ui.books;

import com.quanevan.common.UI.base.BasePresenter;
import com.quanevan.service.common.ApiResult;
import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.SMedia;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.PapersResponse;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.eSearchType;
import com.quanevan.service.social.model.eShowType;
import com.quanevan.service.user.model.SOpus;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.model.DataCallback;
import com.quanevan.tyty.common.model.ErrorResult;
import com.quanevan.tyty.inst.R;

import java.util.ArrayList;
import java.util.List;

import resource.ResourceUtils;

/**
 * The book library page's logic: the library's papers of a folder page by page (or the papers a
 * search finds), the page's mode (normal, delete, sort, collect, share) with the papers picked in
 * it, what a tap on a paper does in each mode, and the contents that pickers add to the library.
 */
public class BookSubviewPresenter extends BasePresenter<BookSubviewContract> {
    /** The library the page shows: the institution's. */
    static final String LIBRARY = "0";

    /** The folder shown (its contentId; none: the top level). */
    public String subTitle;
    /** The header's title. */
    public String folderKey;
    /** Only the user's own books show, searched by title alone (no book/lesson choice). */
    public boolean showSelfOnly;
    /** Picking for someone else, and read-only (a plain title search, no book/lesson choice). */
    public boolean selectableMode, lockMode;
    public eShowType showType = eShowType.eNormal;
    public eSearchType searchType = eSearchType.book;
    public boolean searchActive;
    /** Where the papers start after the folders (-1: not found yet). */
    public int firstPaperIndex = -1;
    /** The shares collected in collect mode, and the papers picked in delete or share mode. */
    public final List<String> selectedShareIds = new ArrayList<>();
    public final List<Paper> selectedPapers = new ArrayList<>();
    /** False once a removal of the picked papers failed. */
    public boolean shareSucceeded = true;

    private String keyword;

    /** A page of the folder's papers, or of the papers a lesson search finds. */
    public void loadPage(int pageIndex, int pageSize, DataCallback<Paper> callback) {
        ResponseCallback<PapersResponse> answer = (response, e) -> {
            if (ResponseChecker.check(response, e, ResourceUtils.getString(R.string.message_tst_get_book_list)) && response.papers != null) {
                callback.onResult(response.papers, null);
                if (getView() != null) {
                    getView().findFirstPaper();
                }
            } else {
                callback.onResult(null, e != null ? new ErrorResult(e) : new ErrorResult(response));
            }
        };
        if (searchActive && searchType == eSearchType.lesson) {
            CommonServices.paperService.searchPapers(eSearchType.lesson, null, keyword, pageIndex, pageSize, answer);
        } else {
            CommonServices.bookService.getBooks(LIBRARY, subTitle, keyword, pageIndex, pageSize, answer);
        }
    }

    /** Searches the titles for the keyword (null: the search ends), from the first page. */
    public void search(String keyword) {
        this.keyword = keyword;
        loadFirst();
    }

    /** Loads the grid again from its first page; where the papers start is found again. */
    public void loadFirst() {
        firstPaperIndex = -1;
        if (getView() != null) {
            getView().refresh();
        }
    }

    /** The same as loadFirst: the library changed. */
    public void update() {
        loadFirst();
    }

    /**
     * The grid's mode. Leaving share mode shares the papers picked in it; leaving delete mode with
     * papers picked asks to remove them. Entering a mode starts with nothing picked.
     */
    public void changeShowType(eShowType type) {
        if (type == showType) {
            return;
        }
        eShowType left = showType;
        showType = type;
        if (left == eShowType.eShare && !selectedPapers.isEmpty() && getView() != null) {
            getView().shareSelected(new ArrayList<>(selectedPapers));
        } else if (left == eShowType.eDelete && !selectedPapers.isEmpty() && getView() != null) {
            showType = eShowType.eDelete;
            getView().showDeleteConfirm();
            return;
        }
        selectedPapers.clear();
        selectedShareIds.clear();
    }

    /**
     * Removes the next picked paper (the page calls this again once the removal is answered); with
     * none left, the mode ends and the grid loads again.
     */
    public void reloadPage() {
        if (showType == eShowType.eDelete && !selectedPapers.isEmpty()) {
            getView().onSharesSelected(selectedPapers.remove(0).toShare());
            return;
        }
        shareSucceeded = true;
        showType = eShowType.eNormal;
        selectedPapers.clear();
        getView().resetSheetMenu();
        loadFirst();
    }

    /** What a tap on a paper does in the grid's mode. */
    public void onItemClick(int index, Paper paper) {
        switch (showType) {
            case eDelete:
            case eShare:
                if (paper.isFolder()) {
                    return;
                }
                if (!selectedPapers.remove(paper)) {
                    selectedPapers.add(paper);
                }
                getView().reloadGrid();
                break;
            case eSort:
                if (!paper.isFolder()) {
                    getView().promptNumber(paper.shareId, index);
                }
                break;
            case eCollect:
                if (!paper.isFolder() && !selectedShareIds.contains(paper.getShareId())) {
                    getView().collectBook(paper.toShare(), successed -> {
                        if (successed) {
                            selectedShareIds.add(paper.getShareId());
                            if (getView() != null) getView().reloadGrid();
                        }
                    });
                }
                break;
            default:
                if (paper.isFolder()) {
                    getView().openMaterials(paper);
                } else {
                    getView().openShare(paper.toShare(), false);
                }
        }
    }

    /** Whether the paper may be shared: the institution shares books, and the paper is not locked. */
    public boolean canShowShare(SShare share) {
        return (AppConfig.features.hasShareFeature() || AppConfig.features.hasClassShareFeature()) && !share.isLock;
    }

    /** Adds the picked share at the index to the library; the page then adds the one before it. */
    public void loadShares(List<SShare> shares, int currentIndex) {
        SShare share = shares.get(currentIndex);
        addToLibrary(share.mediaId, share.contentType, share.title, share.snapshotUrl, currentIndex > 0 ? () -> getView().loadShares(shares, currentIndex - 1) : null);
    }

    public void loadMedias(List<SMedia> medias, int currentIndex) {
        SMedia media = medias.get(currentIndex);
        addToLibrary(media.mediaId, media.contentType, media.title, media.snapshotUrl, currentIndex > 0 ? () -> getView().loadMedias(medias, currentIndex - 1) : null);
    }

    public void loadOpuses(List<SOpus> opuses, int currentIndex) {
        SOpus opus = opuses.get(currentIndex);
        addToLibrary(opus.opusId, eContentType.Agc, opus.title, opus.snapshotUrl, currentIndex > 0 ? () -> getView().loadOpuses(opuses, currentIndex - 1) : null);
    }

    /** Then the next one is added; after the last (index 0) the loading ends and the grid loads again. */
    private void addToLibrary(String mediaId, eContentType contentType, String title, String snapshotUrl, Runnable next) {
        CommonServices.bookService.addBook(LIBRARY, mediaId, contentType, title, snapshotUrl, (ApiResult response, Exception e) -> {
            ResponseChecker.check(response, e, ResourceUtils.getString(R.string.message_tst_add_to_library));
            if (next != null && getView() != null) {
                next.run();
            } else {
                AppConfig.services.loading.dismiss();
                loadFirst();
            }
        });
    }
}
