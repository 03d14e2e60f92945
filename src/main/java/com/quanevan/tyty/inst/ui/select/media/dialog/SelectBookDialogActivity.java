/*
 * Shows a floating dialog with a column of tabs on the left, each opening a way to pick teaching
 * content such as books, series courses, courseware, shared class content, paid books and media.
 * The static start method packs the presenter parameter, the origin and a serializable listener
 * creator into the Intent, and may register the result listener in the static map held by
 * SelectBookActivity_H. After initData restores the parameter from that Intent, the SelectBookView
 * add methods build a tab button and a ContentItem, often a ViewStack of pages, and register them
 * through addTab. Several of these methods share fields, so their call order matters: zjsyTab is
 * handed to many views by its value at that moment, addQbTab and addNamedUgcTab reuse stacks built
 * by addAllBooksTab and addUgcTab, and the amuse-learn and expand loaders write into ydqTab.
 * AppConfig state is set false by start and put back from AppDefaults on finish, leave and
 * destroy.
 */
package com.quanevan.tyty.inst.ui.select.media.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.quanevan.common.UI.activity.ActivityResults;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.app.eLan;
import com.quanevan.service.apppages.model.AreasModel;
import com.quanevan.service.apppages.model.CustomConfigResponse;
import com.quanevan.service.apppages.model.SubassemblyBean;
import com.quanevan.service.apppages.model.eAreaType;
import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.media.model.eMyMediaQueryType;
import com.quanevan.service.media.model.eTaskType;
import com.quanevan.service.media.model.gson.eActiveOrigin;
import com.quanevan.service.social.model.AmuseLearnCategoriesResponse;
import com.quanevan.service.social.model.CategoriesResponse;
import com.quanevan.service.social.model.LSCategory;
import com.quanevan.service.social.model.PaidBookTypeConstant;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.eUseType;
import com.quanevan.service.social.model.offlineCourse.SeriesResponse;
import com.quanevan.service.utils.LSLogUtils;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.tools.ActionTypeNames;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.books.BookListFragment;
import com.quanevan.tyty.inst.ui.books.BookPaperSelectFragment;
import com.quanevan.tyty.inst.ui.books.BookSubview;
import com.quanevan.tyty.inst.ui.books.NoDataView;
import com.quanevan.tyty.inst.ui.books.PublicMaterialView;
import com.quanevan.tyty.inst.ui.course.courselist.editLecturebook.SelectContent;
import com.quanevan.tyty.inst.ui.group.list.ClassListMultiTabPage;
import com.quanevan.tyty.inst.ui.live.LiveRTCActivity;
import com.quanevan.tyty.inst.ui.opw.ui.TeachFlowActivity;
import com.quanevan.tyty.inst.ui.select.group.GroupSelectListener;
import com.quanevan.tyty.inst.ui.select.media.SelectBookActivity_H;
import com.quanevan.tyty.inst.ui.select.media.SelectBookCreateHomework;
import com.quanevan.tyty.inst.ui.select.media.SelectContentActivity_H;
import com.quanevan.tyty.inst.ui.select.media.SelectLessonsAddToPlayerlist;
import com.quanevan.tyty.inst.ui.select.media.ShareSelectFilter;
import com.quanevan.tyty.inst.ui.select.media.iPresenter.SelectBookPresenter;
import com.quanevan.tyty.inst.ui.select.media.subview.LiveContentTabView;

import selection.CourseProvider;
import tabs.HeaderTabItem;
import selection.LessonProvider;

import contracts.SelectBookView;

import java.io.Serializable;
import java.util.List;

import bookviews.AmuseLearnCategoryMasterView;
import bookviews.BigCatView;
import app.garvatia.CategoryReadFragment;
import bookviews.CategoryView;
import bookviews.DubbingView;
import bookviews.ExamPaperLibraryView;
import bookviews.ShareListView;
import bookviews.GroupShareListView;
import app.garvatia.LectureBookView;
import bookviews.BookContentView;
import app.garvatia.MediaListFragment;
import bookviews.DefaultContentView;
import bookviews.SelectMediaView;
import app.garvatia.PaperDataSource;
import app.garvatia.PaperSelectView;
import app.garvatia.PaperTabPage;
import app.garvatia.ReadListFragment;
import bookviews.SeriesMasterView;
import bookviews.DataRangeUtils;
import bookviews.ShareMemberListView;
import app.garvatia.ShareSource;
import bookviews.TeacherShareView;

import tracking.ClickTracker;

import app.dialog.TabItem;

import modules.ModuleView;

import listeners.CloseListener;

import viewstack.ContentItem;
import viewstack.ItemListHost;
import viewstack.ViewStack;

import style.ViewStyler;

import density.DensityUtils;

import resource.ResourceUtils;

import state.AppDefaults;

import callback.FinishCallback;

/**
 * 课程 相关功能 弹窗入口
 */
public class SelectBookDialogActivity extends SelectContentActivity_H<SelectBookView, SelectBookPresenter> implements CloseListener, SelectBookView {

    /**
     * Stack behind the read-area tab. It is created in addReadAreaTab and filled by
     * addExpandSection. The empty view that showEmptyYdq builds is also pushed here, including
     * when an amuse-learn category load fails or returns nothing.
     */
    private ViewStack ydqTab;
    private ImageView ydqArrow;
    /**
     * Stack for the series-courses tab. It is added empty, and onSeriesLoaded pushes either
     * SeriesMasterView or an empty view into it once the series request answers.
     */
    private ViewStack seriesTab;

    private ImageView seriesArrow;
    /**
     * Set in addSeriesCoursesTab and compared with a button's text in the tab listener to pick
     * seriesArrow. It stays null, so it never matches, until that tab is added.
     */
    private String seriesName;
    private ViewStack chineseTab;
    private ViewStack englishTab;
    /**
     * Stack for the all-content tab. It is shared by addAllBooksTab, addQbTab and refreshAllTab,
     * and reloaded by onClose.
     */
    private ViewStack qbnrTab;
    private ViewStack creationTab;
    /**
     * Stack created by addSelectTab. Many other add methods pass it to their views, so those views
     * get null unless addSelectTab has already run.
     */
    private ViewStack zjsyTab;
    private ViewStack liveTab;
    private ViewStack ugcTab;
    private ViewStack schoolStoreTab;
    private ImageView sppyArrow;
    private ImageView expandArrow;
    /**
     * Display name of the expand-material area found in addExpandMaterialTabs. The tab listener
     * compares it with button text to pick expandArrow.
     */
    private String expandName;
    private ViewStack tzjcTab;

    /**
     * Private and never reassigned in this class, so every view built here receives true for this
     * flag.
     */
    private static boolean isAllowOffline = true;

    private ImageView syncArrow;

    /**
     * Opens this dialog for a result. Only LiveRTCActivity and TeachFlowActivity callers store
     * their listener in the shared static activityListeners map, keyed by their class name. Only
     * those callers set REORDER_TO_FRONT, so a running instance is brought forward and gets
     * onNewIntent instead of a second one being stacked. Every other caller gets a plain launch
     * with the listener passed only to startForResult.
     */
    public static void start(BaseActivity baseActivity, iActivityListenerCreator activityListenerCreator,
                             SelectBookPresenter.Parameter parameter,
                             eActiveOrigin origin, ActivityResults.ActivityResultListener l) {

        // The Intent targets this activity explicitly, and every extra below is read back from
        // getIntent by the tab builders and by initData.
        Intent intent = new Intent(baseActivity, SelectBookDialogActivity.class);
        if (activityListenerCreator != null) {
            // Most readers of this extra cast it and call create directly, so they need a creator
            // to be present. Only addCoursewareTab allows it to be absent.
            intent.putExtra("kActivityLisstenerCreator", activityListenerCreator);
        }
        // Matches on the exact class name, so a subclass of LiveRTCActivity takes the plain-launch
        // path.
        if (baseActivity.getClass().getName().equals(LiveRTCActivity.class.getName())) {
            // Keyed by the caller's class name. onDestroy clears the whole map, so a listener
            // stored here lives at most until this dialog is destroyed.
            SelectBookActivity_H.activityListeners.put(baseActivity.getClass().getName(), l);
            intent.putExtra("from_live_type", LiveRTCActivity.class.getName());
            intent.putExtra("from_activity_name", baseActivity.getClass().getName());
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        } else if (baseActivity.getClass().getName().equals(TeachFlowActivity.class.getName())) {
            SelectBookActivity_H.activityListeners.put(baseActivity.getClass().getName(), l);
            intent.putExtra("from_activity_name", baseActivity.getClass().getName());
            intent.putExtra("from_live_type", TeachFlowActivity.class.getName());
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        }
        intent.putExtra("showKey", parameter);
        intent.putExtra("ActiveOriginKey", origin);
        // Callers that go through this entry always open the full dialog, never the
        // book-search-only mode.
        intent.putExtra("isOnlySearchBook", false);
        // Global state stays false while the dialog is up. finish, onLeaveState and onDestroy each
        // put back AppDefaults.getState(), so every exit path restores it.
        AppConfig.setState(false);
        // The same listener is given to startForResult on both launch paths, so the live and
        // teach-flow callers hold it in two places.
        baseActivity.startForResult(intent, l);
    }

    /**
     * A resume while isPendingRefresh is set is recorded in needRefresh. Both flags are static
     * and are reset only in onDestroy.
     */
    @Override
    public void onResumeCheck() {
        // The base check runs first, then the static refresh flag is looked at, so a refresh
        // requested while another screen was in front is noticed on return.
        super.onResumeCheck();

        if (SelectBookActivity_H.isPendingRefresh){
            SelectBookActivity_H.needRefresh = true;
        }
    }

    /**
     * Sizes any window as this dialog's floating panel. The width is a fixed 1250 units scaled by
     * DensityUtils, and the height is 90% of the activity's screen height; for example, a
     * 1600-pixel-high screen gives (int)(1600 * 0.9f) = 1440.
     */
    public static void setupDialogWindow(Window window, Activity activity) {
        WindowManager.LayoutParams wlp = window.getAttributes();
        final int width = DensityUtils.scale(1250);
        final int height = (int) (ViewStyler.getScreenSize(activity)[1] * 0.9f);
        wlp.width = width;
        wlp.height = height;
        window.setAttributes(wlp);

        View decorView = window.getDecorView();
        // A fully transparent window background lets the decor view's rounded white drawable show
        // as the dialog's only visible frame.
        window.setBackgroundDrawable(new ColorDrawable(0));
        decorView.setBackgroundResource(R.drawable.bg_white_coner_12);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs once the window is attached so its attributes can be changed. Screen size is
        // measured from hostActivity, not from this activity.
        setupDialogWindow(getWindow(), hostActivity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content layout id is set before super.onCreate, and initViews runs after it because
        // it looks up views inside that layout.
        setContentLayoutId(R.layout.activity_offline_split_base);
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Restores state again for a destroy that did not pass through finish or onLeaveState.
        AppConfig.setState(AppDefaults.getState());
        // Runs super.onDestroy first, then resets every static flag and the pending class name, so
        // the next launch starts from a clean shared state.
        super.onDestroy();
        // 清空listener
        SelectBookActivity_H.activityListeners.clear();
        SelectBookActivity_H.pendingActivityClassName = null;
        SelectBookActivity_H.isPendingRefresh = false;
        SelectBookActivity_H.isNewIntent = false;
        SelectBookActivity_H.needRefresh = false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LSLogUtils.d("SelectBookDialogActivity", "SelectBookDialogActivity onNewIntent");
        // Rebinds the session manager to this instance because the activity was reused through
        // REORDER_TO_FRONT rather than created again.
        AppConfig.session.manager.bind(this);
        // Stays true until onDestroy resets it, so other code can tell that this instance has been
        // brought back at least once.
        SelectBookActivity_H.isNewIntent = true;
        AppConfig.app.eventBus.post(156, null);
        // When another activity has left its class name as pending, that activity is brought back
        // in front of this dialog right after the dialog reappears.
        if (!TextUtils.isEmpty(SelectBookActivity_H.pendingActivityClassName)){
            // pendingActivityClassName must be a fully qualified class name. If Class.forName or the
            // launch throws, the exception is only printed and this dialog stays in front.
            try {
                Intent intent1 = new Intent(this, Class.forName(SelectBookActivity_H.pendingActivityClassName));
                intent1.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onLeaveState() {
        AppConfig.setState(AppDefaults.getState());
        super.onLeaveState();
    }

    @Override
    public void finish() {
        // Restores global state before the base finish, so closing by the close button or by a
        // result both leave AppConfig as AppDefaults gives it.
        AppConfig.setState(AppDefaults.getState());
        super.finish();
    }

    @Override
    protected SelectBookPresenter createPresenter() {
        return new SelectBookPresenter();
    }

    private CourseProvider examProvider;
    private LessonProvider lessonProvider;

    @Override
    public ContentItem createContentAdapter() {
        // Both providers are cleared first, so a repeat call keeps no provider from an earlier
        // creator result.
        examProvider = null;
        lessonProvider = null;
        // The creator builds a fresh object from activityContext. The object may implement
        // CourseProvider, LessonProvider, both, or neither, and each match is stored separately.
        Object o = ((iActivityListenerCreator) getIntent().getSerializableExtra("kActivityLisstenerCreator")).create(activityContext);
        if (o instanceof CourseProvider) {
            examProvider = (CourseProvider) o;
        }
        if (o instanceof LessonProvider) {
            lessonProvider = (LessonProvider) o;
        }

        // Either provider may be null here when the creator's result does not implement it.
        return new BookContentView(getActivity(), examProvider, lessonProvider);
    }

    @Override
    public ContentItem createFavoritesAdapter() {
        // Lists the favorites query with the offline flag. This activity serves as both callback
        // arguments.
        return new MediaListFragment(this, eMyMediaQueryType.favorites, true, 0, this, this, isAllowOffline);
    }

    @Override
    public ContentItem createDefaultAdapter() {
        return new DefaultContentView(getActivity(), this,this);
    }

    /**
     * 初始化视图
     */
    private void initViews() {

        // Title and icon are set only if the base layout provides those views, so a layout without
        // them still opens.
        if (titleView != null) {
            titleView.setText(ResourceUtils.getString(R.string.description_xzjc));
        }
        if (iconView != null) {
            iconView.setImageDrawable(ResourceUtils.getDrawable(R.drawable.icon_offline_dialog_textbook));
        }

        // Tapping the view with id activity_right_close runs onCloseClicked, which records the
        // click and calls finish, and finish restores the global state.
        View activityLeftClose = findView(R.id.activity_right_close);
        if (activityLeftClose != null) {
            activityLeftClose.setOnClickListener(this::onCloseClicked);
        }
    }

    /**
     * 设置监听
     */
    @Override
    public void setupTabListener() {
        // Maps a tab button to its arrow image by comparing the button's text with known labels.
        // Checks run in this order: sync, hulala and champion labels share syncArrow; then the ydq
        // and sppy labels; then a BookListFragment's own header image; then expandName; then
        // seriesName. For example, a button reading the series name reaches the last branch and
        // selects seriesArrow, and text that matches nothing changes no arrow.
        getListHost().setItemClickListener(new ItemListHost.ItemClickListener() {
            @Override
            public void onItemSelected(View v, ContentItem contentItem) {
                // Only Button views are matched, because the match is made on the visible text.
                if (v instanceof Button) {
                    Button button = (Button) v;
                    String text = button.getText().toString();

                    // getSyncLabel depends on the sync feature flag, so the label compared here
                    // follows the same setting that addSyncTab used to name its button.
                    if (ResourceUtils.getString(getSyncLabel(SelectBookDialogActivity.this)).equals(text) || ResourceUtils.getString(R.string.button_hulala_content).equals(text)
                            || ResourceUtils.getString(R.string.button_champion_book).equals(text)) {
                        setArrowState(SelectBookDialogActivity.this, syncArrow, true);
                    } else if (ResourceUtils.getString(R.string.button_ydq).equals(text)) {
                        setArrowState(SelectBookDialogActivity.this, ydqArrow, true);
                    } else if (ResourceUtils.getString(R.string.button_sppy).equals(text)) {
                        setArrowState(SelectBookDialogActivity.this, sppyArrow, true);
                    } else if (contentItem instanceof BookListFragment) {
                        setArrowState(SelectBookDialogActivity.this, ((BookListFragment) contentItem).getHeaderImage(), true);
                    } else {
                        if (expandName != null && text.equals(expandName)) {
                            setArrowState(SelectBookDialogActivity.this, expandArrow, true);
                        } else {
                            if (seriesName != null && text.equals(seriesName)) {
                                setArrowState(SelectBookDialogActivity.this, seriesArrow, true);
                            }
                        }
                    }
                }
            }

            // Mirror of onItemSelected with visible set to false. The two branch chains have to stay
            // in the same order to pick the same arrow.
            @Override
            public void onItemUnselected(View v, ContentItem contentItem) {
                if (v instanceof Button) {
                    Button button = (Button) v;
                    String text = button.getText().toString();

                    if (ResourceUtils.getString(getSyncLabel(SelectBookDialogActivity.this)).equals(text) || ResourceUtils.getString(R.string.button_hulala_content).equals(text)
                            || ResourceUtils.getString(R.string.button_champion_book).equals(text)) {
                        setArrowState(SelectBookDialogActivity.this, syncArrow, false);
                    } else if (ResourceUtils.getString(R.string.button_ydq).equals(text)) {
                        setArrowState(SelectBookDialogActivity.this, ydqArrow, false);
                    } else if (ResourceUtils.getString(R.string.button_sppy).equals(text)) {
                        setArrowState(SelectBookDialogActivity.this, sppyArrow, false);
                    } else if (contentItem instanceof BookListFragment) {
                        setArrowState(SelectBookDialogActivity.this, ((BookListFragment) contentItem).getHeaderImage(), false);
                    } else {
                        if (expandName != null && text.equals(expandName)) {
                            setArrowState(SelectBookDialogActivity.this, expandArrow, false);
                        } else {
                            if (seriesName != null && text.equals(seriesName)) {
                                setArrowState(SelectBookDialogActivity.this, seriesArrow, false);
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void addReadAreaTab() {
        // Header-style tab built from the language-dependent layout. The arrow image is kept both
        // in ydqArrow and as the button's tag.
        View view = tabFactory.inflate(this, getLayoutRes());
        ImageView imgDown = view.findViewById(R.id.category_manage_arrow);
        ydqArrow = imgDown;
        TabItem tabItem = new HeaderTabItem(view);
        tabItem.button.setTag(imgDown);
        // ydqTab must exist before addExpandSection runs, because every branch there pushes a page
        // into it.
        ydqTab = new ViewStack(this);
        addTab(tabItem, ResourceUtils.getString(R.string.button_ydq), ydqTab);

        addExpandSection(tabItem);
    }

    @Override
    public void addExpandMaterialTabs(boolean isClassOrGroup) {
        AreasModel areasModel = null;
        List<SubassemblyBean> list = null;
        // Scans every configured area and keeps the last one whose type is an expand-material
        // type. For example, if a manage area is followed by a tea area, the tea area's name and
        // subassemblies are used.
        List<AreasModel> areas = AppConfig.account.pageConfig.template.areas;
        if (areas != null) {
            for (AreasModel area : areas) {
                if (area.areaType == eAreaType.manage_expandMaterial || area.areaType == eAreaType.tea_expandMaterial
                        || area.areaType == eAreaType.stu_expandMaterial) {
                    list = area.subassemblys;
                    areasModel = area;
                }
            }
        }

        // With no expand-material area in the page template, no tab is added and the expand fields
        // stay null.
        if (areasModel == null) {
            return;
        }

        View view = tabFactory.inflate(this, getLayoutRes());
        ImageView imgDown = view.findViewById(R.id.category_manage_arrow);
        expandArrow = imgDown;
        // Stored so the tab listener can recognise this tab's button by the same area name set on
        // it just below.
        expandName = areasModel.getName();
        TabItem tabItem = new HeaderTabItem(view);
        tabItem.button.setTag(imgDown);
        tzjcTab = new ViewStack(this);
        addTab(tabItem, areasModel.getName(), tzjcTab);

        Serializable s = getIntent().getSerializableExtra("kActivityLisstenerCreator");

        // The type of the serialized creator decides the flags. A SelectLessonsAddToPlayerlist
        // parameter hides the amuse-learn entries, and a SelectBookCreateHomework parameter may
        // hide the attainment entry.
        boolean isSelectLessons = s instanceof SelectLessonsAddToPlayerlist.Parameter;


        boolean isCreateHomework = s instanceof SelectBookCreateHomework.Parameter;

        boolean showButton = true;

        if (isCreateHomework) {
            SelectBookCreateHomework.Parameter parameter = (SelectBookCreateHomework.Parameter) getIntent().getSerializableExtra("kActivityLisstenerCreator");
            // Homework of the record or exam task type does not show the attainment button; every
            // other task type, and every non-homework creator, shows it.
            if (eTaskType.record == parameter.taskType || eTaskType.exam == parameter.taskType) {
                showButton = false;
            }
        }

        // A missing or empty subassembly list shows the empty view titled with the tzjc string,
        // not with the area name used on the tab.
        if (list == null || list.size() == 0) {
            showEmptyTzjc();
        } else {
            // zjsyTab and lessonProvider are passed by their current values. They are null unless
            // addSelectTab and createContentAdapter ran before this.
            ReadListFragment readListFragment = new ReadListFragment(list, false, ((SelectBookPresenter) presenter).parameter.eFrom, this, this, this, zjsyTab, lessonProvider, isAllowOffline);
            readListFragment.setAmuseLearnHidden(isSelectLessons);
            readListFragment.setAttainmentVisible(showButton);
            tzjcTab.push(readListFragment);
            // The fragment supplies the button's touch listener, which lets it react to taps on
            // its own tab button.
            tabItem.button.setOnTouchListener(readListFragment.getTouchListener());
        }
    }

    @Override
    public void addChineseTab() {
        View view = tabFactory.inflate(this, getLayoutRes());
        ImageView imgDown = view.findViewById(R.id.category_manage_arrow);
        TabItem tabItem = new HeaderTabItem(view);
        tabItem.button.setTag(imgDown);
        chineseTab = new ViewStack(this);
        // The tab is added at once with an empty stack. The category request fills it later
        // through onChineseLoaded.
        addTab(tabItem, ResourceUtils.getString(R.string.title_chinese), chineseTab);

        loadChineseCategories(tabItem);
    }

    @Override
    public void addEnglishTab() {
        View view = tabFactory.inflate(this, getLayoutRes());
        ImageView imgDown = view.findViewById(R.id.category_manage_arrow);
        TabItem tabItem = new HeaderTabItem(view);
        tabItem.button.setTag(imgDown);
        englishTab = new ViewStack(this);
        // Same deferred fill as the Chinese tab, with onEnglishLoaded pushing either the category
        // view or the empty view.
        addTab(tabItem, ResourceUtils.getString(R.string.title_english), englishTab);
        loadEnglishCategories(tabItem);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void addExamPaperLibraryTab() {
        View view = tabFactory.inflate(this, getLayoutRes());
        TabItem tabItem = new HeaderTabItem(view);
        final ExamPaperLibraryView examLibrary = new ExamPaperLibraryView(getActivity(), this);
        addTab(tabItem, ResourceUtils.getString(R.string.description_exampaper_library), examLibrary);
        // Forwards only ACTION_UP to the library view and returns false, so the button still
        // handles the touch and its normal tab selection goes ahead.
        tabItem.button.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    examLibrary.onTabClicked(v);
                }
                return false;
            }
        });
    }

    @Override
    public void addBigCatTab2() {
        // The view is given zjsyTab as it is at this moment, so it needs addSelectTab to have run
        // first to get a stack rather than null.
        BigCatView bigCat = new BigCatView(this, this, this, zjsyTab);
        addTab(createTabButton(ResourceUtils.getString(R.string.title_big_cat)), ResourceUtils.getString(R.string.title_big_cat), bigCat);
    }

    @Override
    public void addAllBooksTab() {
        // qbnrTab is shared with refreshAllTab and reloaded by onClose.
        qbnrTab = new ViewStack(getActivity());
        // Root page for the all-content listing, built with id "0", the qbnr title and the
        // presenter's source info.
        BookSubview ydqListFragment = new BookSubview(getActivity(), "0", ResourceUtils.getString(R.string.title_qbnr), true, ((SelectBookPresenter) presenter).sourceInfo, this, qbnrTab, this, isAllowOffline);
        qbnrTab.push(ydqListFragment);
        addTab(createTabButton(ResourceUtils.getString(R.string.button_qbnr)), ResourceUtils.getString(R.string.button_qbnr), qbnrTab);
    }

    @Override
    public void refreshAllTab() {
        // Skipped when addAllBooksTab has not run, since the stack is created only there.
        if (qbnrTab != null) {
            qbnrTab.reload();
        }
    }

    @Override
    public void addQbTab(String personal) {
        // Adds a further button that shows the same qbnrTab stack rather than a new one, so
        // addAllBooksTab must run first.
        addTab(createTabButton(personal), personal, qbnrTab);
    }

    @Override
    public void addUgcTab(int height) {
        // Builds the UGC stack and its first page but adds no tab. addNamedUgcTab adds the button
        // later, so it must run after this method.
        ugcTab = new ViewStack(this);
        // The close callback reloads ugcTab, so the list refreshes after the media view reports a
        // close.
        SelectMediaView viewAdapter = new SelectMediaView(this, eMyMediaQueryType.ugc, true, height, this, this, ugcTab, ((SelectBookPresenter) presenter).sourceInfo, this::refreshUgcTab);
        ugcTab.push(viewAdapter);
    }

    @Override
    public void addNamedUgcTab(String personal) {
        addTab(createTabButton(personal), personal, ugcTab);
    }

    @Override
    public void addSchoolStoreTab() {
        schoolStoreTab = new ViewStack(getActivity());

        BookPaperSelectFragment schoolCreationStoreView = new BookPaperSelectFragment(getActivity(), this, schoolStoreTab, isAllowOffline);
        schoolStoreTab.push(schoolCreationStoreView);
        addTab(createTabButton(ResourceUtils.getString(R.string.title_school_courseware_store)), ResourceUtils.getString(R.string.title_school_courseware_store), schoolStoreTab);
    }

    @Override
    public void addDubbingTab() {
        // The dubbing view is the tab content itself. Its touch listener is put on the button only
        // after addTab, once the button exists.
        DubbingView sppyTab = new DubbingView(this, this);
        View view = tabFactory.inflate(this, getLayoutRes());
        ImageView imgDown = view.findViewById(R.id.category_manage_arrow);
        // Kept so the tab listener can pick this arrow when the sppy label is selected.
        sppyArrow = imgDown;
        TabItem tabItem = new HeaderTabItem(view);
        tabItem.button.setTag(imgDown);
        addTab(tabItem, ResourceUtils.getString(R.string.button_sppy), sppyTab);
        tabItem.button.setOnTouchListener(sppyTab.createTouchListener());
    }

    @Override
    public void addSelectTab() {
        zjsyTab = new ViewStack(this);
        // The use type starts as workcell and becomes course when the creator's result is a
        // SelectContent. A teach-flow parameter then overrides both with offlineclasses; for
        // example, a SelectContent creator opened from teach flow still ends as offlineclasses.
        eUseType eType = eUseType.workcell;
        Object o = ((iActivityListenerCreator) getIntent().getSerializableExtra("kActivityLisstenerCreator")).create(activityContext);
        if (o instanceof SelectContent) {
            eType = eUseType.course;
        }

        if (((SelectBookPresenter) presenter).parameter.fromTeachFlow) {
            eType = eUseType.offlineclasses;
        }
        // Close reloads this stack through refreshZjsyTab. onDownloadToggled switches to tab index
        // 1 when downloading turns off, so the tab at that position depends on the order tabs were
        // added.
        SelectMediaView zjsyTabView = new SelectMediaView(this, eType, this, this, zjsyTab
                , this::refreshZjsyTab, ((SelectBookPresenter) presenter).parameter.fromTeachFlow,
                this::onDownloadToggled, true);
        zjsyTab.push(zjsyTabView);
        addTab(createTabButton(ResourceUtils.getString(R.string.button_zjsy)), ResourceUtils.getString(R.string.button_zjsy), zjsyTab);
    }

    @Override
    public void addReadTogetherTab() {
        // Each of these paper-source tabs has its own stack, and a close from the view reloads
        // only that stack.
        final ViewStack tab = new ViewStack(this);
        SelectMediaView viewAdapter =
                new SelectMediaView(this, ResourceUtils.getString(R.string.button_ai_read_together), PaperDataSource.aiReadTogether(hostActivity), this, this, zjsyTab,
                        () -> tab.reload());
        tab.push(viewAdapter);
        addTab(createTabButton(ResourceUtils.getString(R.string.button_ai_read_together)), ResourceUtils.getString(R.string.button_ai_read_together), tab);
    }

    @Override
    public void addHomeworkTab() {
        final ViewStack tab = new ViewStack(this);

        SelectMediaView viewAdapter =
                new SelectMediaView(this, ResourceUtils.getString(R.string.button_hmkt), PaperDataSource.haiMaCourse(hostActivity),
                        this, this, zjsyTab,
                        new CloseListener() {
                            @Override
                            public void onClose() {
                                tab.reload();
                            }
                        });
        tab.push(viewAdapter);
        addTab(createTabButton(ResourceUtils.getString(R.string.button_hmkt)), ResourceUtils.getString(R.string.button_hmkt), tab);
    }

    @Override
    public void addHomeworkSheetTab() {
        // The sheet page is added directly as the tab content, with no stack of its own, and gets
        // zjsyTab for nested navigation.
        PaperTabPage viewAdapter = new PaperTabPage(this, this, this, zjsyTab, isAllowOffline);
        addTab(createTabButton(ResourceUtils.getString(R.string.button_hmqsxl)), ResourceUtils.getString(R.string.button_hmqsxl), viewAdapter);
    }

    @Override
    public void addMathematicalTab() {
        final ViewStack tab = new ViewStack(this);
        SelectMediaView viewAdapter =
                new SelectMediaView(this, ResourceUtils.getString(R.string.title_mathematical), PaperDataSource.mathematical(hostActivity),
                        this, this, zjsyTab,
                        new CloseListener() {
                            @Override
                            public void onClose() {
                                tab.reload();
                            }
                        });
        tab.push(viewAdapter);
        addTab(createTabButton(ResourceUtils.getString(R.string.title_mathematical)), ResourceUtils.getString(R.string.title_mathematical), tab);
    }

    @Override
    public void addPaidBookTab(String type) {
        // The button label comes from the type's display name, and the same type selects the
        // paid-book data source.
        String paidBookTypeName = PaidBookTypeConstant.getPaidBookTypeName(type);
        ViewStack tab = new ViewStack(this);
        SelectMediaView viewAdapter =
                new SelectMediaView(this, paidBookTypeName, PaperDataSource.paidBooks(hostActivity, type),
                        this, this, zjsyTab,
                        () -> refreshTab(tab));
        tab.push(viewAdapter);
        addTab(createTabButton(paidBookTypeName), paidBookTypeName, tab);
    }

    private static void refreshTab(ViewStack pageStack) {
        pageStack.reload();
    }

    @Override
    public void addLiveTab() {
        liveTab = new ViewStack(this);
        // The live content view is the tab's content.
        LiveContentTabView viewAdapter = new LiveContentTabView(this, this, isAllowOffline);
        addTab(createTabButton(ResourceUtils.getString(R.string.title_living_zbkj)), ResourceUtils.getString(R.string.title_living_zbkj), viewAdapter);
    }

    @Override
    public void addSyncTab() {
        View view;
        view = tabFactory.inflate(this, getLayoutRes());
        // Built with empty id and title, no type code and a null stack argument, unlike
        // addCategorySection, which passes a type code.
        PublicMaterialView ydqListFragment = new PublicMaterialView(getActivity(), "", "", true, ((SelectBookPresenter) presenter).sourceInfo, null, this, isAllowOffline);
        TabItem tabItem;
        tabItem = new HeaderTabItem(view);
        ImageView imgDown = view.findViewById(R.id.category_manage_arrow);
        // The sync, hulala and champion buttons all resolve to this arrow in the tab listener.
        syncArrow = imgDown;
        tabItem.button.setTag(imgDown);
        // The label follows getSyncLabelRes, so the button reads either the textbook label or the
        // synchronous-learning label.
        addTab(tabItem, ResourceUtils.getString(getSyncLabelRes()), ydqListFragment);

        tabItem.button.setOnTouchListener(ydqListFragment.createTouchListener());
    }

    @Override
    public void addSeriesCoursesTab() {
        View view;
        view = tabFactory.inflate(this, getLayoutRes());
        ImageView itemImg = view.findViewById(R.id.category_manage_arrow);
        HeaderTabItem tabItem;
        tabItem = new HeaderTabItem(view);
        seriesArrow = itemImg;
        tabItem.button.setTag(seriesArrow);
        // The same name labels the tab and titles the empty view in onSeriesLoaded, and the tab
        // listener matches it against button text.
        seriesName = ActionTypeNames.getName(eMainItemActionType.seriesCourses);
        seriesTab = new ViewStack(this);
        addTab(tabItem, seriesName, seriesTab);

        loadSeriesCategories(tabItem);
    }

    @Override
    public void addCoursewareTab() {
        CourseProvider courseListener = null;
        LessonProvider lessonListener = null;
        // Reads the creator only when the extra is present, so this tab can be built for callers
        // that passed none; the providers then stay null.
        if (getIntent().getSerializableExtra("kActivityLisstenerCreator") !=null) {
            Object o = ((iActivityListenerCreator) getIntent().getSerializableExtra("kActivityLisstenerCreator")).create(activityContext);
            if (o instanceof LessonProvider) {
                lessonListener = (LessonProvider) o;
            }
            if (o instanceof CourseProvider) {
                courseListener = (CourseProvider) o;
            }
        }
        // The courseware tab is added only when subject or general courseware is available;
        // otherwise creationTab stays null and no button appears.
        if (AppConfig.courseWare.hasSubjectCourseWare() || AppConfig.courseWare.hasGeneralCourseWare()) {
            creationTab = new ViewStack(getActivity());
            PaperSelectView view = new PaperSelectView(getActivity(), false, false, courseListener, lessonListener, creationTab, isAllowOffline);
            creationTab.push(view);
            addTab(createTabButton(ResourceUtils.getString(R.string.description_creation_courseware)), ResourceUtils.getString(R.string.description_creation_courseware), creationTab);
        }
    }

    @Override
    public void addGroupShareTab() {

        // Three pages share one tab: the class list, the share list for a chosen class, and the
        // folder or courseware-group contents of a chosen share. Choosing an item hides the
        // current content view and shows the next page's panel, and each back listener undoes one
        // step.
        ClassListMultiTabPage classList = new ClassListMultiTabPage(SelectBookDialogActivity.this, true);
        ShareListView groupCourseList = new ShareListView(SelectBookDialogActivity.this, this, false,
                (iActivityListenerCreator) getIntent().getSerializableExtra("kActivityLisstenerCreator"));
        DataRangeUtils shareCourseList = new DataRangeUtils(this, this, false);
        groupCourseList.setShareCallback(new ShareSelectFilter() {

            @Override
            public boolean accept(SShare share, ShareSource source, FinishCallback callback) {
                // The child page is titled with the share's title before it is shown. A share that
                // is neither a folder nor a courseware group opens the page with no contents set.
                shareCourseList.setTitle(share.title);
                showChildPage(shareCourseList);
                groupCourseList.getContentView().setVisibility(View.GONE);
                shareCourseList.setPanelVisibility(View.VISIBLE);
                if (share.isFolder()) {
                    shareCourseList.setFolder(share.mediaId);
                } else if (share.isCoursewareGroup()) {
                    shareCourseList.setCoursewareGroup(share.mediaId);
                }
                return false;
            }

        });
        classList.setListener(new GroupSelectListener() {
            @Override
            public void onSelectGroup(SGroupInfo group) {
                showChildPage(groupCourseList);
                classList.getContentView().setVisibility(View.GONE);
                groupCourseList.setPanelVisibility(View.VISIBLE);
                groupCourseList.setGroupId(group.id);
            }

            @Override
            public void onSelectGroupList(List<SGroupInfo> list) {
            }

        });
        shareCourseList.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                // Back from the innermost page shows the share list's content again and hides the
                // inner panel; the class list stays hidden.
                groupCourseList.getContentView().setVisibility(View.VISIBLE);

                shareCourseList.setPanelVisibility(View.GONE);
            }
        });

        groupCourseList.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                classList.getContentView().setVisibility(View.VISIBLE);
                groupCourseList.setPanelVisibility(View.GONE);
            }
        });

        // Both child pages are attached to the tab button, and the class list is registered as the
        // root page.
        Button button = createTabButton(ResourceUtils.getString(R.string.button_bjnr)).button;
        attachListener(button, shareCourseList);
        attachListener(button, groupCourseList);
        addTabPageWithButton(button, ResourceUtils.getString(R.string.button_bjnr), classList);
    }

    private void loadCategoryList(HeaderTabItem tabItem, ImageView imgDown, eMainItemActionType type) {
        // Unlike most tabs, this one is added only after the categories arrive and the list is
        // non-empty. An empty or failed result goes into ydqTab instead, so addReadAreaTab must already
        // have run.
        showLoading();
        CommonServices.socialService.getAmuseLearnCategories(type, (resp, exception) -> onAmuseLearnLoaded(imgDown, type, tabItem, resp, exception));
    }

    private void loadChineseCategories(TabItem tabItem) {
        showLoading();
        // Requests the Child_Chinese category type with 0 and 0 as the first two arguments. The
        // result is handled in onChineseLoaded on this activity.
        CommonServices.categoryService.getCategories(0, 0, "Child_Chinese", (resp, exception) -> onChineseLoaded(tabItem, resp, exception));
    }


    private void loadEnglishCategories(TabItem tabItem) {
        showLoading();
        CommonServices.categoryService.getCategories(0, 0, "Child_English", (resp, exception) -> onEnglishLoaded(tabItem, resp, exception));
    }

    private void loadSeriesCategories(HeaderTabItem tabItem) {
        showLoading();
        // Requests series with 0, 0 and no filter. Only whether the returned list is empty decides
        // what onSeriesLoaded shows.
        CommonServices.courseService.getSeries(0, 0, null, (resp, exception) -> onSeriesLoaded(tabItem, resp, exception));
    }

    /**
     * A failed check and an empty list both push the empty view with the series name. The category
     * view is built only while hostActivity is set.
     */
    private void onSeriesLoaded(HeaderTabItem tabItem, SeriesResponse resp, Exception exception) {
        hideLoading();
        if (ResponseChecker.check(getActivity(), resp, exception, ResourceUtils.getString(R.string.message_tst_hqfl)) && hostActivity != null) {
            if (resp.series == null || resp.series.isEmpty()) {
                showEmptyInTab(seriesTab, ActionTypeNames.getName(eMainItemActionType.seriesCourses));
            } else {
                // The series list itself is not passed on. SeriesMasterView gets the creator and
                // this activity, so it presumably loads its own data.
                iActivityListenerCreator activityListenerCreator = (iActivityListenerCreator) getIntent().getSerializableExtra("kActivityLisstenerCreator");
                SeriesMasterView seriesView = new SeriesMasterView
                        (SelectBookDialogActivity.this, "", "", true, null, this, activityListenerCreator);

                seriesTab.push(seriesView);
                tabItem.button.setOnTouchListener(seriesView.createTouchListener());
            }
        } else {
            showEmptyInTab(seriesTab, ActionTypeNames.getName(eMainItemActionType.seriesCourses));
        }
    }

    private void onEnglishLoaded(TabItem tabItem, CategoriesResponse resp, Exception exception) {
        hideLoading();
        // A failed check and a null hostActivity both fall to the else branch, which shows the
        // empty English view. The check is given the activity and the category-load message.
        if (ResponseChecker.check(getActivity(), resp, exception, ResourceUtils.getString(R.string.message_tst_hqfl)) && hostActivity != null) {

            List<LSCategory> list = resp.categories;
            if (list == null || list.size() == 0) {
                showEmptyEnglish();
            } else {
                // The loaded list only decides whether the view is built. CategoryView gets the
                // Child_English code and the presenter's source info, not the list.
                CategoryView ydqListFragment = new CategoryView(getActivity(), this, "Child_English", ((SelectBookPresenter) presenter).sourceInfo);
                ydqListFragment.setTitle(ResourceUtils.getString(R.string.title_english));
                englishTab.push(ydqListFragment);
                tabItem.button.setOnTouchListener(ydqListFragment.createTouchListener());
                hideLoading();
            }
        } else {
            showEmptyEnglish();
        }
    }

    private void onChineseLoaded(TabItem tabItem, CategoriesResponse resp, Exception exception) {
        hideLoading();
        // Same flow as onEnglishLoaded, with the Chinese code; this view is built without setting
        // a title.
        if (ResponseChecker.check(getActivity(), resp, exception, ResourceUtils.getString(R.string.message_tst_hqfl)) && hostActivity != null) {

            List<LSCategory> list = resp.categories;
            if (list == null || list.size() == 0) {
                showEmptyChinese();
            } else {
                CategoryView ydqListFragment = new CategoryView(getActivity(), this, "Child_Chinese", ((SelectBookPresenter) presenter).sourceInfo);
                chineseTab.push(ydqListFragment);
                tabItem.button.setOnTouchListener(ydqListFragment.createTouchListener());
                hideLoading();
            }
        } else {
            showEmptyChinese();
        }
    }

    private void onAmuseLearnLoaded(ImageView imgDown, eMainItemActionType type, HeaderTabItem tabItem, AmuseLearnCategoriesResponse resp, Exception exception) {
        hideLoading();
        // Uses the host-less check with both flags false rather than check with the activity. On failure
        // it logs the response message, guarding against resp being null.
        if (ResponseChecker.check(resp, exception, ResourceUtils.getString(R.string.message_tst_hqfl), false, false) && hostActivity != null) {

            List<LSCategory> list = resp.categories;
            if (list == null || list.size() == 0) {
                showEmptyYdq();
            } else {
                // The arrow is visible only when the server reports more categories than were
                // returned.
                if (resp.hasmore) {
                    imgDown.setVisibility(View.VISIBLE);
                } else {
                    imgDown.setVisibility(View.GONE);
                }
                iActivityListenerCreator activityListenerCreator = (iActivityListenerCreator) getIntent().getSerializableExtra("kActivityLisstenerCreator");
                AmuseLearnCategoryMasterView category = new AmuseLearnCategoryMasterView
                        (getActivity(), type, "", "", true, null, this, activityListenerCreator);

                // Only amuseLearn, loveWithWord and attainment add a tab. For any other type the
                // category view is built but never added, while selectTab and the touch listener
                // below still run.
                switch (type) {
                    case amuseLearn:
                        addTab(tabItem, ResourceUtils.getString(R.string.title_amuse_learn), category);
                        break;
                    case loveWithWord:
                        addTab(tabItem, ResourceUtils.getString(R.string.btn_love_with_word), category);
                        break;
                    case attainment:
                        addTab(tabItem, ResourceUtils.getString(R.string.title_attainment_book), category);
                        break;
                    default:
                        break;
                }
                // Selects the first tab after every successful load, so a late response can move
                // the selection away from a tab the user has already opened.
                selectTab(0);

                tabItem.button.setOnTouchListener(category.createTouchListener());
            }
        } else {
            LSLogUtils.d("AmuseLearnCategories " + type + ": resp.message : " + (resp != null ? resp.message : null));
            showEmptyYdq();
        }
    }

    @Override
    public void initData() {
        // The parameter must be restored from the Intent first, because the tab builders read
        // presenter.parameter fields such as fromTeachFlow and lectureId.
        presenter.restoreParameter(getIntent());
        // Each time the list host reports loaded items, selectFirstItem may expand the zjsy page.
        getListHost().setOnItemsLoaded((title, item) -> selectFirstItem(title, item));
    }

    /**
     * Chinese uses the dialog layout and any other language the small one.
     */
    private int getLayoutRes() {
        int resource;
        if (AppConfig.settings.language == eLan.ch) {
            resource = R.layout.container_category_manage_dialog;
        } else {
            resource = R.layout.container_category_manage_small;
        }
        return resource;
    }

    /**
     * Both language branches build the same plain titled tab, unlike getLayoutRes, which does pick
     * a layout by language.
     */
    private TabItem createTabButton(String title) {
        TabItem tabItem;
        if (AppConfig.settings.language == eLan.ch) {
            tabItem = tabFactory.createTitledTab(this, title);
        } else {
            tabItem = tabFactory.createTitledTab(this, title);
        }
        return tabItem;
    }

    @Override
    public void addMainItemTab(eMainItemActionType type) {
        // Builds the header tab without adding it. loadCategoryList adds it only after a non-empty
        // category response.
        View view = tabFactory.inflate(this, getLayoutRes());
        HeaderTabItem tabItem = new HeaderTabItem(view);
        ImageView imgDown = view.findViewById(R.id.category_manage_arrow);
        tabItem.button.setTag(imgDown);

        loadCategoryList(tabItem, imgDown, type);
    }

    private void onCloseClicked(View view) {
        ClickTracker.onClick(view);
        finish();
    }

    private int getSyncLabelRes() {
        // Defaults to the textbook label and switches to the synchronous-learning label when the
        // sync feature is on.
        int labelRes = R.string.button_tbxjc;
        if (AppConfig.features.isSyncEnabled()) {
            labelRes = R.string.synchronous_learning;
        }
        return labelRes;
    }

    /**
     * Package-private static accessors that read this instance's arrow views, names and sync label
     * from other classes in the package; each returns null until the matching tab has been added.
     */
    static ImageView getYdqArrow(SelectBookDialogActivity activity) {
        return activity.ydqArrow;
    }

    static ImageView getSppyArrow(SelectBookDialogActivity activity) {
        return activity.sppyArrow;
    }

    static ImageView getExpandArrow(SelectBookDialogActivity activity) {
        return activity.expandArrow;
    }

    static String getExpandName(SelectBookDialogActivity activity) {
        return activity.expandName;
    }

    static ImageView getSeriesArrow(SelectBookDialogActivity activity) {
        return activity.seriesArrow;
    }

    static String getSeriesName(SelectBookDialogActivity activity) {
        return activity.seriesName;
    }

    static ImageView getSyncArrow(SelectBookDialogActivity activity) {
        return activity.syncArrow;
    }

    static int getSyncLabel(SelectBookDialogActivity activity) {
        return activity.getSyncLabelRes();
    }

    private void setArrowVisible(ImageView imgDown, boolean visible) {
        // 箭头状态不做处理
    }

    private static void setArrowState(SelectBookDialogActivity selectBookActivity_h, ImageView imgDown, boolean visible) {
        selectBookActivity_h.setArrowVisible(imgDown, visible);
    }

    private void showEmptyChinese() {
        // The Chinese, English and ydq empty views all use the ydq label as title and the same
        // no-content message.
        NoDataView ydqListFragment = new NoDataView
                (getActivity(), ResourceUtils.getString(R.string.button_ydq), ResourceUtils.getString(R.string.nodata_message_header_no_content_teacher_share));
        chineseTab.push(ydqListFragment);
    }

    private void showEmptyEnglish() {
        NoDataView ydqListFragment = new NoDataView
                (getActivity(), ResourceUtils.getString(R.string.button_ydq), ResourceUtils.getString(R.string.nodata_message_header_no_content_teacher_share));
        englishTab.push(ydqListFragment);
    }

    private void showEmptyYdq() {
        NoDataView ydqListFragment = new NoDataView
                (getActivity(), ResourceUtils.getString(R.string.button_ydq), ResourceUtils.getString(R.string.nodata_message_header_no_content_teacher_share));
        ydqTab.push(ydqListFragment);
    }

    private void showEmptyTzjc() {
        // Uses the tzjc string as the title, whatever name the expand area's tab shows.
        showEmptyInTab(tzjcTab, ResourceUtils.getString(R.string.title_tzjc));
    }

    private void showEmptyInTab(ViewStack viewStack, String tabName) {
        NoDataView ydqListFragment = new NoDataView
                (getActivity(), tabName, ResourceUtils.getString(R.string.nodata_message_header_no_content_teacher_share));
        viewStack.push(ydqListFragment);

    }

    /**
     * Runs as each tab is created. Only a stack whose first page is the zjsy SelectMediaView, found
     * by its title text, is loaded here. Empty stacks and other first pages are left alone.
     */
    private static void selectFirstItem(String title, ContentItem contentItem) {
        if (contentItem instanceof ViewStack) {
            // The stack's pages are read as a raw list, so instanceof is checked before the first
            // page is cast.
            List list = ((ViewStack) contentItem).getItemList().toList();
            if (!list.isEmpty() && list.get(0) instanceof SelectMediaView
                    && ResourceUtils.getString(R.string.button_zjsy).equals(((SelectMediaView) list.get(0)).getTitle())) {
                ((SelectMediaView) list.get(0)).expand();
            }
        }
    }

    private void onDownloadToggled(boolean isDownloading) {
        if (!isDownloading) {
            // Index 1 is whichever tab was added second; only the end of a download triggers the
            // switch.
            setCurrentTab(1);
        }
    }

    private void refreshZjsyTab() {
        zjsyTab.reload();
    }

    private void refreshUgcTab() {
        ugcTab.reload();
    }


    private void addExpandSection(TabItem tabItem) {


        // Looks for read-area subassemblies in the order manage, tea, stu, and stops at the first
        // non-null list. For example, an empty but non-null manage list ends the search and shows
        // the empty view even if the tea area has entries.
        List<SubassemblyBean> appAssemblys = AppConfig.account.pageConfig.template.getSubassemblyListByAreaType(eAreaType.manage_readArea);

        if (appAssemblys == null) {
            appAssemblys = AppConfig.account.pageConfig.template.getSubassemblyListByAreaType(eAreaType.tea_readArea);
        }

        if (appAssemblys == null) {
            appAssemblys = AppConfig.account.pageConfig.template.getSubassemblyListByAreaType(eAreaType.stu_readArea);
        }


        if (appAssemblys == null || appAssemblys.size() == 0) {
            showEmptyYdq();
        } else {
            CategoryReadFragment readListFragment = new CategoryReadFragment(getActivity(), this, ((SelectBookPresenter) presenter).sourceInfo, isAllowOffline);
            ydqTab.push(readListFragment);
            tabItem.button.setOnTouchListener(readListFragment.createTouchListener());

        }
    }


    private void addCategorySection(String typeCode, String title) {
        View view = tabFactory.inflate(this, getLayoutRes());
        // Filters public material by the given type code and passes true for the offline flag
        // directly.
        PublicMaterialView ydqListFragment = new PublicMaterialView(getActivity(), "", "", true, ((SelectBookPresenter) presenter).sourceInfo, typeCode, this, true);
        TabItem tabItem = new HeaderTabItem(view);
        // This arrow is stored only as the button's tag, not in a field; the tab listener sends
        // the champion and hulala labels to syncArrow instead.
        ImageView imgDown = view.findViewById(R.id.category_manage_arrow);
        tabItem.button.setTag(imgDown);

        addTab(tabItem, title, ydqListFragment);
        tabItem.button.setOnTouchListener(ydqListFragment.createTouchListener());

    }

    @Override
    public void addChampionTab() {

        addCategorySection("Champion_Book", ResourceUtils.getString(R.string.button_champion_book));

    }

    @Override
    public void addHulalaTab() {

        addCategorySection("Hulala_Book", ResourceUtils.getString(R.string.button_hulala_content));
    }

    @Override
    public void addShareTab(String className) {
        // Two pages share this tab: the share list opened on the given folder, and the contents of
        // a chosen share. The second page is not given a title, unlike addGroupShareTab.
        ShareListView groupCourseList = new ShareListView(SelectBookDialogActivity.this, this, true,
                (iActivityListenerCreator) getIntent().getSerializableExtra("kActivityLisstenerCreator"));
        groupCourseList.setFolder(className);
        DataRangeUtils shareCourseList = new DataRangeUtils(SelectBookDialogActivity.this, this, false);
        groupCourseList.setShareCallback(new ShareSelectFilter() {

            @Override
            public boolean accept(SShare share, ShareSource source, FinishCallback callback) {
                showChildPage(shareCourseList);
                groupCourseList.getContentView().setVisibility(View.GONE);
                shareCourseList.setPanelVisibility(View.VISIBLE);
                if (share.isFolder()) {
                    shareCourseList.setFolder(share.mediaId);
                } else if (share.isCoursewareGroup()) {
                    shareCourseList.setCoursewareGroup(share.mediaId);
                }
                return false;
            }

        });

        shareCourseList.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                groupCourseList.getContentView().setVisibility(View.VISIBLE);
                shareCourseList.setPanelVisibility(View.GONE);
            }
        });
        Button button = createTabButton(ResourceUtils.getString(R.string.button_bjnr)).button;
        attachListener(button, shareCourseList);
        addTabPageWithButton(button, ResourceUtils.getString(R.string.button_bjnr), groupCourseList);
    }

    private void addGroupSection() {
        // Three pages share one tab: the class list, the class's share list, and the member list
        // for a chosen share in folder mode. The member list's back listener hides its own content
        // and shows the share list's panel again.
        ClassListMultiTabPage classList = new ClassListMultiTabPage(SelectBookDialogActivity.this, true);
        GroupShareListView shareCourseList = new GroupShareListView(this, this, false, ((SelectBookPresenter) presenter).extraInfo);
        // The presenter parameter decides whether exam papers appear in the class share list.
        shareCourseList.setExamVisible(((SelectBookPresenter) presenter).parameter.hasExaminationPaper);

        ShareMemberListView groupCourseList = new ShareMemberListView(this, this);

        classList.setListener(new GroupSelectListener() {
            @Override
            public void onSelectGroup(SGroupInfo group) {

                shareCourseList.setTitle(group.title);
                showChildPage(shareCourseList);
                classList.getContentView().setVisibility(View.GONE);
                shareCourseList.setPanelVisibility(View.VISIBLE);
                shareCourseList.setGroupId(group.id);
            }

            @Override
            public void onSelectGroupList(List<SGroupInfo> list) {
            }

        });

        shareCourseList.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                classList.getContentView().setVisibility(View.VISIBLE);
                shareCourseList.setPanelVisibility(View.GONE);
            }
        });

        shareCourseList.setShareListener(new ShareSelectFilter() {
            @Override
            public boolean accept(SShare share, ShareSource source, FinishCallback callback) {
                groupCourseList.setTitle(share.title);
                showChildPage(groupCourseList);
                shareCourseList.getContentView().setVisibility(View.GONE);
                groupCourseList.setPanelVisibility(View.VISIBLE);
                // Folder mode and the share source are set before the folder or courseware group
                // is opened.
                groupCourseList.setFolderMode(true);
                groupCourseList.setShareSource(source);
                if (share.isFolder()) {
                    groupCourseList.openFolder(share.mediaId);
                } else if (share.isCoursewareGroup()) {
                    groupCourseList.openCoursewareGroup(share.mediaId);
                }
                return false;
            }
        });

        groupCourseList.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                groupCourseList.getContentView().setVisibility(View.GONE);
                shareCourseList.setPanelVisibility(View.VISIBLE);
            }
        });


        // Unlike the other class-content tabs, this one is added through addTab, so it gets the
        // dialog button backgrounds and the bjnr label.
        TabItem tabItem = createTabButton(ResourceUtils.getString(R.string.button_bjnr));
        attachListener(tabItem.button, shareCourseList);
        attachListener(tabItem.button, groupCourseList);
        addTab(tabItem, ResourceUtils.getString(R.string.button_bjnr), classList);
    }


    @Override
    public void addTeacherShareTab() {
        TeacherShareView shareView = new TeacherShareView(getActivity(), this);
        addTab(createTabButton(ResourceUtils.getString(R.string.title_teacher_share)), ResourceUtils.getString(R.string.title_teacher_share), shareView);
    }


    @Override
    public void addLectureBookTab() {
        // The lecture id comes from the presenter parameter restored in initData, so this tab must
        // be added after initData.
        LectureBookView lectureBookView = new LectureBookView(this, ((SelectBookPresenter) presenter).parameter.lectureId, this);
        addTab(createTabButton(ResourceUtils.getString(R.string.title_show_lecturebooks_skjc)), ResourceUtils.getString(R.string.title_show_lecturebooks_skjc), lectureBookView);
    }


    @Override
    public void setCurrentTab(int page) {
        selectTab(page);
    }

    public void addTab(TabItem item, String title, @NonNull ContentItem contentItem) {
        // Every tab added this way gets its label and the dialog's normal and selected button
        // backgrounds.
        item.button.setText(title);
        addTabItem(item, -3, -3, R.drawable.left_btn_dialog_normal_bg, R.drawable.left_btn_dialog_selected_bg, contentItem, null);
    }

    @Override
    public void addModuleTab(CustomConfigResponse.ModulesBean modulesBean) {

        // Built on hostActivity, and its paid-book type is derived from the module's action type.
        ModuleView moduleView = new ModuleView(hostActivity, this, true, modulesBean.moduleId, modulesBean.moduleName, PaidBookTypeConstant.getPaidBookType(modulesBean.moduleActionType));
        addTab(createTabButton(modulesBean.moduleName), modulesBean.moduleName, moduleView);

    }

    @Override
    public void addCustomTab(String title, ContentItem contentItem) {
        addTab(createTabButton(title), title, contentItem);
    }

    @Override
    public void addClassContentTab(boolean isGroup) {
        // A group context gets the three-level share and member navigation; any other context gets
        // the class-list-based share tab.
        if (isGroup) {
            addGroupSection();
        } else {
            addGroupShareTab();
        }
    }

    @Override
    public void addKeywordTab(String examTitle) {

        GroupShareListView shareCourseList = new GroupShareListView(this, this, true, ((SelectBookPresenter) presenter).extraInfo);
        // The keyword is set on the share list directly, so the list opens filtered by the exam
        // title.
        shareCourseList.keyword = examTitle;
        shareCourseList.setExamVisible(((SelectBookPresenter) presenter).parameter.hasExaminationPaper);

        ShareMemberListView groupCourseList = new ShareMemberListView(this, this);
        shareCourseList.setShareListener(new ShareSelectFilter() {
            @Override
            public boolean accept(SShare share, ShareSource source, FinishCallback callback) {
                showChildPage(groupCourseList);
                groupCourseList.setShareSource(source);
                if (share.isFolder()) {
                    groupCourseList.openFolder(share.mediaId);
                } else if (share.isCoursewareGroup()) {
                    groupCourseList.openCoursewareGroup(share.mediaId);
                }
                // Folder mode is set after the folder or group is opened here, the reverse of the
                // order used in addGroupSection.
                groupCourseList.setFolderMode(true);
                groupCourseList.setPanelVisibility(View.VISIBLE);
                shareCourseList.getContentView().setVisibility(View.GONE);
                return false;
            }
        });

        groupCourseList.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                shareCourseList.setPanelVisibility(View.VISIBLE);
                groupCourseList.getContentView().setVisibility(View.GONE);
            }
        });

        Button button = createTabButton(ResourceUtils.getString(R.string.button_bjnr)).button;
        attachListener(button, groupCourseList);
        // The share list is the root page, and only the member list is attached as a child of the
        // button.
        addTabPageWithButton(button, ResourceUtils.getString(R.string.button_bjnr), shareCourseList);
    }

}
