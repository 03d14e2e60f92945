/*
 * Supplies the book entry of a shared-content list: its title, cell type and media type, plus
 * inflating and binding lesson cells and deciding what a tap does. In open, a locked share shows a
 * lock dialog. A folder either launches the class-folder screen or is pushed as a folder request
 * onto the navigator. Any other share opens in the book reader behind a shared open guard. select
 * launches the book picker for the owner and reports whether it came back with RESULT_OK, and
 * release drops the activity reference, so calls that need the activity must come before it.
 */
package app.share;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.UI.activity.ActivityResults.ActivityResultListener;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.eQueryMeidaType;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.model.bookview.eBVShowType;
import com.quanevan.tyty.common.model.bookview.eLoadStoryType;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.books.ClassFolderMaterialActivity_H;
import com.quanevan.tyty.inst.ui.select.media.SelectBookActivity_H;
import com.quanevan.tyty.inst.ui.select.media.SelectBookShareToGroup;
import com.quanevan.tyty.inst.ui.select.media.iPresenter.SelectBookPresenter;

import app.ui.cell.LessonCellHolder;

import callback.FinishCallback;

import listeners.CloseListener;

import viewstack.ViewStack;

import resource.ResourceUtils;

import toast.ToastUtils;

import reader.BookOpener;
import unlock.LockDialogHelper;

public class BookShareItem implements ShareItem {

    protected BaseActivity activity;
    private String ownerId;
    private String ownerName;
    protected ViewStack navigator;
    protected CloseListener closeListener;
    /**
     * For folder shares, chooses between launching the class-folder activity and pushing the
     * folder onto the in-place navigator.
     */
    protected boolean isClassFolder;

    public BookShareItem(BaseActivity activity, String ownerId, String ownerName, ViewStack navigator, CloseListener closeListener) {
        // Defaults to not a class folder, so folders open through the navigator.
        this(activity, ownerId, ownerName, navigator, closeListener, false);
    }

    public BookShareItem(BaseActivity activity, String ownerId, String ownerName, ViewStack navigator, CloseListener closeListener, boolean isClassFolder) {
        this.activity = activity;
        this.ownerId = ownerId;
        this.ownerName = ownerName;
        this.navigator = navigator;
        this.closeListener = closeListener;
        this.isClassFolder = isClassFolder;
    }

    @Override
    public String getTitle() {
        return ResourceUtils.getString(R.string.description_k_ben);
    }

    @Override
    public Class<?> getCellClass() {
        return LessonCellHolder.class;
    }

    @Override
    public eQueryMeidaType getMediaType() {
        return eQueryMeidaType.book;
    }

    @Override
    public View createView(ViewGroup parent) {
        return LessonCellHolder.inflate(activity.getLayoutInflater(), parent);
    }

    @Override
    public void bindView(int index, View view, SShare b) {
        // The cast relies on the view's tag being a LessonCellHolder, as for views from
        // createView; another tag type throws ClassCastException, and a null tag makes bindShare
        // throw.
        LessonCellHolder cell = (LessonCellHolder) view.getTag();
        cell.bindShare(b);

        cell.titleView.setText(b.title);

        if (b.hasAgeDesc()) {
            // The age description fills the placeholder of the localized format string; without
            // one the label is set GONE so it takes no space.
            cell.ageView.setText(String.format(ResourceUtils.getString(R.string.description_sui_enq_s), b.ageDesc));
            cell.ageView.setVisibility(View.VISIBLE);
        } else {
            cell.ageView.setVisibility(View.GONE);
        }
        // Folder snapshots go straight through the shared image loader, other shares through the
        // cell's own loadSnapshot.
        if (b.isFolder()) {
            AppConfig.imageLoader.display(b.snapshotUrl, cell.snapshotView);
        } else {
            cell.loadSnapshot(b.snapshotUrl);
        }

        cell.showShareStatus(b);
    }

    @Override
    public void open(SShare b) {
        // The lock check comes first, so a locked folder or book shows the dialog instead of
        // opening; the dialog's callback does nothing.
        if (b.isLock)
            LockDialogHelper.show(activity, b, new FinishCallback() {
                @Override
                public void onFinish(boolean success) {

                }
            });
        else if (b.isFolder()) {
            if (isClassFolder) {
                ClassFolderMaterialActivity_H.wd(activity, b.title, b.mediaId, eQueryMeidaType.book);
            } else {
                FolderItemsSource source = new FolderItemsSource(activity);
                // The request carries this folder's id and title and the same close listener, so
                // the pushed level can close the same way.
                FolderRequest folderInfo = new FolderRequest(activity, b.mediaId, source, closeListener, b.title, false, null);
                navigator.push(folderInfo);
            }
        } else {
            // The guard is taken with this item as key; while another open holds it, the tap is
            // dropped without feedback.
            if (!AppConfig.runtime.openGuard.tryAcquire(this)) {
                // busy, the request is ignored
            } else {
                BookOpener.openShare(activity, b, eLoadStoryType.lessonRecord, eBVShowType.Play, null, false, new FinishCallback() {
                    @Override
                    public void onFinish(boolean success) {
                        // The guard is released first on every outcome, so each successful acquire
                        // pairs with one release before any toast.
                        AppConfig.runtime.openGuard.release(BookShareItem.this);
                        if (!success) {
                            ToastUtils.makeText(BookShareItem.this.activity, ResourceUtils.getString(R.string.message_tst_download_book_fail), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }
    }

    @Override
    public void select(final FinishCallback callback) {
        // Flags are positional; two of them follow the feature configuration, the rest are fixed.
        SelectBookPresenter.Parameter parameter = new SelectBookPresenter.Parameter(false, false, true, false, true, false, AppConfig.features.hasDubbing(), AppConfig.features.hasPublicContent(), true, false);
        // Self dubbing needs both the account setting and the feature; either one off gives false.
        parameter.hasSelfDubbing = AppConfig.account.settings.hasDubbing && AppConfig.features.hasDubbing();
        // The remaining content kinds are switched off one by one on the parameter, so the picker
        // never offers them.
        parameter.hasNGbook = false;
        parameter.hasAmuseLearnBook = false;
        parameter.hasLoveWithWord = false;
        parameter.hasAiReadTogether = false;
        parameter.hasArtKnowledge = false;
        parameter.hasCalligraphyAppreciation = false;
        parameter.hasCompanionTraining = false;
        parameter.hasSynchronousWord = false;
        parameter.hasBigCat = false;
        parameter.HaiMaKnight = false;
        parameter.hasAttainment = false;
        parameter.isShowChimpionWithTaskType = false;
        parameter.isShowHashulalaWithTaskType = false;
        parameter.hasHardPenCalligraphy = false;
        parameter.hasSoftPenCalligraphy = false;
        parameter.hasChineseAndEnglishScripts = false;
        parameter.hasDramaAppreciation = false;
        parameter.hasDramaGradingTextbooks = false;
        parameter.hasAestheticEduClassroom = false;
        SelectBookActivity_H.startFromAddJc(activity, SelectBookShareToGroup.createParameter(ownerId, ownerName), parameter, true, true, true, new ActivityResultListener() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                // The callback gets true only for RESULT_OK; a cancel or any other code gives
                // false.
                callback.onFinish(Activity.RESULT_OK == resultCode);
            }
        });
    }

    @Override
    public void release() {
        // Only the activity is cleared; navigator, listener and owner fields stay set.
        this.activity = null;
    }
}
