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
    void loadShares(List<SShare> shares, int currentIndex);

    void loadMedias(List<SMedia> medias, int currentIndex);

    void loadOpuses(List<SOpus> opuses, int currentIndex);

    /** Switches the grid's mode and redraws it. */
    void setShowType(eShowType type);

    /** Ends a search: the whole library shows again. */
    void resetSearch();

    /** Opens all the materials of a folder. */
    void openMaterials(Paper paper);

    /** Asks for the paper's new place (index: its place in the grid). */
    void promptNumber(String promptText, int index);

    void collectBook(SShare share, FinishCallback finishCallback);

    /** Removes the share from the library. */
    void onSharesSelected(SShare share);

    /** Asks before the picked papers are removed. */
    void showDeleteConfirm();

    /** Loads the grid again from its first page. */
    void refresh();

    void reloadGrid();

    void openShare(SShare share, boolean toReview);

    void openShareWithType(SShare share, eBVShowType showType, eOpenType openType);

    /** Shares the picked papers. */
    void shareSelected(List<Paper> selectedPapers);

    /** Puts the host's mode menu back on its first label. */
    void resetSheetMenu();

    /** Notes where the papers start (after the folders) once the grid holds items. */
    void findFirstPaper();
}
