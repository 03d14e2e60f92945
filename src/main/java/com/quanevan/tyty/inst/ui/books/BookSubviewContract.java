package com.quanevan.tyty.inst.ui.books;

import com.quanevan.common.UI.base.IBaseView;
import com.quanevan.service.media.model.SMedia;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.eShowType;
import com.quanevan.service.user.model.SOpus;
import com.quanevan.tyty.common.model.bookview.eBVShowType;
import com.quanevan.tyty.common.model.bookview.eOpenType;

import java.util.List;

import callback.FinishCallback;

/** What BookSubviewPresenter asks of the book library page that shows its papers. */
public interface BookSubviewContract extends IBaseView {
    /** Adds the picked shares (from the index down to the first) to the library. */
    default void loadShares(List<SShare> shares, int currentIndex) {
        addSharesAt(shares, currentIndex);
    }

    default void loadMedias(List<SMedia> medias, int currentIndex) {
        addMediasAt(medias, currentIndex);
    }

    default void loadOpuses(List<SOpus> opuses, int currentIndex) {
        addOpusesAt(opuses, currentIndex);
    }

    /** Switches the grid's mode and redraws it. */
    default void setShowType(eShowType type) {
        changeShowType(type);
    }

    /** Ends a search: the whole library shows again. */
    default void resetSearch() {
        restoreBookSearch();
    }

    /** Opens all the materials of a folder. */
    default void openMaterials(Paper paper) {
        openMaterial(paper);
    }

    /** Asks for the paper's new place (index: its place in the grid). */
    default void promptNumber(String shareId, int index) {
        deleteBook(shareId, index);
    }

    default void collectBook(SShare share, FinishCallback finishCallback) {
        shareWithCallback(share, finishCallback);
    }

    /** Removes the share from the library. */
    default void onSharesSelected(SShare share) {
        collectShare(share);
    }

    /** Asks before the picked papers are removed. */
    void showDeleteConfirm();

    /** Loads the grid again from its first page. */
    default void refresh() {
        refreshList();
    }

    default void reloadGrid() {
        reloadList();
    }

    void openShare(SShare share, boolean toReview);

    default void openShareWithType(SShare share, eBVShowType showType, eOpenType openType) {
        openShareView(share, showType, openType);
    }

    /** Shares the picked papers. */
    default void shareSelected(List<Paper> selectedPapers) {
        shareToOthers(selectedPapers);
    }

    /** Puts the host's mode menu back on its first label. */
    void resetSheetMenu();

    /** Notes where the papers start (after the folders) once the grid holds items. */
    default void findFirstPaper() {
        selectFirstBook();
    }
    // The list page (BookSubviewView) names the same calls otherwise: each page overrides one name
    // of each pair, and the other reaches it.

    default void addSharesAt(List<SShare> shares, int index) {
        loadShares(shares, index);
    }

    default void addMediasAt(List<SMedia> medias, int index) {
        loadMedias(medias, index);
    }

    default void addOpusesAt(List<SOpus> opuses, int index) {
        loadOpuses(opuses, index);
    }

    default void changeShowType(eShowType type) {
        setShowType(type);
    }

    default void restoreBookSearch() {
        resetSearch();
    }

    default void openMaterial(Paper paper) {
        openMaterials(paper);
    }

    default void deleteBook(String shareId, int index) {
        promptNumber(shareId, index);
    }

    default void shareWithCallback(SShare share, FinishCallback callback) {
        collectBook(share, callback);
    }

    default void collectShare(SShare share) {
        onSharesSelected(share);
    }

    default void refreshList() {
        refresh();
    }

    default void reloadList() {
        reloadGrid();
    }

    default void openShareView(SShare share, eBVShowType showType, eOpenType openType) {
        openShareWithType(share, showType, openType);
    }

    default void shareToOthers(List<Paper> papers) {
        shareSelected(papers);
    }

    default void selectFirstBook() {
        findFirstPaper();
    }

    /** The page's host shows its pages again (by default: the page loads again). */
    default void onCallbackRefresh() {
        refresh();
    }
}
