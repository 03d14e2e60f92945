/*
 * Hosts a LiveContentSubview for one folder in a dialog-styled window, with a title bar that
 * carries a sort menu and a search button. launch packs the folder, content type, multi-select
 * flag and an optional listener creator into the intent. onCreate reads them and takes a
 * ResultProvider, LessonProvider and CourseProvider from the object the creator returns. The
 * activity passes itself to the subview as its CourseProvider, so each pick comes back through
 * selectShare or selectShareMedia. Picks go to the ResultProvider or the delegate, and in
 * single-select mode a successful pick fills the result intent and finishes with RESULT_OK.
 */
package com.quanevan.tyty.inst.ui.select.media.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.UI.activity.ActivityResults.ActivityResultListener;
import com.quanevan.service.social.model.SShare;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.LSSheetMenu;
import com.quanevan.tyty.common.customView.SheetMenuDialog;
import com.quanevan.tyty.common.customView.SheetMenuControllerView;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.select.media.iListener.eShowSelectType;
import com.quanevan.tyty.inst.ui.select.media.subview.LiveContentSubview;

import titlebar.CourseTitleBar;

import selection.CourseProvider;
import selection.LessonProvider;
import listeners.ResultProvider;

import callback.FinishCallback;

import tracking.ClickTracker;

import resource.ResourceUtils;

public class SelectLiveContentDialogActivity extends ViewBaseActivity implements CourseProvider {
    /**
     * resultProvider and delegate may be the same object. Both stay null without a creator extra,
     * and then picks do nothing.
     */
    private ResultProvider resultProvider;
    private CourseProvider delegate;

    protected LiveContentSubview.eLiveContentType contentType;
    private LessonProvider selectListener;
    private LiveContentSubview contentSubview;

    private SheetMenuControllerView sortMenu;
    private ColorFiltButton searchButton;

    /**
     * Reported by isMultiSelect, but whether a pick closes the screen is decided by
     * resultProvider.isMultiSelect instead.
     */
    private boolean multiSelect;
    private String folderId;
    private String folderName;

    private void onSearchClick(View sender) {
        ClickTracker.onClick(sender);

        if (contentSubview != null) {
            contentSubview.showSearch();
        }
    }

    private void onSortButtonClick(View sender) {
        ClickTracker.onClick(sender);

        showSortMenu();
    }

    private void onSortByTimeClick(View sender) {
        ClickTracker.onClick(sender);

        // The label is updated and the arrow reset before the subview re-sorts. Sort type 0 is by
        // time and 1 is by name.
        sortMenu.setText(ResourceUtils.getString(R.string.button_sort_wjj_time));
        resetSortArrow();
        if (contentSubview != null) {
            contentSubview.setSortType(0);
        }
    }

    private void onSortByNameClick(View sender) {
        ClickTracker.onClick(sender);

        sortMenu.setText(ResourceUtils.getString(R.string.button_sort_wjj_name));
        resetSortArrow();
        if (contentSubview != null) {
            contentSubview.setSortType(1);
        }
    }

    /**
     * The sheet is anchored to sortMenu, 200 wide and cancelable. Dismissing it resets the arrow,
     * as each item's handler also does.
     */
    private void showSortMenu() {
        SheetMenuDialog.SheetMenuBuilder builder = new SheetMenuDialog.SheetMenuBuilder();
        builder.addItem(ResourceUtils.getString(R.string.button_sort_wjj_time), v -> onSortByTimeClick(v));
        builder.addItem(ResourceUtils.getString(R.string.button_sort_wjj_name), v -> onSortByNameClick(v));
        builder.setOnDismissListener(() -> resetSortArrow());
        builder.setStyle(LSSheetMenu.Style.itemStyle);
        builder.setWidth(200);
        builder.setCancelable(true);
        builder.setAnchor(getActivity(), sortMenu);
        builder.show();
    }

    /**
     * The extra keys must match those onCreate reads. If the creator is left out, the launched
     * screen has no providers. The result reaches resultListener through startActivityForResult.
     */
    public static void launch(BaseActivity activity, String folderId, String folderName, LiveContentSubview.eLiveContentType contentType, iActivityListenerCreator listenerCreator, boolean multiSelect, final ActivityResultListener resultListener) {
        Intent intent = new Intent(activity, SelectLiveContentDialogActivity.class);
        intent.putExtra("folder_id", folderId);
        intent.putExtra("folder_name", folderName);
        intent.putExtra("live_content_type", contentType);
        intent.putExtra("can_multi_select", multiSelect);
        if (listenerCreator != null) {
            intent.putExtra("kActivityLisstenerCreator", listenerCreator);
        }

        activity.startActivityForResult(intent, resultListener);
    }

    /**
     * resultProvider fills the intent; without one the result is RESULT_OK with an empty intent.
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        if (resultProvider != null) {
            resultProvider.applyResult(intent);
        }

        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean selectShare(SShare share, FinishCallback finish) {
        // EduLesson returns true. The six listed types go to selectShareMedia. Any other type is
        // selected but returns false, and a null share returns false.
        if (share != null) {
            switch (share.contentType) {
                case EduLesson:
                    takeShare(share, finish);
                    return true;

                case AgcShow:
                case Agc:
                case EduBook:
                case EduBookURL:
                case EduShow:
                case EduStory:
                    return selectShareMedia(share, finish);

                default:
                    takeShare(share, finish);
                    break;
            }
        }

        return false;
    }

    /**
     * Without a resultProvider nothing happens and finish is never called. In single-select mode a
     * successful pick finishes the screen first and then calls finish, while a failure only calls
     * finish. In multi-select mode the screen stays open.
     */
    public void takeShare(SShare share, FinishCallback finish) {
        if (resultProvider != null) {
            resultProvider.handleShare(share, new FinishCallback() {
                @Override
                public void onFinish(boolean success) {
                    if (resultProvider.isMultiSelect()) {
                        if (finish != null)
                            finish.onFinish(success);
                    } else {
                        if (success)
                            finishWithResult();

                        if (finish != null)
                            finish.onFinish(success);
                    }
                }
            });
        }
    }

    @Override
    public boolean selectShareMedia(SShare share, FinishCallback finish) {
        // The delegate's own return value is passed back. Without a delegate this returns false
        // and finish is never called.
        if (delegate != null) {
            return delegate.selectShareMedia(share, new FinishCallback() {
                @Override
                public void onFinish(boolean success) {
                    // Unlike takeShare, a missing resultProvider counts as single-select here, so
                    // a success still finishes with an empty result.
                    if (resultProvider != null && resultProvider.isMultiSelect()) {
                        if (finish != null)
                            finish.onFinish(success);
                    } else {
                        if (success)
                            finishWithResult();

                        if (finish != null)
                            finish.onFinish(success);
                    }
                }
            });
        }
        return false;
    }

    @Override
    public eShowSelectType getShowSelectType() {
        if (delegate != null) {
            return delegate.getShowSelectType();
        }

        // null when no creator supplied a CourseProvider.
        return null;
    }

    @Override
    public boolean isMultiSelect() {
        return multiSelect;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Window setup is shared with SelectBookDialogActivity and applied once the window is
        // attached.
        SelectBookDialogActivity.setupDialogWindow(this.getWindow(), this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.folderId = getIntent().getStringExtra("folder_id");
        this.folderName = getIntent().getStringExtra("folder_name");
        // Read as Serializable, matching how launch puts the enum.
        this.contentType = (LiveContentSubview.eLiveContentType) getIntent().getSerializableExtra("live_content_type");
        this.multiSelect = getIntent().getBooleanExtra("can_multi_select", false);

        iActivityListenerCreator listenerCreator = (iActivityListenerCreator) getIntent().getSerializableExtra("kActivityLisstenerCreator");
        if (listenerCreator != null) {
            Object object = listenerCreator.create(this);
            if (object != null) {
                // The three checks are independent, so one object may fill several fields.
                if (object instanceof ResultProvider) {
                    this.resultProvider = (ResultProvider) object;
                }

                if (object instanceof LessonProvider) {
                    this.selectListener = (LessonProvider) object;
                }

                if (object instanceof CourseProvider) {
                    this.delegate = (CourseProvider) object;
                }
            }
        }

        CourseTitleBar titleBar = new CourseTitleBar(this.folderName, false, false, true);
        bindHeader(titleBar);

        titleBar.backIcon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.icon_offline_dialog_back));
        // Title text is 28 scaled by the display's base scale to pixels.
        titleBar.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_PX, AppConfig.display.scaler.baseScale().toPx(28));

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The back icon becomes a 42 by 42 square at base scale, vertically centred with no
        // margins.
        layoutParams.width = AppConfig.display.scaler.baseScale().toPx(42);
        layoutParams.height = AppConfig.display.scaler.baseScale().toPx(42);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.setMargins(0, 0, 0, 0);
        titleBar.backIcon.setLayoutParams(layoutParams);

        this.sortMenu = titleBar.addSortMenu(false);
        // The initial label matches the sort-by-time choice.
        this.sortMenu.setText(ResourceUtils.getString(R.string.button_sort_wjj_time));
        this.sortMenu.setOnClickListener(v -> onSortButtonClick(v));
        this.searchButton = titleBar.addButton(R.string.button_s_suo);
        this.searchButton.setOnClickListener(v -> onSearchClick(v));

        // Passing this routes the subview's picks through selectShare and selectShareMedia.
        this.contentSubview = new LiveContentSubview(getActivity(), this, true);
        // The subview gets the search button and attaches into the frame container inflated here.
        this.contentSubview.setup(this.folderId, this.contentType, this.searchButton, true);
        this.contentSubview.attach(this.inflateFrameContainer());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(contentSubview != null){
            // The subview is released and the field nulled, so the null-guarded search and sort
            // handlers skip it afterwards.
            contentSubview.onDestroy();
            contentSubview = null;
        }
    }

    private void resetSortArrow() {
        // sortMenu is assigned in onCreate, so this relies on running after it.
        sortMenu.setArrowUp(false);
    }
}
