/*
 * Builds a tabbed picker in which a teacher browses books, courseware, class shares, category
 * trees and other material and picks content to return to the caller. The static start methods
 * pack the caller's listener creator and a SelectBookPresenter.Parameter into the intent, and
 * initData has the presenter read them back. Each add…Tab method, an override from the
 * SelectBookView contract, creates a content view, usually inside a ViewStack so deeper pages can
 * be pushed onto it, and registers it with addTabPage. Header tabs carry an arrow image that
 * setupTabListener turns white or black as tabs are selected. Static fields hold listeners and
 * pending flags across instances, and onDestroy resets them.
 */
package com.quanevan.tyty.inst.ui.select.media;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.quanevan.common.UI.activity.ActivityResults;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.app.eLan;
import com.quanevan.service.apppages.model.AreasModel;
import com.quanevan.service.apppages.model.CustomConfigResponse;
import com.quanevan.service.apppages.model.SubassemblyBean;
import com.quanevan.service.apppages.model.eApplyType;
import com.quanevan.service.apppages.model.eAreaType;
import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.service.apppages.model.eSourceType;
import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.media.model.eMyMediaQueryType;
import com.quanevan.service.media.model.eTaskType;
import com.quanevan.service.media.model.gson.eActiveOrigin;
import com.quanevan.service.social.model.AmuseLearnCategoriesResponse;
import com.quanevan.service.social.model.CategoriesResponse;
import com.quanevan.service.social.model.LSCategory;
import com.quanevan.service.social.model.PaidBookTypeConstant;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.eUseType;
import com.quanevan.service.social.model.offlineCourse.SeriesResponse;
import com.quanevan.service.utils.LSLogUtils;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.model.CourseListCallback;
import com.quanevan.tyty.common.tools.ActionTypeNames;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.books.PublicMaterialView;
import com.quanevan.tyty.inst.ui.books.BookPaperSelectFragment;
import com.quanevan.tyty.inst.ui.books.NoDataView;
import com.quanevan.tyty.inst.ui.books.BookSubview;
import com.quanevan.tyty.inst.ui.course.courselist.editLecturebook.SelectContent;
import com.quanevan.tyty.inst.ui.group.list.ClassListMultiTabPage;
import com.quanevan.tyty.inst.ui.live.LiveRTCActivity;
import com.quanevan.tyty.inst.ui.select.group.GroupSelectHelper;
import com.quanevan.tyty.inst.ui.select.group.GroupSelectListener;
import com.quanevan.tyty.inst.ui.select.media.iListener.eShowSelectType;
import com.quanevan.tyty.inst.ui.select.media.iPresenter.SelectBookPresenter;
import com.quanevan.tyty.inst.ui.select.media.subview.LiveContentTabView;
import com.quanevan.tyty.inst.ui.select.user.UserGroupList;

import selection.CourseProvider;
import selection.LessonProvider;

import contracts.SelectBookView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import bookviews.AmuseLearnCategoryMasterView;
import bookviews.BigCatView;
import bookviews.BookContentView;
import bookviews.CategoryView;
import bookviews.DataRangeUtils;
import bookviews.DefaultContentView;
import bookviews.DubbingView;
import bookviews.ExamPaperLibraryView;
import bookviews.GroupShareListView;
import app.garvatia.LectureBookView;
import app.garvatia.MediaListFragment;
import app.garvatia.PaperDataSource;
import app.garvatia.PaperSelectView;
import app.garvatia.PaperTabPage;
import app.garvatia.CategoryReadFragment;
import app.garvatia.ReadListFragment;
import bookviews.SelectMediaView;
import bookviews.SeriesMasterView;
import bookviews.ShareListView;
import bookviews.ShareMemberListView;
import app.garvatia.ShareSource;
import bookviews.TeacherShareView;

import callback.FinishCallback;

import tracking.ClickTracker;

import viewstack.ContentItem;
import viewstack.ItemListHost;
import viewstack.ViewStack;

import listeners.CloseListener;

import modules.ModuleView;

import resource.ResourceUtils;

import style.ViewStyler;

import tabs.HeaderTabItem;
import app.dialog.TabItem;

import tracking.ActivityTracker;

/**
 * The generic arguments bind the shared selection base to this view contract and to the presenter
 * that createPresenter supplies; most child views receive this activity as their host and
 * callback.
 */
public class SelectBookActivity_H extends SelectContentActivity_H<SelectBookView, SelectBookPresenter>
        implements CloseListener, SelectBookView {

    /**
     * Set only by addSeriesCoursesTab. setupTabListener compares button text with it to find the
     * series tab, and skips that branch while it is still null.
     */
    private String seriesTitle;
    /**
     * Name of the last matching expand-material area, used both as that tab's title and as the
     * text setupTabListener matches to toggle expandMaterialArrow.
     */
    private String expandMaterialName;
    /**
     * Each holds the root subview pushed when its tab is built, and is handed to that subview so
     * it can push deeper pages onto the same stack.
     */
    private ViewStack schoolStoreContainer, coursewareContainer;
    /**
     * Created by addUgcTab but shown only once addNamedUgcTab attaches it to a tab, so addUgcTab
     * has to run first; refreshGroupContainer reloads it.
     */
    private ViewStack ugcContainer;
    /**
     * Created by addSelectTab and passed to the read-together, homework, math, paid-book, sheet,
     * big-cat and expand-material views. Each receives whatever the field holds when it is built,
     * which is null if addSelectTab has not run yet.
     */
    private ViewStack selectContainer;
    private ViewStack allBooksContainer;    // 全部书籍
    /**
     * Assigned only when addReadAreaTab finds usable items, so addReadAreaEmptyView checks it for
     * null before pushing into it.
     */
    private ViewStack readAreaContainer;
    /**
     * The Chinese and English stacks are created before their category request is sent, so the
     * asynchronous callback has a container to push its result or empty view into.
     */
    private ViewStack englishContainer,chineseContainer, expandMaterialContainer,seriesContainer;
    /**
     * Arrow images kept so setupTabListener can swap their drawable when the owning tab is
     * selected or unselected; any of them stays null if its tab was never built.
     */
    private ImageView readAreaArrow;
    private ImageView syncArrow;

    private ImageView dubbingArrow;
    private ImageView expandMaterialArrow;
    private ImageView seriesArrow;
    /**
     * Both providers are reassigned by createContentAdapter from the object the listener creator
     * builds. bookListener is later handed to ReadListFragment in addExpandMaterialTabs.
     */
    private LessonProvider bookListener;
    private CourseProvider courseListener;

    /**
     * Raised by onResumeCheck while isPendingRefresh is set, and cleared in onDestroy.
     */
    public static boolean needRefresh;
    /**
     * Listeners are keyed by the class name of the launching activity. Entries are added by
     * startWithOrigin (from LiveRTCActivity), SelectBookDialogActivity.start (from LiveRTCActivity
     * or TeachFlowActivity) and SelectOpwCourseActivity_H.start (from a live launch).
     */
    public static HashMap<String, ActivityResults.ActivityResultListener> activityListeners = new HashMap<>();
    /**
     * When non-empty, onNewIntent brings the activity with this class name back to the front.
     * onDestroy sets it to null, which TextUtils.isEmpty treats the same as empty.
     */
    public static String pendingActivityClassName = "";
    /**
     * Stays true across resumes once set, so every onResumeCheck raises needRefresh again until
     * onDestroy clears both.
     */
    public static boolean isPendingRefresh = false;
    /**
     * Raised when an existing instance receives a new intent, and reset in onDestroy.
     */
    public static boolean isNewIntent = false;

    @Override
    public void initData() {
        // Reads the launch extras into the presenter before the load listener below is installed;
        // presenter.parameter and presenter.sourceInfo are read by the tab builders.
        presenter.restoreParameter(getIntent());

        // expands the first page of a loaded stack when it is the button_zjsy page
        getListHost().setOnItemsLoaded((key, acceptor) -> {
            // Only ViewStack containers are inspected; any other loaded acceptor is ignored.
            if (acceptor instanceof ViewStack) {
                // The three guards below stop on an empty stack, on a first page that is not a
                // SelectMediaView, and on a title other than the button_zjsy string, the same
                // resource addSelectTab uses as its tab title.
                List<?> itemAdapters = ((ViewStack) acceptor).getItemList().toList();

                if (itemAdapters.isEmpty()) {
                    return;
                }

                if (!(itemAdapters.get(0) instanceof SelectMediaView)) {
                    return;
                }

                if (!ResourceUtils.getString(R.string.button_zjsy).equals(((SelectMediaView) itemAdapters.get(0)).getTitle())) {
                    return;
                }

                ((SelectMediaView) itemAdapters.get(0)).expand();
            }

        });
    }

    @Override
    public ContentItem createDefaultAdapter() {
        // The activity is passed twice, once as host and once as callback, matching the
        // constructor's two roles.
        return new DefaultContentView(getHostContext(), this, this);
    }

    @Override
    public void onResumeCheck() {
        // The base check runs first; the pending flag is then turned into a refresh request.
        super.onResumeCheck();
        if (isPendingRefresh) {
            needRefresh = true;
        }
    }

    /**
     * Equivalent to startMultiSelect with single selection and the search-only mode switched off.
     */
    public static void startSingleSelect(BaseActivity context, iActivityListenerCreator listenerCreator, SelectBookPresenter.Parameter p, ActivityResults.ActivityResultListener l) {
        startMultiSelect(context, listenerCreator,p,false,false,l);
    }

    /**
     * Unlike the other starters, this one also sends the active origin and does not send
     * MultiSelectKey.
     */
    public static void startWithOrigin(BaseActivity context, iActivityListenerCreator listenerCreator, SelectBookPresenter.Parameter p, eActiveOrigin origin, ActivityResults.ActivityResultListener l) {
        Intent intent = new Intent(context, SelectBookActivity_H.class);
        if (listenerCreator != null) {
            intent.putExtra("kActivityLisstenerCreator", listenerCreator);
        }
        // Only a LiveRTCActivity caller is recorded in activityListeners and gets
        // FLAG_ACTIVITY_REORDER_TO_FRONT. That flag brings an existing instance forward instead of
        // stacking a new one, so onNewIntent runs on the reused instance.
        if (context.getClass().getName().equals(LiveRTCActivity.class.getName())) {
            activityListeners.put(context.getClass().getName(), l);
            intent.putExtra("from_live_type", LiveRTCActivity.class.getName());
            intent.putExtra("from_activity_name", context.getClass().getName());
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        }
        intent.putExtra("showKey", p);
        intent.putExtra("ActiveOriginKey", origin);

        // Stated explicitly so the reused instance sees false even if an earlier launch set it.
        intent.putExtra("isOnlySearchBook", false);
        context.startForResult(intent, l);
    }

    public static void startWithSearchOnly(BaseActivity context, boolean onlySearch, iActivityListenerCreator listenerCreator, SelectBookPresenter.Parameter p, ActivityResults.ActivityResultListener l) {
        startMultiSelect(context, listenerCreator,p,false, onlySearch,l);
    }

    /**
     * Always records the caller's class name but never registers a listener in the static map or
     * sets launch flags, so these launches create a normal new instance.
     */
    public static void startMultiSelect(BaseActivity context, iActivityListenerCreator listenerCreator,
                                        SelectBookPresenter.Parameter p, boolean multiSelect, boolean onlySearchBook, ActivityResults.ActivityResultListener l) {
        Intent intent = new Intent(context, SelectBookActivity_H.class);
        if (listenerCreator != null) {
            intent.putExtra("kActivityLisstenerCreator", listenerCreator);
        }
        intent.putExtra("from_activity_name", context.getClass().getName());
        intent.putExtra("showKey", p);
        intent.putExtra("MultiSelectKey", multiSelect);
        intent.putExtra("isOnlySearchBook", onlySearchBook);
        context.startForResult(intent,l);
    }

    /**
     * Sends isFromAddJc but not from_activity_name, so the launched screen cannot tell which
     * activity started it from that extra.
     */
    public static void startFromAddJc(BaseActivity context, iActivityListenerCreator listenerCreator,
                                      SelectBookPresenter.Parameter p, boolean multiSelect, boolean onlySearchBook, boolean isFromAddJc, ActivityResults.ActivityResultListener l) {
        Intent intent = new Intent(context, SelectBookActivity_H.class);
        if (listenerCreator != null) {
            intent.putExtra("kActivityLisstenerCreator", listenerCreator);
        }

        intent.putExtra("isFromAddJc", isFromAddJc);
        intent.putExtra("showKey", p);
        intent.putExtra("MultiSelectKey", multiSelect);
        intent.putExtra("isOnlySearchBook", onlySearchBook);
        context.startForResult(intent, l);
    }

    @Override
    public void addClassContentTab(boolean useGroupList) {
        // true builds the group → group shares → member contents flow; false builds the group →
        // share list → folder entry flow.
        if (useGroupList) {
            addGroupTab();
        } else {
            addGroupShareTab();
        }
    }

    @Override
    public void addGroupShareTab() {
        // Three pages form a drill-down: the group list is the tab's root page, and the share list
        // and the folder entry are shown as child pages over it. Each step hides the page it came
        // from, and each back button undoes one step.
        final ClassListMultiTabPage groups = new ClassListMultiTabPage(this);
        final ShareListView sharelist = new ShareListView(this, this,false, (iActivityListenerCreator) getIntent().getSerializableExtra("kActivityLisstenerCreator"));
        final DataRangeUtils sharEntry = new DataRangeUtils(this, this, false);
        sharelist.setShareCallback(new ShareSelectFilter() {
            @Override
            public boolean accept(SShare share, ShareSource source, FinishCallback finish) {
                // The entry page is shown for any share, but only folders and courseware groups
                // load content into it; for other share types it shows just the title.
                sharEntry.setTitle(share.title);
                showChildPage(sharEntry);
                sharelist.getView().setVisibility(View.GONE);
                sharEntry.setPanelVisibility(View.VISIBLE);
                if (share.isFolder()) {
                    sharEntry.setFolder(share.mediaId);
                }else if (share.isCoursewareGroup()) {
                    sharEntry.setCoursewareGroup(share.mediaId);
                }
                // Returns false after navigating; how the returned value is used is decided by
                // ShareListView.
                return false;
            }
        });
        groups.setListener(new GroupSelectListener() {
            @Override
            public void onSelectGroupWithSelectedMembers(SGroupInfo groupInfo, UserGroupList selectedList) {
                GroupSelectHelper.handleGroupMembers(this, groupInfo, selectedList);
            }

            @Override
            public void onSelectGroup(SGroupInfo groupInfo) {
                // The share list is filtered by the chosen group's id after it has become visible.
                showChildPage(sharelist);
                groups.getView().setVisibility(View.GONE);
                sharelist.setPanelVisibility(View.VISIBLE);
                sharelist.setGroupId(groupInfo.id);
            }

            // Choosing a bare group list is not handled in this flow.
            @Override
            public void onSelectGroupList(List<SGroupInfo> groupList) {

            }

            @Override
            public void onSelectGroupList(List groupList, List memberList, List deselectedMemberList) {
                GroupSelectHelper.handleGroupList(this, groupList, memberList, deselectedMemberList);
            }
        });
        // Going back from the entry reveals the share list again; the group list stays hidden
        // until the share list's own back button runs.
        sharEntry.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                sharelist.getView().setVisibility(View.VISIBLE);
                sharEntry.setPanelVisibility(View.GONE);
            }
        });
        sharelist.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                groups.getView().setVisibility(View.VISIBLE);
                sharelist.setPanelVisibility(View.GONE);
            }
        });

        String title = ResourceUtils.getString(R.string.button_bjnr);
        TabItem tab = createTab(title);
        // The two deeper pages are tied to the same tab button as the root page, presumably so the
        // button can reach whichever page is open; the group list itself is registered as the
        // page.
        attachListener(tab.button, sharEntry);
        attachListener(tab.button, sharelist);
        addTabPageWithButton(tab.button, title, groups);
    }

    private void addGroupTab() {
        final ClassListMultiTabPage groups = new ClassListMultiTabPage(this);
        // The exam entry of the share list follows the caller's hasExaminationPaper parameter.
        final GroupShareListView groupList = new GroupShareListView(this, this, false, presenter.extraInfo);
        groupList.setExamVisible(presenter.parameter.hasExaminationPaper);
        final ShareMemberListView memberList = new ShareMemberListView(this, this);

        groups.setListener(new GroupSelectListener() {
            @Override
            public void onSelectGroupWithSelectedMembers(SGroupInfo groupInfo, UserGroupList selectedList) {
                GroupSelectHelper.handleGroupMembers(this, groupInfo, selectedList);
            }

            @Override
            public void onSelectGroup(SGroupInfo groupInfo) {
                showChildPage(groupList);
                groups.getView().setVisibility(View.GONE);
                groupList.setPanelVisibility(View.VISIBLE);
                groupList.setGroupId(groupInfo.id);
            }

            @Override
            public void onSelectGroupList(List<SGroupInfo> groupList) {

            }

            @Override
            public void onSelectGroupList(List groupList, List memberList, List deselectedMemberList) {
                GroupSelectHelper.handleGroupList(this, groupList, memberList, deselectedMemberList);
            }
        });
        groupList.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                groups.getView().setVisibility(View.VISIBLE);
                groupList.setPanelVisibility(View.GONE);
            }
        });
        // Choosing a share opens the member list in folder mode for that share's source; only
        // folders and courseware groups load content, but the page switch happens for any share.
        groupList.setShareListener(new ShareSelectFilter() {
            @Override
            public boolean accept(SShare share, ShareSource source, FinishCallback finish) {
                memberList.setTitle(share.title);
                showChildPage(memberList);
                groupList.getView().setVisibility(View.GONE);
                memberList.setPanelVisibility(View.VISIBLE);
                memberList.setFolderMode(true);
                memberList.setShareSource(source);
                if (share.isFolder()) {
                    memberList.openFolder(share.mediaId);
                }else if (share.isCoursewareGroup()) {
                    memberList.openCoursewareGroup(share.mediaId);
                }
                return false;
            }
        });
        // Back from the member list shows the group's share list again, not the group list.
        memberList.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                memberList.getView().setVisibility(View.GONE);
                groupList.setPanelVisibility(View.VISIBLE);
            }
        });


        // Uses addTabPage with the TabItem, whereas the share-list flow registers through
        // addTabPageWithButton with only the button.
        String title = ResourceUtils.getString(R.string.button_bjnr);
        TabItem tab = createTab(title);
        attachListener(tab.button, groupList);
        attachListener(tab.button, memberList);
        addTabPage(tab, title, groups);
    }

    @Override
    public void addTeacherShareTab() {
        TeacherShareView shareList = new TeacherShareView(getHostContext(), this);
        String title = ResourceUtils.getString(R.string.title_teacher_share);
        addTabPage(createTab(title), title, shareList);
    }

    @Override
    public void addMainItemTab(eMainItemActionType mainItemActionType) {
        // The larger category layout is used when the app language is Chinese and the small one
        // otherwise; every header tab in this class makes the same choice.
        View head = tabFactory.inflate(this,
                AppConfig.settings.language == eLan.ch ? R.layout.container_category_manage : R.layout.container_category_manage_small);
        HeaderTabItem item = new HeaderTabItem(head);
        ImageView arrow = head.findViewById(R.id.category_manage_arrow);

        ViewStyler.style(item.button);
        // Every header tab keeps its arrow in the button's tag, whether or not the arrow was found
        // in the layout.
        item.button.setTag(arrow);

        // No tab page is added now; addTabPage runs only after the categories arrive, so the tab's
        // position depends on when the response returns.
        loadAmuseLearnCategories(item, arrow, mainItemActionType);
    }

    private void loadAmuseLearnCategories(final HeaderTabItem item, final ImageView arrow, final eMainItemActionType mainItemActionType) {
        // Paired with hideLoading at the start of onAmuseLearnLoaded, which is reached on both
        // success and failure.
        showLoading();
        CommonServices.socialService.getAmuseLearnCategories(mainItemActionType, (resp, ex)->{
            this.onAmuseLearnLoaded(arrow, mainItemActionType, item, resp, ex);
        });
    }

    private void onAmuseLearnLoaded(ImageView arrow, final eMainItemActionType mainItemActionType, final HeaderTabItem item,
                                    AmuseLearnCategoriesResponse resp, Exception ex) {
        hideLoading();
        // UI work proceeds only when the response passes the check and the host activity is still
        // present; in every other case only the read-area empty view is added.
        if (ResponseChecker.check(resp, ex, ResourceUtils.getString(R.string.message_tst_hqfl), false, false) && hostActivity != null) {

            if (resp.categories != null && resp.categories.size() != 0) {
                // The arrow appears only when the server reports more categories than were
                // returned.
                if (resp.hasmore) {
                    arrow.setVisibility(View.VISIBLE);
                } else {
                    arrow.setVisibility(View.GONE);
                }

                Intent intent = getIntent();
                Serializable serializable = intent.getSerializableExtra("kActivityLisstenerCreator");
                AmuseLearnCategoryMasterView amuseLearnCategoryMasterView = new AmuseLearnCategoryMasterView(getHostContext(), mainItemActionType, "", "", true, null, this, (iActivityListenerCreator) serializable);

                // Only attainment, loveWithWord and amuseLearn add a page. Any other action type
                // adds nothing, yet selectTab(0) and the touch listener below still run.
                switch (mainItemActionType){
                    case attainment:
                        addTabPage(item, ResourceUtils.getString(R.string.title_attainment_book), amuseLearnCategoryMasterView);
                        break;
                    case loveWithWord:
                        addTabPage(item, ResourceUtils.getString(R.string.btn_love_with_word), amuseLearnCategoryMasterView);
                        break;
                    case amuseLearn:
                        addTabPage(item, ResourceUtils.getString(R.string.title_amuse_learn), amuseLearnCategoryMasterView);
                        break;
                }

                // Each successful load selects the first tab again, whichever tab was current
                // before.
                selectTab(0);

                item.button.setOnTouchListener(amuseLearnCategoryMasterView.createTouchListener());
            }else {
                // The empty view goes into readAreaContainer, which exists only after
                // addReadAreaTab has created it; without a read area it is not shown.
                addReadAreaEmptyView();
            }
        }else {
            // Logs the server message, or null when there was no response at all.
            LSLogUtils.d("AmuseLearnCategories "+mainItemActionType + ": resp.message : "+(resp != null ? resp.message : null));
            addReadAreaEmptyView();
        }

    }

    private void addReadAreaEmptyView(){
        // Skipped when addReadAreaTab never created the container, so a failed category load may
        // show nothing at all.
        if (readAreaContainer != null) addEmptyView(readAreaContainer, ResourceUtils.getString(R.string.button_ydq));
    }

    private void addEmptyView(ViewStack container, String title){
        // The body text is the no-content message also used for teacher shares.
        NoDataView noDataView = new NoDataView(getHostContext(), title, ResourceUtils.getString(R.string.nodata_message_header_no_content_teacher_share));
        container.push(noDataView);
    }

    @Override
    public void addChineseTab() {
        View head = tabFactory.inflate(this, AppConfig.settings.language == eLan.ch ? R.layout.container_category_manage : R.layout.container_category_manage_small);
        TabItem item = new HeaderTabItem(head);
        ImageView arrow = head.findViewById(R.id.category_manage_arrow);
        if (arrow != null){
            arrow.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ls_sort_right_black_arrows));
        }
        ViewStyler.style(item.button);
        item.button.setTag(arrow);

        // The tab and its empty stack are registered at once, so the Chinese tab takes its
        // position immediately; its content arrives later from the category request.
        chineseContainer = new ViewStack(this);
        String title = ResourceUtils.getString(R.string.title_chinese);
        addTabPage(item, title, chineseContainer);

        loadChineseCategories(item);
    }

    private void loadChineseCategories(TabItem item) {
        showLoading();
        // The same category key is passed to CategoryView when the data is present, so request and
        // view stay on one category.
        String courseCategory = "Child_Chinese";
        CommonServices.categoryService.getCategories(0, 0, courseCategory, (resp, ex)-> {
            this.onChineseLoaded(item, resp, ex);
        });

    }

    private void onChineseLoaded(TabItem item, CategoriesResponse resp, Exception ex) {
        hideLoading();
        if (ResponseChecker.check(getHostContext(), resp, ex, ResourceUtils.getString(R.string.message_tst_hqfl)) && hostActivity != null) {
            final List<LSCategory> categoryList = resp.categories;
            // A null or empty category list counts as no data and gets the empty view rather than
            // an empty category browser.
            if (categoryList == null || categoryList.size() == 0) {
                addChineseEmptyView();
                return;
            }
            CategoryView chineseView = new CategoryView(getHostContext(), this, "Child_Chinese",presenter.sourceInfo);
            chineseContainer.push(chineseView);
            // The header touch listener is wired only on success; after a failure the tab button
            // has none.
            item.button.setOnTouchListener(chineseView.createTouchListener());
            hideLoading();
        }else {
            addChineseEmptyView();
        }
    }

    private void addChineseEmptyView(){
        // The empty view's title is the read-area string, not the Chinese tab title.
        NoDataView noDataView = new NoDataView(getHostContext(), ResourceUtils.getString(R.string.button_ydq), ResourceUtils.getString(R.string.nodata_message_header_no_content_teacher_share));
        chineseContainer.push(noDataView);
    }

    @Override
    public void addEnglishTab() {
        View head = tabFactory.inflate(this, AppConfig.settings.language == eLan.ch ? R.layout.container_category_manage : R.layout.container_category_manage_small);
        TabItem item = new HeaderTabItem(head);
        ImageView arrow = head.findViewById(R.id.category_manage_arrow);
        if (arrow != null){
            arrow.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ls_sort_right_black_arrows));
        }
        ViewStyler.style(item.button);
        item.button.setTag(arrow);

        // Built the same way as the Chinese tab, with the same asynchronous fill-in.
        englishContainer = new ViewStack(this);
        String title = ResourceUtils.getString(R.string.title_english);
        addTabPage(item, title, englishContainer);

        loadEnglishCategories(item);
    }

    private void loadEnglishCategories(TabItem item) {
        showLoading();
        String courseCategory = "Child_English";
        CommonServices.categoryService.getCategories(0, 0, courseCategory, (resp, ex)-> {
            this.onEnglishLoaded(item, resp, ex);
        });

    }

    private void onEnglishLoaded(TabItem item, CategoriesResponse resp, Exception ex) {
        hideLoading();
        if (ResponseChecker.check(getHostContext(), resp, ex, ResourceUtils.getString(R.string.message_tst_hqfl)) && hostActivity != null) {
            final List<LSCategory> categoryList = resp.categories;
            if (categoryList == null || categoryList.size() == 0) {
                addEnglishEmptyView();
                return;
            }
            CategoryView englishView = new CategoryView(getHostContext(), this, "Child_English",presenter.sourceInfo);
            // Unlike the Chinese view, the English view receives an explicit title.
            englishView.setTitle(ResourceUtils.getString(R.string.title_english));
            englishContainer.push(englishView);
            item.button.setOnTouchListener(englishView.createTouchListener());
            hideLoading();
        }else {
            addEnglishEmptyView();
        }
    }

    private void addEnglishEmptyView(){
        NoDataView noDataView = new NoDataView(getHostContext(), ResourceUtils.getString(R.string.button_ydq), ResourceUtils.getString(R.string.nodata_message_header_no_content_teacher_share));
        englishContainer.push(noDataView);
    }

    @Override
    public void addHulalaTab() {
        // Shares a builder with the champion tab; only the category key and title differ.
        addHulalaOrChampionTab("Hulala_Book", ResourceUtils.getString(R.string.button_hulala_content));
    }

    @Override
    public void addChampionTab() {
        addHulalaOrChampionTab("Champion_Book", ResourceUtils.getString(R.string.button_champion_book));
    }

    /**
     * Unlike the Chinese and English tabs, no request is made here; the material view is added
     * straight away. The arrow is not kept in a field, so setupTabListener maps these titles to
     * syncArrow instead.
     */
    private void addHulalaOrChampionTab(String courseCategory, String title) {
        View head = tabFactory.inflate(this, AppConfig.settings.language == eLan.ch ? R.layout.container_category_manage : R.layout.container_category_manage_small);
        PublicMaterialView selectView = new PublicMaterialView(getHostContext(), "", "", true, presenter.sourceInfo, courseCategory, this);
        TabItem item = new HeaderTabItem(head);
        ImageView arrow = head.findViewById(R.id.category_manage_arrow);
        if (arrow != null){
            arrow.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ls_sort_right_black_arrows));
        }
        ViewStyler.style(item.button);
        item.button.setTag(arrow);
        addTabPage(item, title, selectView);
        item.button.setOnTouchListener(selectView.createTouchListener());
    }

    @Override
    public void addSyncTab() {
        View head = tabFactory.inflate(this, AppConfig.settings.language == eLan.ch ? R.layout.container_category_manage : R.layout.container_category_manage_small);
        // A null category selects the synchronous-textbook content; its arrow is the one kept in
        // syncArrow.
        PublicMaterialView selectView = new PublicMaterialView(getHostContext(), "", "", true, presenter.sourceInfo, null, this);
        TabItem item = new HeaderTabItem(head);
        syncArrow = head.findViewById(R.id.category_manage_arrow);
        ViewStyler.style(item.button);
        item.button.setTag(syncArrow);
        // The title depends on the sync feature flag, and setupTabListener looks the same resource
        // up to recognise this tab.
        addTabPage(item, ResourceUtils.getString(getSyncTitleRes()), selectView);
        item.button.setOnTouchListener(selectView.createTouchListener());
    }

    @Override
    public void addAllBooksTab() {

        allBooksContainer = new ViewStack(getHostContext());
        // The root subview receives its own container so it can push deeper pages; "0" is the id
        // it is opened with.
        BookSubview allBooks = new BookSubview(getHostContext(), "0", ResourceUtils.getString(R.string.title_qbnr), true, presenter.sourceInfo,this,allBooksContainer,this);
        allBooksContainer.push(allBooks);
        String title = ResourceUtils.getString(R.string.button_qbnr);
        addTabPage(createTab(title), title, allBooksContainer);
    }

    @Override
    public void addQbTab(String title) {
        // Reuses the container created by addAllBooksTab under a different title, so it depends on
        // that method having run first.
        addTabPage(createTab(title), title, allBooksContainer);
    }

    @Override
    public void addReadAreaTab() {
        // Falls back from the manage area to the teacher area and then to the student area, but
        // only when the previous lookup returned null; an empty list does not trigger the
        // fallback.
        List<SubassemblyBean> mainItemList = AppConfig.account.pageConfig.template.getSubassemblyListByAreaType(eAreaType.manage_readArea);
        if (mainItemList == null){
            mainItemList = AppConfig.account.pageConfig.template.getSubassemblyListByAreaType(eAreaType.tea_readArea);
        }
        if (mainItemList == null){
            mainItemList = AppConfig.account.pageConfig.template.getSubassemblyListByAreaType(eAreaType.stu_readArea);
        }

        // mainItems serves only as a count of usable entries. For example, a template with one
        // link, one book and one other module gives a count of 1, so the tab is built; with only
        // link, newLink or book modules the count is 0 and the method returns without a tab.
        List<LSCategory> mainItems = new ArrayList<>();
        if (mainItemList != null && mainItemList.size() > 0){
            for (SubassemblyBean bean : mainItemList){
                LSCategory item = new LSCategory();
                item.title = bean.getItemTitle();
                item.id = bean.moduleId;
                if (bean.moduleApplyType != eApplyType.link && bean.moduleApplyType != eApplyType.newLink && bean.moduleApplyType != eApplyType.book){
                    mainItems.add(item);
                }
            }
        }

        if (mainItemList == null || mainItemList.size() == 0 || mainItems.size() == 0){
           return;
        }

        View head = tabFactory.inflate(this,
                AppConfig.settings.language == eLan.ch ? R.layout.container_category_manage : R.layout.container_category_manage_small);
        readAreaArrow = head.findViewById(R.id.category_manage_arrow);
        if (readAreaArrow != null){
            readAreaArrow.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ls_sort_right_black_arrows));
        }
        TabItem item = new HeaderTabItem(head);

        ViewStyler.style(item.button);
        item.button.setTag(readAreaArrow);

        readAreaContainer = new ViewStack(this);
        String title = ResourceUtils.getString(R.string.button_ydq);
        // Any read-area type renames the tab, and when several areas match, the last one wins.
        if (AppConfig.account.pageConfig.template.areas != null){
            for (AreasModel areasModel : AppConfig.account.pageConfig.template.areas){
                if (areasModel.areaType == eAreaType.manage_readArea || areasModel.areaType == eAreaType.tea_readArea || areasModel.areaType == eAreaType.stu_readArea){
                    title = areasModel.getName();
                }
            }
        }
        // The tab is registered before the handler page is pushed, so the container is already
        // attached when it receives content.
        addTabPage(item, title, readAreaContainer);

        addReadAreaHandler(item);
    }

    private void addReadAreaHandler(TabItem item){
        // The fragment becomes the stack's root page and also supplies the header touch listener.
        CategoryReadFragment handler = new CategoryReadFragment(getHostContext(), this, presenter.sourceInfo);
        readAreaContainer.push(handler);

        item.button.setOnTouchListener(handler.createTouchListener());
    }

    @Override
    public void addReadTogetherTab() {
        final ViewStack containerList = new ViewStack(this);

        // The data source drives a SelectMediaView whose close callback refreshes this tab's own
        // stack.
        CourseListCallback listener = PaperDataSource.aiReadTogether(hostActivity);
        SelectMediaView adapter = new SelectMediaView(this, ResourceUtils.getString(R.string.button_ai_read_together),
                listener, this, this, selectContainer, containerList::refresh);
        containerList.push(adapter);
        String title = ResourceUtils.getString(R.string.button_ai_read_together);
        addTabPage(createTab(title), title, containerList);
    }

    @Override
    public void addHomeworkTab() {
        final ViewStack containerList = new ViewStack(this);

        // Same pattern as the read-together tab, with a typed data source.
        CourseListCallback<Paper> listener = PaperDataSource.haiMaCourse(hostActivity);
        SelectMediaView adapter = new SelectMediaView(this, ResourceUtils.getString(R.string.button_hmkt),
                listener, this, this, selectContainer, () -> containerList.refresh());
        containerList.push(adapter);

        String title = ResourceUtils.getString(R.string.button_hmkt);
        addTabPage(createTab(title), title, containerList);
    }

    @Override
    public void addMathematicalTab() {
        final ViewStack containerList = new ViewStack(this);

        CourseListCallback<Paper> listener = PaperDataSource.mathematical(hostActivity);
        SelectMediaView adapter = new SelectMediaView(this, ResourceUtils.getString(R.string.title_mathematical),
                listener, this, this, selectContainer, () -> containerList.refresh());
        containerList.push(adapter);

        String m = ResourceUtils.getString(R.string.title_mathematical);
        addTabPage(createTab(m), m, containerList);
    }

    @Override
    public void addPaidBookTab(String paidBookType) {
        // The tab title is looked up from the paid-book type constant, so each paid type gets its
        // own tab and stack.
        String m = PaidBookTypeConstant.getPaidBookTypeName(paidBookType);
        final ViewStack containerList = new ViewStack(this);

        CourseListCallback listener = PaperDataSource.paidBooks(hostActivity, paidBookType);
        containerList.push(new SelectMediaView(this, m, listener, this, this, selectContainer,
                () -> refreshContainer(containerList)));
        addTabPage(createTab(m), m, containerList);
    }

    @Override
    public void addLectureBookTab() {
        // Shows the books of the lecture id passed in the launch parameter.
        LectureBookView lectureBookView = new LectureBookView(this, presenter.parameter.lectureId, this);
        String m = ResourceUtils.getString(R.string.title_show_lecturebooks_skjc);
        addTabPage(createTab(m), m, lectureBookView);
    }

    @Override
    public void addHomeworkSheetTab() {
        // The homework sheet page receives selectContainer as it stands when this tab is built.
        PaperTabPage sheetStack = new PaperTabPage(this, this, this, selectContainer);
        String m = ResourceUtils.getString(R.string.button_hmqsxl);
        addTabPage(createTab(m), m, sheetStack);
    }

    @Override
    public void addSelectTab() {
        selectContainer = new ViewStack(this);

        // The use type comes from what the listener creator builds: a SelectContent gives course,
        // anything else gives workcell. A teach-flow launch then overrides either with
        // offlineclasses.
        eUseType type = ((iActivityListenerCreator) getIntent().getSerializableExtra("kActivityLisstenerCreator"))
                .create(activityContext) instanceof SelectContent ? eUseType.course : eUseType.workcell;

        if (presenter.parameter.fromTeachFlow){
            type = eUseType.offlineclasses;
        }

        // Closing this view refreshes selectContainer itself, and filter changes are reported to
        // onFilterChanged.
        ContentItem adapter = new SelectMediaView(this, type , this, this, selectContainer, new CloseListener() {
            @Override
            public void onClose() {
                getSelectContainer(SelectBookActivity_H.this).refresh();
            }
        },presenter.parameter.fromTeachFlow, this::onFilterChanged, false);
        selectContainer.push(adapter);

        String m = ResourceUtils.getString(R.string.button_zjsy);
        addTabPage(createTab(m), m, selectContainer);
    }

    private void onFilterChanged(boolean canFilterByOffLineSetting) {
        // When the content cannot be filtered by the offline setting, the picker moves to the tab
        // at index 1.
        if (!canFilterByOffLineSetting) {
            setCurrentTab(1);
        }
    }

    @Override
    public void addDubbingTab() {
        DubbingView dubbingContainer = new DubbingView(this, this);

        View head = tabFactory.inflate(this, AppConfig.settings.language == eLan.ch ? R.layout.container_category_manage : R.layout.container_category_manage_small);
        TabItem item = new HeaderTabItem(head);
        ImageView arrow = head.findViewById(R.id.category_manage_arrow);
        // Kept so setupTabListener can recolour it; a layout without the arrow leaves the field
        // null.
        this.dubbingArrow = arrow;
        if (arrow != null){
            // The initial arrow is white when the caller marked dubbing as present and black
            // otherwise.
            arrow.setImageDrawable(ResourceUtils.getDrawable(presenter.parameter.hasDubbing? R.drawable.ls_sort_right_white_arrows : R.drawable.ls_sort_right_black_arrows));
        }
        ViewStyler.style(item.button);
        item.button.setTag(arrow);

        String sw = ResourceUtils.getString(R.string.button_sppy);
        addTabPage(item, sw, dubbingContainer);
        item.button.setOnTouchListener(dubbingContainer.createTouchListener());
    }

    @Override
    public void addExpandMaterialTabs(boolean schoolOnly) {
        // Subassemblies from every expand-material area (manage, teacher and student) are merged.
        // With schoolOnly set, only those whose source type is custom are kept.
        List<SubassemblyBean> expandMaterial = new ArrayList<>();

        AreasModel areaModel = null;
        if (AppConfig.account.pageConfig.template.areas != null){
            for (AreasModel areasModel : AppConfig.account.pageConfig.template.areas){
                if (areasModel.areaType == eAreaType.manage_expandMaterial || areasModel.areaType == eAreaType.tea_expandMaterial
                || areasModel.areaType == eAreaType.stu_expandMaterial){
                    if (areasModel.subassemblys != null){
                        if (!schoolOnly){
                            expandMaterial.addAll(areasModel.subassemblys);
                        }else {
                            for (SubassemblyBean bean : areasModel.subassemblys){
                                if (bean.sourceType == eSourceType.custom){
                                    expandMaterial.add(bean);
                                }
                            }
                        }
                    }
                    // The last matching area is remembered even when it has no subassemblies; its
                    // name titles the tab.
                    areaModel = areasModel;
                }
            }
        }

        // A non-empty list means at least one area matched, so areaModel is set by the time its
        // name is read below.
        if (expandMaterial.size() == 0){
            return;
        }

        View head = tabFactory.inflate(this,
                AppConfig.settings.language == eLan.ch ? R.layout.container_category_manage : R.layout.container_category_manage_small);
        expandMaterialArrow = head.findViewById(R.id.category_manage_arrow);
        if (expandMaterialArrow != null){
            expandMaterialArrow.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ls_sort_right_black_arrows));
        }
        expandMaterialName = areaModel.getName();
        TabItem item = new HeaderTabItem(head);

        ViewStyler.style(item.button);
        item.button.setTag(expandMaterialArrow);

        expandMaterialContainer = new ViewStack(this);
        addTabPage(item, areaModel.getName(), expandMaterialContainer);


        Serializable serializable = getIntent().getSerializableExtra("kActivityLisstenerCreator");
        // Amuse-learn modules are hidden when the caller is adding lessons to a playlist.
        boolean hideAmuseLearn = (serializable instanceof SelectLessonsAddToPlayerlist.Parameter);

        SelectBookCreateHomework.Parameter creatorHomework = null;
        if (serializable instanceof SelectBookCreateHomework.Parameter){
            creatorHomework = (SelectBookCreateHomework.Parameter)getIntent().getSerializableExtra("kActivityLisstenerCreator");
        }

        // Attainment modules stay visible unless the caller is creating a record or exam homework
        // task.
        boolean hasAttainment = true;
        if (creatorHomework != null){
            if (eTaskType.record == creatorHomework.taskType || eTaskType.exam == creatorHomework.taskType){
                hasAttainment = false;
            }
        }

        // The filtered list drops link, newLink and book modules as well as the Oxford reading
        // course. For example, five modules made of one link, one amuse-learn, one attainment and
        // two others give three or four entries, depending on the two flags above.
        List<SubassemblyBean> expandMaterialList = new ArrayList<>();
        for (SubassemblyBean bean : expandMaterial){
            if ((bean.moduleApplyType != eApplyType.link && bean.moduleApplyType != eApplyType.newLink && bean.moduleApplyType != eApplyType.book) && bean.getModuleActionType() != eMainItemActionType.oxfordInterestingReadingCourse) {
                if (bean.getModuleActionType() == eMainItemActionType.amuseLearn){
                    if (!hideAmuseLearn){
                       expandMaterialList.add(bean);
                    }
                }else if (bean.getModuleActionType() == eMainItemActionType.attainment){
                    if (hasAttainment){
                        expandMaterialList.add(bean);
                    }
                }else {
                    expandMaterialList.add(bean);
                }
            }
        }

        // The filtered list only decides whether the fragment is built; the fragment receives the
        // unfiltered list together with the two flags. When every entry is dropped, the tab stays
        // with an empty stack and no touch listener.
        if (expandMaterialList.size() > 0) {
            ReadListFragment fragment = new ReadListFragment(expandMaterial, false, presenter.parameter.eFrom, this, this, this,
                    selectContainer, bookListener);
            fragment.setAmuseLearnHidden(hideAmuseLearn);
            fragment.setAttainmentVisible(hasAttainment);
            expandMaterialContainer.push(fragment);

            item.button.setOnTouchListener(fragment.getTouchListener());
        }
    }

    @Override
    public void addSeriesCoursesTab() {
        View head = tabFactory.inflate(this,
                AppConfig.settings.language == eLan.ch ? R.layout.container_category_manage : R.layout.container_category_manage_small);
        HeaderTabItem item = new HeaderTabItem(head);
        seriesArrow = head.findViewById(R.id.category_manage_arrow);

        ViewStyler.style(item.button);
        item.button.setTag(seriesArrow);

        // The title also serves setupTabListener as the key for the series arrow.
        seriesTitle = ActionTypeNames.getName(eMainItemActionType.seriesCourses);
        seriesContainer = new ViewStack(this);
        addTabPage(item, seriesTitle, seriesContainer);

        loadSeriesCategories(item);
    }

    private void loadSeriesCategories(HeaderTabItem item) {
        showLoading();
        // Requested with zero paging values and no filter, the same style as the category
        // requests.
        CommonServices.courseService.getSeries( 0, 0, null, (resp, ex)-> {
            this.onSeriesLoaded(item, resp, ex);
        });

    }

    private void onSeriesLoaded(HeaderTabItem item, SeriesResponse resp, Exception ex) {
        hideLoading();
        if (ResponseChecker.check(getHostContext(), resp, ex, ResourceUtils.getString(R.string.message_tst_hqfl)) && hostActivity != null) {
            // A missing or empty series list shows the empty view under the series name, just as a
            // failed request does.
            if (resp.series != null && !resp.series.isEmpty()) {
                Intent intent = getIntent();
                Serializable serializable = intent.getSerializableExtra("kActivityLisstenerCreator");
                SeriesMasterView seriesMasterView = new SeriesMasterView(getHostContext(), "", "", true, null, this, (iActivityListenerCreator) serializable);

                seriesContainer.push(seriesMasterView);
                item.button.setOnTouchListener(seriesMasterView.createTouchListener());
            }else {
                addEmptyView(seriesContainer, ActionTypeNames.getName(eMainItemActionType.seriesCourses));
            }
        }else {
            addEmptyView(seriesContainer, ActionTypeNames.getName(eMainItemActionType.seriesCourses));
        }
    }

    @Override
    public void addBigCatTab2() {
        // Receives selectContainer as it stands when this tab is built.
        BigCatView bigCatView = new BigCatView(this, this, this, selectContainer);
        String large = ResourceUtils.getString(R.string.title_big_cat);
        addTabPage(createTab(large), large, bigCatView);
    }

    @Override
    public void addSchoolStoreTab() {
        schoolStoreContainer = new ViewStack(getHostContext());
        // The store page owns the stack so it can push the chosen book's detail pages.
        BookPaperSelectFragment subview = new BookPaperSelectFragment(getHostContext(), this, schoolStoreContainer);
        schoolStoreContainer.push(subview);
        String qb = ResourceUtils.getString(R.string.title_school_courseware_store);
        addTabPage(createTab(qb), qb, schoolStoreContainer);
    }

    @Override
    public void addCoursewareTab() {
        Intent intent = getIntent();
        Serializable serializable = intent.getSerializableExtra("kActivityLisstenerCreator");
        CourseProvider examProvider = null;
        LessonProvider bookProvider = null;
        // The created object may implement both provider interfaces, in which case both are set. A
        // missing creator leaves both null and the page still opens.
        if (serializable != null) {
            Object obj = ((iActivityListenerCreator) serializable).create(activityContext);
            if (obj instanceof LessonProvider) {
                bookProvider = (LessonProvider) obj;
            }
            if (obj instanceof CourseProvider) {
                examProvider = (CourseProvider) obj;
            }
        }

        // The tab is added only when subject or general courseware is configured; otherwise
        // coursewareContainer stays null.
        if (AppConfig.courseWare.hasSubjectCourseWare() || AppConfig.courseWare.hasGeneralCourseWare()) {

            coursewareContainer = new ViewStack(getHostContext());
            final PaperSelectView subview = new PaperSelectView(getHostContext(), false, false, examProvider, bookProvider, coursewareContainer);
            coursewareContainer.push(subview);
            String qb = ResourceUtils.getString(R.string.description_creation_courseware);
            addTabPage(createTab(qb), qb, coursewareContainer);
        }

    }

    @Override
    public void addLiveTab() {
        LiveContentTabView tabView = new LiveContentTabView(this, this);
        String qb = ResourceUtils.getString(R.string.title_living_zbkj);
        addTabPage(createTab(qb), qb, tabView);
    }

    @Override
    public void addUgcTab(int second) {
        ugcContainer = new ViewStack(this);

        // Builds the UGC page and its stack but adds no tab; addNamedUgcTab attaches the stack
        // under a caller-chosen title.
        ContentItem adapter = new SelectMediaView(this, eMyMediaQueryType.ugc, true, second, this, this, ugcContainer,
                presenter.sourceInfo, this::refreshGroupContainer);
        ugcContainer.push(adapter);
    }

    @Override
    public void addNamedUgcTab(String title) {
        addTabPage(createTab(title), title, ugcContainer);
    }

    @Override
    public void addCustomTab(String title, ContentItem adapter) {
        addTabPage(createTab(title), title, adapter);
    }

    @Override
    public void addModuleTab(CustomConfigResponse.ModulesBean module) {
        // The paid-book type is derived from the module's action type so the view can load the
        // matching catalogue.
        ModuleView moduleView = new ModuleView(hostActivity, this, true, module.moduleId, module.moduleName, PaidBookTypeConstant.getPaidBookType(module.moduleActionType));
        String m = module.moduleName;
        addTabPage(createTab(m), m, moduleView);
    }

    @Override
    public void addShareTab(final String folder) {
        // A two-page flow: the share list is opened on the given folder, and choosing a folder or
        // courseware group shows the entry page over it.
        final ShareListView memberList = new ShareListView(this, this,true, (iActivityListenerCreator) getIntent().getSerializableExtra("kActivityLisstenerCreator"));
        memberList.setFolder(folder);

        final DataRangeUtils sharEntry = new DataRangeUtils(this, this, false);
        memberList.setShareCallback(new ShareSelectFilter() {
            @Override
            public boolean accept(SShare share, ShareSource source, FinishCallback finish) {
                // The entry page is shown for any chosen share; only folders and courseware groups
                // load content into it.
                showChildPage(sharEntry);
                memberList.getView().setVisibility(View.GONE);
                sharEntry.setPanelVisibility(View.VISIBLE);

                if (share.isFolder()) {
                    sharEntry.setFolder(share.mediaId);
                }else if (share.isCoursewareGroup()) {
                    sharEntry.setCoursewareGroup(share.mediaId);
                }
                return false;
            }
        });
        sharEntry.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                memberList.getView().setVisibility(View.VISIBLE);
                sharEntry.setPanelVisibility(View.GONE);
            }
        });
        String m = ResourceUtils.getString(R.string.button_bjnr);
        TabItem tab = createTab(m);
        attachListener(tab.button, sharEntry);
        addTabPageWithButton(tab.button, m, memberList);
    }

    @Override
    public void addKeywordTab(String keyword) {
        // Like addGroupTab but with no group list: the share list is the root page and is filtered
        // by the keyword, so no group has to be chosen first.
        final GroupShareListView groupList = new GroupShareListView(this, this, true, presenter.extraInfo);
        groupList.keyword = keyword;
        groupList.setExamVisible(presenter.parameter.hasExaminationPaper);
        final ShareMemberListView memberList = new ShareMemberListView(this, this);

        groupList.setShareListener(new ShareSelectFilter() {
            @Override
            public boolean accept(SShare share, ShareSource source, FinishCallback finish) {
                showChildPage(memberList);
                memberList.setShareSource(source);
                if (share.isFolder()) {
                    memberList.openFolder(share.mediaId);
                }else if (share.isCoursewareGroup()) {
                    memberList.openCoursewareGroup(share.mediaId);
                }
                // Folder mode is set after the folder is opened, the reverse of the order used in
                // addGroupTab.
                memberList.setFolderMode(true);
                memberList.setPanelVisibility(View.VISIBLE);
                groupList.getView().setVisibility(View.GONE);
                return false;
            }
        });
        memberList.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                groupList.setPanelVisibility(View.VISIBLE);
                memberList.getView().setVisibility(View.GONE);
            }
        });


        String m = ResourceUtils.getString(R.string.button_bjnr);
        TabItem tab = createTab(m);
        attachListener(tab.button, memberList);
        addTabPageWithButton(tab.button, m, groupList);
    }

    @Override
    public void refreshAllTab() {
        // A no-op when addAllBooksTab never ran.
        if (allBooksContainer != null) {
            allBooksContainer.refresh();
        }
    }

    private void refreshGroupContainer() {
        // Used as the UGC page's refresh callback, so it always refreshes the stack that addUgcTab
        // created.
        ugcContainer.refresh();
    }

    private static void refreshContainer(ViewStack containerList) {
        containerList.refresh();
    }

    @Override
    public void setCurrentTab(int index) {
        // Exposed through the view contract so the presenter layer and onFilterChanged can switch
        // tabs.
        selectTab(index);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void addExamPaperLibraryTab() {
        View head = tabFactory.inflate(this, AppConfig.settings.language == eLan.ch ? R.layout.container_category_manage : R.layout.container_category_manage_small);
        // The exam library tab is collapsible, and no arrow is kept for it, so setupTabListener
        // never recolours it.
        TabItem item = new HeaderTabItem(head);
        ((HeaderTabItem) item).setCollapsible(true);

        ExamPaperLibraryView library = new ExamPaperLibraryView(getHostContext(), this);
        String m = ResourceUtils.getString(R.string.description_exampaper_library);
        addTabPage(item, m, library);
        item.button.setOnTouchListener(library.createTouchListener());
    }

    @Override
    public ContentItem createFavoritesAdapter() {
        // Favorites use the shared media list with query type favorites and starting value 0.
        return new MediaListFragment(this, eMyMediaQueryType.favorites, true, 0, this, this);
    }

    @Override
    public void setupTabListener() {
        // Tabs are recognised by their button text, checked in a fixed order: sync, hulala or
        // champion first, then read area, dubbing, a BookListFragment page, expand material and
        // series. A tab whose text matches none of these keeps its arrow unchanged.
        getListHost().setItemClickListener(new ItemListHost.ItemClickListener() {
            @Override
            public void onItemSelected(View view, ContentItem child) {
                // Only Button tab heads carry text to compare; any other view is ignored.
                if (view instanceof Button) {
                    String title = ((Button) view).getText().toString();

                    if (ResourceUtils.getString(getSyncTitleResOf(SelectBookActivity_H.this)).equals(title) || ResourceUtils.getString(R.string.button_hulala_content).equals(title)
                            || ResourceUtils.getString(R.string.button_champion_book).equals(title)){

                        updateArrowById(SelectBookActivity_H.this, syncArrow, true);
                    }else if (ResourceUtils.getString(R.string.button_ydq).equals(title)){
                        // Matches only while the read-area tab keeps the default button_ydq title;
                        // when addReadAreaTab takes the title from the area model, this branch is
                        // skipped and that arrow keeps its colour.
                        updateArrowById(SelectBookActivity_H.this, readAreaArrow, true);
                    }else if (ResourceUtils.getString(R.string.button_sppy).equals(title)){
                        updateArrowById(SelectBookActivity_H.this, dubbingArrow, true);
                    }else if (child instanceof com.quanevan.tyty.inst.ui.books.BookListFragment){
                        // Book list pages supply their own header image, so any tab whose page is
                        // a BookListFragment is handled without a stored field.
                        updateArrowById(SelectBookActivity_H.this, ((com.quanevan.tyty.inst.ui.books.BookListFragment) child).getHeaderImage(), true);
                    }else if (expandMaterialName != null && title.equals(expandMaterialName)){
                        updateArrowById(SelectBookActivity_H.this, expandMaterialArrow, true);
                    }else if (seriesTitle != null && title.equals(seriesTitle)){
                        updateArrowById(SelectBookActivity_H.this, seriesArrow, true);
                    }
                }
            }

            @Override
            public void onItemUnselected(View view, ContentItem child) {

                if (view instanceof Button) {
                    // Mirrors the selection handler, passing false so each arrow returns to black.
                    String title = ((Button) view).getText().toString();

                    if (ResourceUtils.getString(getSyncTitleResOf(SelectBookActivity_H.this)).equals(title) || ResourceUtils.getString(R.string.button_hulala_content).equals(title)
                            || ResourceUtils.getString(R.string.button_champion_book).equals(title)){
                        updateArrowById(SelectBookActivity_H.this, syncArrow, false);
                    }else if (ResourceUtils.getString(R.string.button_ydq).equals(title)){
                        updateArrowById(SelectBookActivity_H.this, readAreaArrow, false);
                    }else if (ResourceUtils.getString(R.string.button_sppy).equals(title)){
                        updateArrowById(SelectBookActivity_H.this, dubbingArrow, false);
                    }else if (child instanceof com.quanevan.tyty.inst.ui.books.BookListFragment){
                        updateArrowById(SelectBookActivity_H.this, ((com.quanevan.tyty.inst.ui.books.BookListFragment) child).getHeaderImage(), false);
                    }else if (expandMaterialName != null && title.equals(expandMaterialName)){
                        updateArrowById(SelectBookActivity_H.this, expandMaterialArrow, false);
                    }else if (seriesTitle != null && title.equals(seriesTitle)){
                        updateArrowById(SelectBookActivity_H.this, seriesArrow, false);
                    }
                }

            }
        });
    }

    /**
     * The static helpers give the anonymous listeners plain access to members of the outer
     * activity.
     */
    private static int getSyncTitleResOf(SelectBookActivity_H activity) {
        return activity.getSyncTitleRes();
    }

    private static void updateArrowById(SelectBookActivity_H activity, ImageView image, boolean hasRes) {
        activity.updateArrowIcon(image, hasRes);
    }

    private static ViewStack getSelectContainer(SelectBookActivity_H activity) {
        return activity.selectContainer;
    }

    /**
     * White marks a selected tab and black an unselected one; a null arrow, from a tab never built
     * or a layout without one, is skipped.
     */
    private void updateArrowIcon(ImageView arrow, boolean hasRes){
        if (arrow != null){
            arrow.setImageDrawable(ResourceUtils.getDrawable(hasRes ? R.drawable.ls_sort_right_white_arrows : R.drawable.ls_sort_right_black_arrows));
        }
    }

    private TabItem createTab(String title) {
        // With the Chinese language the default tab is created without the title; other languages
        // get a tab that shows the title.
        return AppConfig.settings.language == eLan.ch ? tabFactory.createDefaultTab(this) : tabFactory.createTitledTab(this, title);
    }

    @Override
    protected SelectBookPresenter createPresenter() {
        return new SelectBookPresenter();
    }

    @Override
    public ContentItem createContentAdapter() {
        // Both providers are reset first so values from an earlier call do not survive when the
        // newly created object implements only one interface, or neither.
        courseListener = null;
        bookListener = null;
        Object obj = ((iActivityListenerCreator) getIntent().getSerializableExtra("kActivityLisstenerCreator"))
                .create(getActivityContext());
        if (obj instanceof CourseProvider) {
            courseListener = (CourseProvider) obj;
        }
        if (obj instanceof LessonProvider) {
            bookListener = (LessonProvider) obj;
        }
        return new BookContentView(getHostContext(), courseListener, bookListener);
    }

    private int getSyncTitleRes() {
        // The feature flag picks the sync-learning title, and both addSyncTab and setupTabListener
        // read it through here, so they always agree.
        return AppConfig.features.isSyncEnabled() ? R.string.synchronous_learning : R.string.button_tbxjc;
    }

    /**
     * Returns whether the exam type was requested. On a tablet the exam view is removed from
     * layout; on a phone it is only hidden and keeps its space. A null view is skipped.
     */
    public static boolean applyExamVisibility(eShowSelectType showSelectType, View examBook) {
        boolean exam = showSelectType == eShowSelectType.eExam;
        if (exam) {
            if (examBook != null) {
                examBook.setVisibility(AppConfig.isTablet() ? View.GONE : View.INVISIBLE);
            }
        }
        return exam;
    }

    /**
     * Returns whether the video type was requested, hiding the dubbing tab without freeing its
     * space.
     */
    public static boolean applyVideoVisibility(eShowSelectType showSelectType, View dubbingTab) {
        boolean video = showSelectType == eShowSelectType.eVideo;
        if (video) {
            if (dubbingTab != null) {
                dubbingTab.setVisibility(View.INVISIBLE);
            }
        }
        return video;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Reached when a reorder-to-front launch reuses this instance. The session is rebound to
        // it, the flag is raised and event code 156 is posted with no payload.
        super.onNewIntent(intent);
        LSLogUtils.d("SelectBookActivity_H", "SelectBookActivity_H onNewIntent");
        AppConfig.session.manager.bind(this);
        isNewIntent = true;
        AppConfig.app.eventBus.post(156, null);
        // A recorded class name brings that activity back in front of this one; a class that
        // cannot be loaded or started is only printed.
        if (!TextUtils.isEmpty(pendingActivityClassName)) {
            try {
                Intent i = new Intent(this, Class.forName(pendingActivityClassName));
                i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(i);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onLeaveState() {
        // The current activity is taken from the tracker before the base class leaves the state.
        AppConfig.setCurrentActivity(ActivityTracker.current());
        super.onLeaveState();
    }

    @Override
    protected void onDestroy() {
        // The static state is cleared only after the base destroy has run. This drops every
        // registered listener, including entries added by other launchers, so a later launch
        // starts with an empty map and default flags.
        AppConfig.setCurrentActivity(ActivityTracker.current());
        super.onDestroy();
        activityListeners.clear();

        pendingActivityClassName = null;
        isPendingRefresh = false;
        isNewIntent = false;
        needRefresh = false;
    }


    @Override
    public void finish() {
        // Sets the tracked current activity before finishing, the same step taken on leaving and
        // on destroy.
        AppConfig.setCurrentActivity(ActivityTracker.current());
        super.finish();
    }
}
