package com.quanevan.tyty.inst.ui.select.media;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.media.model.SMedia;
import com.quanevan.service.social.model.SShare;
import com.quanevan.tyty.common.customView.SheetScrollView;
import com.quanevan.tyty.common.ui.base.SubviewSplitActivity;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.select.media.iListener.eShowSelectType;

import app.dialog.TabItem;
import callback.FinishCallback;
import selection.CourseProvider;
import selection.LessonProvider;
import selection.MediaSelectListener;
import selection.PickReturn;
import selection.SelectListener;
import tabs.TabFactory;
import viewstack.ContentItem;
import viewstack.ItemListHost;

/**
 * The landscape content picker: a tab per kind of content on the left (the subclass adds them in
 * addContentSubviews, or its presenter through addTabs), the picked tab's page on the right; the
 * first tab is shown at start. The caller's listener (made from the intent's creator) takes what
 * the pages pick: a single pick closes the picker with its result, several picks add up.
 */
public abstract class SelectContentActivity_H<V, P> extends SubviewSplitActivity {
    /** A presenter that adds the picker's tabs. */
    public interface TabsPresenter<V> {
        void addTabs(V view);
    }

    protected SheetScrollView scrollView;
    protected TabFactory tabFactory;
    protected P presenter;
    /** The screen, as the pages' host. */
    protected BaseActivity hostActivity = this;
    protected BaseActivity activityContext = this;
    /** What the caller's creator made here: the listener the picks go to (null without a creator). */
    protected Object activityListener;
    private int tabCount;
    private final java.util.List<ContentItem> childPages = new java.util.ArrayList<>();

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        iActivityListenerCreator<?> creator = (iActivityListenerCreator<?>) getIntent().getSerializableExtra("kActivityLisstenerCreator");
        if (creator != null) {
            activityListener = creator.create(this);
        }
        setupSplitView();
        scrollView = findView(R.id.scrollview);
        tabFactory = new TabFactory(scrollView);
        getListHost().setLayoutListener(new ItemListHost.LayoutListener() {
            @Override
            public void onPageSelected(View view, String identity) {
                closeChildPages();
            }

            @Override
            public void onPageShown(View view, String identity) {
                closeChildPages();
            }
        });
        presenter = createPresenter();
        initData();
        setupTabListener();
        addContentSubviews();
        if (presenter instanceof TabsPresenter) {
            ((TabsPresenter<V>) presenter).addTabs((V) this);
        }
        if (tabCount > 0) {
            selectTab(0);
        } else {
            ContentItem empty = createDefaultAdapter();
            if (empty != null) {
                getListHost().bind(empty, new View(this));
                selectSubview(0);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        onResumeCheck();
    }

    @Override
    protected void onPause() {
        super.onPause();
        onLeaveState();
    }

    /**
     * Closes a picker whose page has set its result: the screen that opened it gets the result
     * (the live class's pickers are opened the same way, so their results go the same way).
     */
    public static void dispatchResult(BaseActivity activity, String liveType, String activityName, Intent data) {
        activity.finish();
    }

    /** Adds the picker's own tabs and their pages (pickers with a presenter add them there). */
    public void addContentSubviews() {
    }

    protected P createPresenter() {
        return null;
    }

    /** Reads what the picker needs before its tabs are added. */
    public void initData() {
    }

    /** Sets what the tabs tell when they are picked. */
    public void setupTabListener() {
    }

    /** The page shown when the picker has no tab. */
    public ContentItem createDefaultAdapter() {
        return null;
    }

    /** The page that shows a picked book's content. */
    public ContentItem createContentAdapter() {
        return null;
    }

    /** Runs each time the picker comes back to the front. */
    public void onResumeCheck() {
    }

    /** Runs each time the picker leaves the front. */
    protected void onLeaveState() {
    }

    public BaseActivity getHostContext() {
        return this;
    }

    /** The caller's listener where it takes lessons (null where it does not). */
    public LessonProvider getLessonProvider() {
        return activityListener instanceof LessonProvider ? (LessonProvider) activityListener : null;
    }

    /** Whether the picker took the back press itself (a page under the top one shows again). */
    public boolean handleBackPressed() {
        return false;
    }

    @Override
    public void onBackPressed() {
        if (!handleBackPressed()) {
            super.onBackPressed();
        }
    }

    /** Adds the tab (already in the tab list) with the title and its page. */
    public void addTabPage(TabItem tab, String title, ContentItem page) {
        addTabPageWithButton(tab.button, title, page);
    }

    public void addTabPageWithButton(View button, String title, ContentItem page) {
        addSubview(button, title, page);
    }

    /** A tab size that addTabItem leaves as the tab's layout has it. */
    public static final int KEEP_SIZE = -3;

    /**
     * Adds the tab (already in the tab list, its title set) with a look of its own: the normal
     * background, and the selected one while its page shows. A width or height other than
     * KEEP_SIZE is given to the tab. Pages are known by their position (tag: none is used).
     */
    public void addTabItem(TabItem tab, int width, int height, @DrawableRes int normalBg, @DrawableRes int selectedBg, ContentItem page, String tag) {
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_selected}, getDrawable(selectedBg));
        background.addState(new int[0], getDrawable(normalBg));
        tab.button.setBackground(background);
        ViewGroup.LayoutParams params = tab.view.getLayoutParams();
        if (params != null && (width != KEEP_SIZE || height != KEEP_SIZE)) {
            params.width = width == KEEP_SIZE ? params.width : width;
            params.height = height == KEEP_SIZE ? params.height : height;
            tab.view.setLayoutParams(params);
        }
        addTabPageWithButton(tab.button, tab.button.getText().toString(), page);
    }

    @Override
    public void addSubview(View tab, String title, ContentItem page) {
        super.addSubview(tab, title, page);
        tabCount++;
    }

    /** The child page opens from the tab's page (showChildPage); showing any tab closes it. */
    public void attachListener(View button, ContentItem child) {
        childPages.add(child);
    }

    /** Shows a page that a tab's page opened, over it. */
    public void showChildPage(ContentItem child) {
        child.attach(findView(R.id.split_content)).setVisibility(View.VISIBLE);
    }

    private void closeChildPages() {
        for (ContentItem child : childPages) {
            if (child.getContentView() != null) {
                child.getContentView().setVisibility(View.GONE);
            }
        }
    }

    public void selectTab(int index) {
        selectSubview(index);
    }

    // The gate the pages pick through: the caller's listener.

    public eShowSelectType getShowSelectType() {
        return activityListener instanceof CourseProvider ? ((CourseProvider) activityListener).getShowSelectType() : null;
    }

    public boolean isMultiSelect() {
        if (activityListener instanceof CourseProvider) {
            return ((CourseProvider) activityListener).isMultiSelect();
        }
        return getIntent().getBooleanExtra("MultiSelectKey", false);
    }

    public boolean selectShare(SShare share, FinishCallback callback) {
        if (!(activityListener instanceof CourseProvider)) {
            return false;
        }
        return ((CourseProvider) activityListener).selectShare(share, ok -> onPicked(ok, callback));
    }

    public boolean selectShareMedia(SShare share, FinishCallback callback) {
        if (!(activityListener instanceof CourseProvider)) {
            return false;
        }
        return ((CourseProvider) activityListener).selectShareMedia(share, ok -> onPicked(ok, callback));
    }

    public boolean selectMedia(SMedia media, FinishCallback callback) {
        if (!(activityListener instanceof MediaSelectListener)) {
            return false;
        }
        return ((MediaSelectListener) activityListener).selectMedia(media, ok -> onPicked(ok, callback));
    }

    /**
     * A single pick that the listener took closes the picker with the listener's result, and so
     * does a pick of a listener that hands its picks on together (the lessons chosen in a book).
     */
    private void onPicked(boolean ok, FinishCallback callback) {
        if (callback != null) {
            callback.onFinish(ok);
        }
        if (ok && (!isMultiSelect() || activityListener instanceof SelectListener && ((SelectListener) activityListener).isBatchSubmit())) {
            Intent data = new Intent();
            if (activityListener instanceof LessonProvider) {
                ((LessonProvider) activityListener).fillResult(data);
            } else if (activityListener instanceof PickReturn) {
                ((PickReturn<?>) activityListener).applyTo(data);
            }
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }
}
