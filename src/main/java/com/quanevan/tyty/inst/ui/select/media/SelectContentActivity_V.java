/*
 * A base screen for picking teaching content: a split view whose tab strip sits in a scrolling
 * sheet, with subclasses supplying the pages through initViews. The caller passes a serializable
 * listener creator in the intent, and the object it builds is stored in each of the three listener
 * roles it implements. Picks made on the pages are sent through those listeners according to the
 * share's content type. When a pick succeeds in single-select mode, the share-result listener
 * fills the result intent, RESULT_OK is set and the screen closes. The dismiss callback given with
 * each pick is told the outcome.
 */
package com.quanevan.tyty.inst.ui.select.media;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.common.UI.activity.ActivityHost;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.UI.base.BasePresenter;
import com.quanevan.common.UI.base.BaseView;
import com.quanevan.service.media.model.SMedia;
import com.quanevan.service.media.model.gson.eActiveOrigin;
import com.quanevan.service.social.model.SShare;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.customView.SheetScrollView;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.common.ui.base.SubviewSplitActivity;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.select.media.iListener.eShowSelectType;

import selection.CourseProvider;
import selection.MediaSelectListener;
import listener.ShareResultListener;

import callback.FinishCallback;

import resource.ResourceUtils;

import app.dialog.TabItem;
import tabs.TabFactory;
import viewstack.ContentItem;
import viewstack.ItemListHost;

/**
 * 定制素材选择活动虚类
 */
public  abstract class SelectContentActivity_V<V extends BaseView, P extends BasePresenter<V>>
        extends SubviewSplitActivity implements MediaSelectListener, CourseProvider {


    protected SheetScrollView scrollView;

    /**
     * When this is already true by the end of onCreate, the first page is not selected there.
     */
    protected boolean dataLoaded;

    /**
     * Read once from the intent in onCreate and false when the extra is absent; isMultiSelect
     * returns it.
     */
    private boolean multiSelect;

    /**
     * Where the picker was opened from; eActiveOrigin.other when the intent carries none.
     */
    eActiveOrigin activeOrigin;

    /**
     * These three may all be the same object: each is set from the creator's result only if that
     * result implements its interface, and otherwise stays null.
     */
    private MediaSelectListener mediaListener;
    private CourseProvider shareListener;
    private ShareResultListener activityListener;

    protected P presenter;
    protected TabFactory tabFactory;
    protected BaseActivity hostActivity = this;
    /** What the caller's listener creator is handed: this picker. */
    protected ActivityHost listenerOwner = this;
    /** The title bar, where addTitleTextButton puts its buttons. */
    protected ViewGroup headerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupSplitView();
        scrollView = (SheetScrollView) contentView.findViewById(R.id.scrollview);
        tabFactory = new TabFactory(scrollView);
        // The title text's parent is used as the title bar, so addTitleTextButton places its
        // buttons beside the title.
        headerLayout = (ViewGroup) findViewById(R.id.split_title).getParent();
        // createPresenter returns null by default, and then no view is attached.
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView((V) this);
        }
        multiSelect = getIntent().getBooleanExtra("MultiSelectKey", false);
        activeOrigin = (eActiveOrigin) getIntent().getSerializableExtra("ActiveOriginKey");
        if (activeOrigin == null) activeOrigin = eActiveOrigin.other;

        // The creator is given this activity as host, and one provider may fill any of the three
        // roles below.
        iActivityListenerCreator mediaCreator =
                (iActivityListenerCreator) getIntent().getSerializableExtra("kActivityLisstenerCreator");
        if (mediaCreator != null){
            Object provider =mediaCreator.create(this);
            if (provider instanceof ShareResultListener){
                activityListener = (ShareResultListener) provider;
            }
            if (provider instanceof MediaSelectListener){
                mediaListener = (MediaSelectListener) provider;
            }
            if (provider instanceof  CourseProvider){
                shareListener = (CourseProvider)provider;
            }
        }

        // initViews and setItemClickListener run after the listeners are resolved, so anything
        // they reach through this activity already sees them.
        initViews();
        setItemClickListener();

        if (AppConfig.isSimpleStyle()) {
            setTitleText(ResourceUtils.getString(R.string.description_xzjc));
        }

        if (!dataLoaded) {
            selectSubview(0);
        }
    }


    public abstract void initViews();

    protected P createPresenter() {
        return null;
    }

    /** Sets what the tabs tell when they are picked. */
    public void setItemClickListener() {
    }

    public ActivityHost getListenerOwner() {
        return listenerOwner;
    }

    /** The host of the tabs' pages. */
    public ItemListHost getTabHost() {
        return getListHost();
    }

    /** Adds a page; its tab (already in the tab list) shows it. */
    public void addPage(TabItem tab, String title, ContentItem page) {
        addSubview(tab.button, title, page);
    }

    public void selectTab(int index) {
        selectSubview(index);
    }

    /** A page opened inside a tab takes the whole screen: the tab list hides until back at the tab's first page. */
    public void setInSubPage(boolean inSubPage) {
        // Passing true removes the tab list from the layout and passing false shows it again.
        scrollView.setVisibility(inSubPage ? View.GONE : View.VISIBLE);
    }

    /** Adds a text button at the end of the title bar, its text of that size (sp). */
    public TextView addTitleTextButton(String text, int textSizeSp) {
        TextView button = new TextView(this);
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        button.setTextColor(ResourceUtils.getColor(R.color.header_text));
        // The padding is in pixels, 16 on each side, while the text size above is in sp.
        button.setPadding(16, 0, 16, 0);
        headerLayout.addView(button);
        return button;
    }

    /**
     * Unless the share listener reports multi-select, a true result first finishes the picker with
     * its result. On every path a non-null dismiss callback is told the result exactly once, and
     * the early return stops a second call. For example, single-select with true outside simple
     * style runs finishWithResult, then onFinish(true), then returns.
     */
    private void handleMediaResult(FinishCallback dismissCallback, boolean result) {
        if (!shareListener.isMultiSelect()) {
            if (result) {
                finishWithResult();
            }
            if (dismissCallback != null && !AppConfig.isSimpleStyle()) {
                dismissCallback.onFinish(result);
                return;
            }
        }
        if (dismissCallback != null) {
            dismissCallback.onFinish(result);
        }
    }

    @Override
    public boolean selectMedia(SMedia media, FinishCallback dismissCallback) {
        if (mediaListener != null) {
            return this.mediaListener.selectMedia(media, (result) -> {
                handleMediaResult(dismissCallback, result);
            });
        }
        return false;
    }

    private void handleShareResult(FinishCallback dismissCallback, boolean result) {

        // A missing share-result listener counts as single-select, so a true result still closes
        // the picker.
        if (activityListener == null || !activityListener.isMultiSelect()) {
            if (result) {
                finishWithResult();
            }
            if (dismissCallback != null && !AppConfig.isSimpleStyle()) {
                dismissCallback.onFinish(result);
                return;
            }
        }
        if (dismissCallback != null) {
            dismissCallback.onFinish(result);
        }
    }


    @Override
    public boolean selectShareMedia(final SShare share, FinishCallback dismissCallback) {
        if (shareListener != null) {
            return shareListener.selectShareMedia(share, (result) -> {
                handleShareResult(dismissCallback, result);
            });
        }
        return false;
    }
    private void handleShareToListResult(FinishCallback dismissCallback, boolean result) {

        // activityListener needs no null check here because this handler is reached only from
        // sendShareToListener, which calls the listener only when it exists.
        if (!activityListener.isMultiSelect()) {
            if (result) {
                finishWithResult();
            }
            if (dismissCallback != null && !AppConfig.isSimpleStyle()) {
                dismissCallback.onFinish(result);
                return;
            }
        }
        if (dismissCallback != null) {
            dismissCallback.onFinish(result);
        }
    }
    /**
     * Does nothing, not even calling the callback, when there is no share-result listener.
     */
    public void sendShareToListener(SShare share, FinishCallback finishCallback) {
        if (activityListener != null) {
            activityListener.selectShare(share, (result) -> {
                handleShareToListResult(finishCallback, result);
            });
        }
    }
    // Books and shows go through the share listener, everything else to the activity listener
    @Override
    public boolean selectShare(final SShare share, FinishCallback dismissCallback) {
        // A null share returns false. Lessons return true while other unlisted types return false,
        // although both are handed to the share-result listener in the same way.
        if (share != null) {
            switch (share.contentType) {
                case EduBook:
                case EduBookURL:
                case EduShow:
                case EduStory:
                case AgcShow:
                case Agc:
                    return selectShareMedia(share, dismissCallback);
                case EduLesson:
                    sendShareToListener(share, dismissCallback);
                    return true;
                default:
                    sendShareToListener(share, dismissCallback);
                    break;
            }
        }
        return false;
    }

    @Override
    public eShowSelectType getShowSelectType() {
        // Null when no share listener was provided.
        if (shareListener != null) {
            return shareListener.getShowSelectType();
        }
        return null;
    }

    @Override
    public boolean isMultiSelect() {
        return multiSelect;
    }

    private void finishWithResult() {
        // The share-result listener, if there is one, adds its data before RESULT_OK is set.
        Intent data = new Intent();
        if (activityListener != null)
            activityListener.fillResult(data);
        setResult(RESULT_OK, data);
        // super.finish() calls the superclass version, so a finish override in any subclass of
        // this class is skipped.
        super.finish();
    }
}
