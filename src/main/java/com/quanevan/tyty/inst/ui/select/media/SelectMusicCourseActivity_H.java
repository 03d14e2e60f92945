/*
 * Builds a tabbed picker for choosing course content to return to the caller. After onCreate,
 * initData hands the launch intent to the presenter, and the presenter's callbacks (the add*Tab
 * and show* methods) each build a header and a page and register them with addTabPage. Most pages
 * are ViewStacks, so a tab can drill into nested views and come back out. Tabs that load data
 * asynchronously push a NoDataView instead when the request fails, the host is gone, or the result
 * is empty. Arrow images on the recent and expand headers change with selection, and host event 50
 * ends the activity with RESULT_OK.
 */
package com.quanevan.tyty.inst.ui.select.media;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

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
import com.quanevan.service.common.ResponseCallback;
import com.quanevan.service.social.model.CategoriesResponse;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.common.tools.ActionTypeNames;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.books.BookListFragment;
import com.quanevan.tyty.inst.ui.books.NoDataView;
import com.quanevan.tyty.inst.ui.group.content.MusicCourseGroupTabSubview;
import com.quanevan.tyty.inst.ui.group.list.ClassListMultiTabPage;
import com.quanevan.tyty.inst.ui.select.group.GroupSelectHelper;
import com.quanevan.tyty.inst.ui.select.group.GroupSelectListener;
import com.quanevan.tyty.inst.ui.select.media.iPresenter.SelectMusicCoursePresenter;
import com.quanevan.tyty.inst.ui.select.media.subview.LiveContentTabView;
import com.quanevan.tyty.inst.ui.select.user.UserGroupList;

import contract.SelectMusicCourseView;

import java.util.List;

import app.garvatia.CategoryReadFragment;
import app.garvatia.LectureBookView;
import app.garvatia.ReadListFragment;
import bookviews.SeriesMasterView;
import bookviews.TeacherShareView;

import tabs.HeaderTabItem;

import viewstack.ViewStack;

import viewstack.ItemListHost;

import viewstack.ContentItem;

import style.ViewStyler;

import toast.ToastUtils;

import resource.ResourceUtils;

import listeners.CloseListener;

import selection.LessonProvider;
import selection.CourseProvider;

import event.ActionListener;

public class SelectMusicCourseActivity_H extends SelectContentActivity_H<SelectMusicCourseView, SelectMusicCoursePresenter> implements SelectMusicCourseView, CloseListener {


    /**
     * One view stack per tab. Each is created inside its own add*Tab method and stays null until
     * then, so anything that pushes onto a stack (showClassGroup and showClassList on mainStock,
     * for example) must run after that tab was added.
     */
    private ViewStack mainStock,groupStock, shareStock, recentStock, seriesStock, expandStock;
    private final CourseProvider placeholder = null;

    /**
     * Set by addRecentTab and read by the header click listener. setArrowImage skips it while it
     * is null.
     */
    private ImageView recentArrow;
    private ImageView expandArrow;
    /**
     * Holds the expand tab's header text, which the click listener matches against the button
     * text. It stays null when addExpandTab finds no expand area, and the listener checks for
     * that.
     */
    private String expandTitle;

    @Override
    public boolean handleBackPressed() {
        // The presenter decides whether back is consumed, for example by popping a nested view
        // first; its boolean is returned unchanged.
        return presenter.handleBack();
    }

    private void loadSeries(final HeaderTabItem series) {
        showLoading();
        // The loading indicator is hidden first in the callback, so it closes on every path,
        // including failure and an empty result.
        CommonServices.offlineCourseService.getSeries(0, 0, null, (t, ex) -> {
            hideLoading();
            // check runs first, so its failure message is shown before the hostActivity test. A
            // null host means the page was torn down before the response arrived, and then only
            // the empty page is pushed.
            if (!ResponseChecker.check(getHostActivity(), t, ex, ResourceUtils.getString(R.string.message_tst_hqfl)) || hostActivity == null) {
                showEmptyPage(seriesStock, ActionTypeNames.getName(eMainItemActionType.seriesCourses));
                return;
            }

            if (t.series == null || t.series.isEmpty()) {
                showEmptyPage(seriesStock, ActionTypeNames.getName(eMainItemActionType.seriesCourses));
                return;
            }

            // Uses the same extra key that start writes the creator under, so both spellings must
            // stay identical.
            iActivityListenerCreator activityListenerCreator = (iActivityListenerCreator) getIntent().getSerializableExtra("kActivityLisstenerCreator");
            SeriesMasterView seriesListFragmen = new SeriesMasterView(getHostActivity(), "", "", true, null, this, activityListenerCreator);
            seriesStock.push(seriesListFragmen);
            // Binds the series view's touch listener to the tab header button, so touches on the
            // header reach the series view and not just the tab switcher.
            series.button.setOnTouchListener(seriesListFragmen.createTouchListener());
        });
    }

    /**
     * Every empty page uses the given message as its text and one fixed header string, whichever
     * tab it is for.
     */
    private void showEmptyPage(ViewStack stock, String message) {
        stock.push(new NoDataView(getHostActivity(), message, ResourceUtils.getString(R.string.nodata_message_header_no_content_teacher_share)));
    }

    /**
     * Packs the listener creator, the flag and the presenter parameter into the intent under the
     * keys this class and its presenter read back. The result comes back through
     * activityResultListener.
     */
    public static void start(BaseActivity activity, boolean isfromAddjc, iActivityListenerCreator activityListenerCreator, SelectMusicCoursePresenter.Parameter parameter, ActivityResults.ActivityResultListener activityResultListener) {
        Intent intent = new Intent(activity.getActivity(), SelectMusicCourseActivity_H.class);
        intent.putExtra("kActivityLisstenerCreator", activityListenerCreator);
        intent.putExtra("isfromAddjc", isfromAddjc);
        intent.putExtra("showKey", parameter);
        activity.startForResult(intent, activityResultListener);
    }


    @Override
    public void addMainTab(String mateName) {
        // mainStock must exist before showClassGroup or showClassList push onto it, so this tab
        // has to be added first.
        mainStock = new ViewStack(this);
        addTabPage(tabFactory.createDefaultTab(getHostActivity()), mateName, mainStock);
    }

    @Override
    public void addLiveTab() {
        LiveContentTabView mLiveContentTabView = new LiveContentTabView(this, this);

        addTabPage(tabFactory.createDefaultTab(this), ResourceUtils.getString(R.string.title_living_zbkj), mLiveContentTabView);
    }

    @Override
    public void addSeriesTab() {
        // The full layout is used when the language is Chinese and the small layout otherwise. The
        // expand and module tabs choose the same way.
        View view = tabFactory.inflate(this,
                AppConfig.settings.language == eLan.ch ? R.layout.container_category_manage : R.layout.container_category_manage_small);
        HeaderTabItem series = new HeaderTabItem(view);

        ImageView arrow = (ImageView) view.findViewById(R.id.category_manage_arrow);

        ViewStyler.style(series.button);
        // The arrow view is stored as the tab's tag so it stays reachable from the button.
        series.button.setTag(arrow);
        seriesStock = new ViewStack(this);
        addTabPage(series,
                ActionTypeNames.getName(eMainItemActionType.seriesCourses),
                seriesStock);
        // Runs only after seriesStock exists and the tab is registered, because the asynchronous
        // callback pushes onto that stack and binds the header button.
        loadSeries(series);
    }

    @Override
    public void addExpandTab(final LessonProvider mSelectLessonListener) {
        // Scans the page template for an expand-material area of the manage, teacher or student
        // type.
        final List<AreasModel> areas = AppConfig.account.pageConfig.template.areas;

        List<SubassemblyBean> expandsubs = null;
        AreasModel expandAreaModel = null;
        if (areas != null) {
            // The loop does not stop at the first match, so the last matching area wins. With
            // areas [tea_expandMaterial A, stu_expandMaterial B], B's name and subassemblies are
            // used.
            for (AreasModel areasModel : areas) {
                if (areasModel.areaType == eAreaType.manage_expandMaterial ||
                        areasModel.areaType == eAreaType.tea_expandMaterial
                        || areasModel.areaType == eAreaType.stu_expandMaterial) {
                    expandsubs = areasModel.subassemblys;
                    expandAreaModel = areasModel;
                }
            }
        }

        // With no matching area, no tab is added and expandArrow and expandTitle stay null, so the
        // click listener never flips an expand arrow.
        if (expandAreaModel == null) {
            return;
        }

        View view = tabFactory.inflate(this,
                AppConfig.settings.language == eLan.ch ? R.layout.container_category_manage : R.layout.container_category_manage_small);

        expandArrow = (ImageView) view.findViewById(R.id.category_manage_arrow);
        if (expandArrow != null) {
            expandArrow.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ls_sort_right_black_arrows));
        }
        expandTitle = expandAreaModel.getName();

        HeaderTabItem tabItem = new HeaderTabItem(view);

        ViewStyler.style(tabItem.button);
        tabItem.button.setTag(expandArrow);
        expandStock = new ViewStack(this);
        addTabPage(tabItem,
                expandAreaModel.getName(),
                expandStock);
        // A matching area with no subassemblies still gets its tab, but it shows an empty page.
        if (expandsubs == null || expandsubs.size() == 0) {
            showExpandEmpty();
            return;
        }
        // recentStock is passed as it is at this moment, so it is null unless addRecentTab ran
        // before this tab.
        final ReadListFragment mNormalReadListFragment = new ReadListFragment(expandsubs, true, ((SelectMusicCoursePresenter) presenter).mParameter.eFrom, this, this, this, recentStock, mSelectLessonListener);

        expandStock.push(mNormalReadListFragment);
        tabItem.button.setOnTouchListener(mNormalReadListFragment.getTouchListener());

    }

    @Override
    public void addModuleTab(CustomConfigResponse.ModulesBean module) {
        View view = tabFactory.inflate(this,
                AppConfig.settings.language == eLan.ch ? R.layout.container_category_manage : R.layout.container_category_manage_small);

        // The book list is registered directly as the tab page, with no view stack, so this tab
        // cannot drill into nested views the way stacked tabs can.
        final BookListFragment bookListFragment = new BookListFragment(hostActivity, this, true,module.moduleId);
        HeaderTabItem tabItem = new HeaderTabItem(view);

        ImageView bookArrow = (ImageView) view.findViewById(R.id.category_manage_arrow);
        if (bookArrow != null) {
            bookArrow.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ls_sort_right_black_arrows));
        }

        ViewStyler.style(tabItem.button);
        tabItem.button.setTag(bookArrow);
        addTabPage(tabItem, module.moduleName, bookListFragment);

        // The touch listener is bound after addTabPage, the same order the other custom-header
        // tabs use.
        tabItem.button.setOnTouchListener(bookListFragment.getTouchListener());
    }

    @Override
    public void showClassGroup(SGroupInfo group, SelectMusicCoursePresenter.Parameter parameter, LessonProvider mSelectLessonListener) {
        // Opens a class group as a nested view on mainStock. Unlike the group chosen in
        // showClassList, it does not set mShowStockBackBtn.
        MusicCourseGroupTabSubview.Parameter mParameter = new MusicCourseGroupTabSubview.Parameter();
        mParameter.mClassGroupInfo = group;
        mParameter.mSubviewStock = mainStock;
        mParameter.mCanAddFolder = parameter.mCanAddFolder;
        mParameter.mSelectLessonListener = mSelectLessonListener;
        mParameter.mIsShowClassData=true;
        mParameter.mShowMusicTab=parameter.isShowClassMusic;
        mParameter.mShowCourseTab=parameter.isShowClassCourse;
        mParameter.eFrom=parameter.eFrom;
        MusicCourseGroupTabSubview groupTabSubview = new MusicCourseGroupTabSubview(this, mParameter);
        mainStock.push(groupTabSubview);
    }

    @Override
    public void addGroupTab(MusicCourseGroupTabSubview.Parameter parameter, String title) {
        // The chained assignment creates groupStock and hands it to the subview, so the subview's
        // own drill-downs push onto this tab's stack.
        parameter.mSubviewStock =  groupStock= new ViewStack(this);
        MusicCourseGroupTabSubview mSeminarSubview = new MusicCourseGroupTabSubview(this, parameter);
        groupStock.push(mSeminarSubview);

        addTabPage(tabFactory.createDefaultTab(getHostActivity()), title, groupStock);
    }

    @Override
    public void addSelectableModuleTab(CustomConfigResponse.ModulesBean mModulesBean, LessonProvider mSelectLessonListener) {
        View view = tabFactory.inflate(this,
                AppConfig.settings.language == eLan.ch ? R.layout.container_category_manage : R.layout.container_category_manage_small);

        // Differs from addModuleTab by also passing the presenter's eFrom value and the lesson
        // listener, so books can be selected from this tab.
        final BookListFragment bookListFragment = new BookListFragment(hostActivity, this, true, mModulesBean.moduleId, ((SelectMusicCoursePresenter) presenter).mParameter.eFrom, mSelectLessonListener);
        HeaderTabItem tabItem = new HeaderTabItem(view);

        ImageView bookArrow = (ImageView) view.findViewById(R.id.category_manage_arrow);
        if (bookArrow != null) {
            bookArrow.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ls_sort_right_black_arrows));
        }

        ViewStyler.style(tabItem.button);
        tabItem.button.setTag(bookArrow);
        addTabPage(tabItem, mModulesBean.moduleName, bookListFragment);

        tabItem.button.setOnTouchListener(bookListFragment.getTouchListener());
    }

    @Override
    public void addTeacherShareTab(String groupId, LessonProvider mSelectLessonListener, String title) {
        TeacherShareView listFragment = new TeacherShareView(getHostActivity(), this, true, groupId, mSelectLessonListener, title);
        // The tab title always comes from a fixed resource. The title argument goes to
        // TeacherShareView only.
        addTabPage(tabFactory.createDefaultTab(this), ResourceUtils.getString(R.string.title_teacher_share), listFragment);
    }

    @Override
    public void addShareTab(MusicCourseGroupTabSubview.Parameter parameter, String title) {
        parameter.mSubviewStock = shareStock = new ViewStack(this);
        MusicCourseGroupTabSubview groupTabSubview = new MusicCourseGroupTabSubview(this, parameter);
        // Share mode is set before the push, so the subview is configured before it is placed on
        // the stack.
        groupTabSubview.setShareMode(true);
        shareStock.push(groupTabSubview);
        addTabPage(tabFactory.createDefaultTab(getHostActivity()), title, shareStock);
    }

    @Override
    public void showClassList(final SelectMusicCoursePresenter.Parameter beanParameter, final LessonProvider bookSelectedListener) {
        // Pushes a class list onto mainStock. Choosing a group pushes that group's view on top of
        // it with a back button (mShowStockBackBtn), so popping the stack returns to the list.
        ClassListMultiTabPage classListMultiTabPage = new ClassListMultiTabPage(this);
        classListMultiTabPage.setListener(new GroupSelectListener() {
            @Override
            public void onSelectGroup(SGroupInfo group) {
                MusicCourseGroupTabSubview.Parameter mParameter = new MusicCourseGroupTabSubview.Parameter();
                mParameter.mClassGroupInfo = group;
                mParameter.mSubviewStock = mainStock;
                mParameter.mCanAddFolder = beanParameter.mCanAddFolder;
                mParameter.mSelectLessonListener = bookSelectedListener;
                mParameter.mIsShowClassData = true;
                mParameter.mShowMusicTab = beanParameter.isShowClassMusic;
                mParameter.mShowCourseTab = beanParameter.isShowClassCourse;
                mParameter.mShowStockBackBtn = true;
                mParameter.eFrom = beanParameter.eFrom;
                MusicCourseGroupTabSubview groupTabSubview = new MusicCourseGroupTabSubview(SelectMusicCourseActivity_H.this, mParameter);
                mainStock.push(groupTabSubview);
            }

            @Override
            public void onSelectGroupWithSelectedMembers(SGroupInfo group, UserGroupList selMembers) {
                // The multi-select callbacks are passed to GroupSelectHelper with this listener.
                // The single-list callback below does nothing.
                GroupSelectHelper.handleGroupMembers(this, group, selMembers);
            }

            @Override
            public void onSelectGroupList(List<SGroupInfo> groups) {

            }

            @Override
            public void onSelectGroupList(List<SGroupInfo> manageGroups, List<SGroupInfo> ownGroups, List<SGroupInfo> memberGroups) {
                GroupSelectHelper.handleGroupList(this, manageGroups, ownGroups, memberGroups);
            }
        });
        mainStock.push(classListMultiTabPage);
    }

    @Override
    public void addLectureBookTab(String title) {
        LectureBookView categoryReadFragment = new LectureBookView(this, title, this);
        addTabPage(tabFactory.createDefaultTab(this), ResourceUtils.getString(R.string.title_show_lecturebooks_skjc), categoryReadFragment);
    }

    @Override
    public void addRecentTab(final LessonProvider mSelectLessonListener) {
        // Unlike the other custom headers, this one always uses the full layout whatever the
        // language.
        View view = tabFactory.inflate(this, R.layout.container_category_manage);
        final HeaderTabItem tabItem = new HeaderTabItem(view);

        recentArrow = (ImageView) view.findViewById(R.id.category_manage_arrow);
        if (recentArrow != null) {
            recentArrow.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ls_sort_right_black_arrows));
        }
        ViewStyler.style(tabItem.button);
        tabItem.button.setTag(recentArrow);
        recentStock = new ViewStack(this);
        // This title string is also what the click listener compares against the button text, so
        // renaming it means changing both places.
        addTabPage(tabItem, ResourceUtils.getString(R.string.button_ydq), recentStock);

        ((SelectMusicCoursePresenter) presenter).loadCategories(new ResponseCallback<CategoriesResponse>() {
            @Override
            public void onResponse(CategoriesResponse resp, Exception ex) {
                // The categories are read only when the check passes and the host still exists. A
                // failure or a null or empty list shows the empty page instead of the category
                // reader.
                if (!ResponseChecker.check(getHostActivity(), resp, ex, ResourceUtils.getString(R.string.message_tst_hqfl))
                        || hostActivity == null || resp.categories == null || resp.categories.size() == 0) {
                    showRecentEmpty();
                } else {
                    final CategoryReadFragment mCategoryReadFragment = new CategoryReadFragment(getHostActivity(), SelectMusicCourseActivity_H.this, false, ((SelectMusicCoursePresenter) presenter).mParameter.eFrom, mSelectLessonListener);
                    recentStock.push(mCategoryReadFragment);
                    tabItem.button.setOnTouchListener(mCategoryReadFragment.createTouchListener());
                }


            }
        });


        // Flip the tab arrow when the recent or expand tab is selected or unselected
        getListHost().setItemClickListener(new ItemListHost.ItemClickListener() {
            @Override
            public void onItemSelected(View listItem, ContentItem item) {
                // Only Button headers are matched, and matching is by visible text. The recent
                // title is tested first, so if the expand title ever equalled it, only the recent
                // arrow would change. The listener is installed here, so expand arrows change only
                // when the recent tab was added too.
                if (listItem instanceof Button) {
                    Button btnClick = (Button) listItem;
                    String title = btnClick.getText().toString();
                    if (ResourceUtils.getString(R.string.button_ydq).equals(title)) {
                        setArrowImage(recentArrow, true);
                    } else if (expandTitle != null && expandTitle.equals(title)) {
                        setArrowImage(expandArrow, true);
                    }
                }
            }

            @Override
            public void onItemUnselected(View listItem, ContentItem item) {
                if (listItem instanceof Button) {
                    Button btnClick = (Button) listItem;
                    String title = btnClick.getText().toString();
                    if (ResourceUtils.getString(R.string.button_ydq).equals(title)) {
                        setArrowImage(recentArrow, false);
                    } else if (expandTitle != null && expandTitle.equals(title)) {
                        setArrowImage(expandArrow, false);
                    }
                }
            }
        });
    }

    /**
     * A white arrow marks the selected tab and a black arrow an unselected one. A null arrow, from
     * a layout without one or a tab never added, is ignored.
     */
    private void setArrowImage(ImageView arrow, boolean isHighlight) {
        if (arrow != null) {
            arrow.setImageDrawable(ResourceUtils.getDrawable(isHighlight ? R.drawable.ls_sort_right_white_arrows : R.drawable.ls_sort_right_black_arrows));
        }
    }

    private void showRecentEmpty() {
        showEmptyPage(recentStock, ResourceUtils.getString(R.string.button_ydq));
    }

    private void showExpandEmpty() {
        showEmptyPage(expandStock, ResourceUtils.getString(R.string.title_tzjc));
    }

    @Override
    public void refreshContent() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the host raises event 50, this shows the add-success toast, returns RESULT_OK with
        // an empty intent and finishes. The null check skips all of this once there is no host
        // activity.
        getHostActivity().registerEvent(50, new ActionListener() {
            @Override
            public void onAction(int pos, Object data) {
                if (getHostActivity() != null) {
                    ToastUtils.show(getApplicationContext(), ResourceUtils.getString(R.string.message_tst_add_success));
                    Intent intent = new Intent();

                    getHostActivity().setResult(Activity.RESULT_OK, intent);
                    getHostActivity().finish();
                }
            }
        });
    }

    @Override
    public void initData() {
        // Passes the whole launch intent, including the extras written by start, to the presenter.
        presenter.parseIntent(getIntent());
    }

    @Override
    protected SelectMusicCoursePresenter createPresenter() {
        // The casts to SelectMusicCoursePresenter elsewhere in this class depend on this factory
        // returning that type.
        return new SelectMusicCoursePresenter();
    }

}
