/*
 * Pages through papers (courseware or music scores) from the social service in a pull-to-refresh
 * list or grid and lets the user pick one or several of them. The constructors fix one of three
 * selection modes: a PaperListener, a LessonProvider with an optional CourseProvider, or neither,
 * in which case picks are posted on the event bus. initViews builds the bars and a
 * PagedListAdapter, which draws from loadData, createCellView and bindCell, and routes item clicks
 * to whichever selector is present. selectedPapers is state shared by the click handlers, by
 * bindCell (which draws the selection icons from it) and by the two result paths, finishWithResult
 * and submitSelection. contentName filters every query, and the two search handlers set it and
 * refresh the list.
 */
package app.garvatia;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Toast;

import callback.FinishCallback;
import selection.CourseProvider;
import selection.LessonProvider;
import selectlistener.PaperListener;
import eventbus.EventData;
import cell.ItemClickListener;
import app.navigation.PageNavigator;
import orientation.ResourcePicker;
import adapter.ListCell;
import adapter.PagedListAdapter;
import resource.ResourceUtils;
import app.selection.SelectionListener;
import events.ShareConstants;
import toast.ToastUtils;
import tracking.ClickTracker;
import app.ui.base.PullRefreshFragment;
import bottombar.BottomBinder;
import app.ui.cell.PaperGridCell;
import app.ui.cell.PaperListCell;
import titlebar.TitleBarView;
import app.usage.CategoryTypes;
import util.NameUtils;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.PapersResponse;
import com.quanevan.service.social.model.eAgcType;
import com.quanevan.service.social.model.eCategoryType;
import com.quanevan.service.user.model.SOpus;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.model.CourseListCallback;
import com.quanevan.tyty.common.model.DataCallback;
import com.quanevan.tyty.common.model.ErrorResult;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.EmptyTips;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.select.media.CoursewareSelectPage;
import com.quanevan.tyty.inst.ui.select.media.SelectContentActivity_H;
import com.quanevan.tyty.inst.ui.select.media.iListener.SelectType;
import com.quanevan.tyty.inst.ui.select.media.subview.LiveContentSubview;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PaperSelectView extends PullRefreshFragment implements CourseListCallback<Paper> , ListCell<Paper> {

    /**
     * Sent as the first argument of the EventData posted by submitSelection; nothing in this class
     * changes it from "0".
     */
    private String folderId = "0";

    /**
     * Set only by the first constructor. When non-null it wins over altSelector in item clicks,
     * chooseLesson, finishWithResult and bindButtonState.
     */
    private PaperListener selector;
    private LessonProvider altSelector;
    /**
     * Set only by the first constructor. Null means created papers in the default category, drawn
     * with PaperGridCell; tutorial or music_score pick that category's query and PaperListCell.
     */
    private eAgcType agcType;

    /**
     * On the neither-selector path it decides between toggling and submitting at once. It is also
     * OR'd into the select-icon visibility in bindCell whatever the mode.
     */
    private boolean allowSelect;//是否允许多选。
    /**
     * When false, initViews adds the title or bottom bar and the confirm button; when true on a
     * tablet, the grid gets 5 columns.
     */
    private boolean gridMode;//true-网格布局
    /**
     * Read only by the list-cell branch of bindCell, where it lets folders and courseware groups
     * show the select icon.
     */
    private boolean showFolders ;
    /**
     * In loadData it picks queryCreatedPapers over queryPapers for tutorial and music_score; it is
     * also handed on to CoursewareSelectPage.
     */
    private boolean createMode ;//新建模式
    /**
     * Set only by the two lesson-provider constructors; openGroupPage pushes nested pages onto it.
     */
    private PageNavigator navigator;
    /**
     * Created in initViews, so loadData's callbacks, the click handlers and the search handlers
     * all rely on initViews having run first.
     */
    private PagedListAdapter<Paper, AbsListView> pageList;
    /**
     * Passed unchanged as the name filter to every query. inputContentName clears it to "" and
     * onNameSearchClick clears it to null.
     */
    private String contentName;
    /**
     * Set only by inputContentName; while it is true, each default-category load also puts the
     * adapter into search mode.
     */
    private boolean named;//按名称搜索中

    /**
     * While it reports isSelectingCourse, clicks go through checkLesson and then selectLesson, and
     * bindCell shows the icon only for papers already in selectedPapers.
     */
    private CourseProvider permission;//兼容优课:优课权限
    /**
     * Keyed by contentId, so a paper is held at most once, and insertion order becomes the order
     * of the opus list that submitSelection posts.
     */
    private Map<String, Paper> selectedPapers = new LinkedHashMap<>();//使用LinkedHashMap主要为基于输入顺序排序
    /**
     * Told after each toggle whether any paper is still selected.
     */
    private SelectionListener<Paper> selectionListener;

    /**
     * Standard mode: the PaperListener gets each click and fills the result, and agcType and
     * createMode choose what loadData fetches.
     */
    public PaperSelectView(BaseActivity activity, PaperListener selector, boolean allowSelect, boolean gridMode, eAgcType agcType ,boolean createMode,boolean showFolders) {
        super(activity);
        this.selector = selector;
        this.allowSelect = allowSelect;
        this.gridMode = gridMode;
        this.agcType = agcType;
        this.createMode = createMode ;
        this.showFolders = showFolders ;
    }

    /**
     * 兼容优课版本的构造器
     */
    public PaperSelectView(BaseActivity activity, boolean allowSelect, boolean gridMode, CourseProvider permission, LessonProvider altSelector, PageNavigator navigator) {
        super(activity);

        // selector and agcType stay null here, so clicks take the altSelector branch when it is
        // non-null, and loadData queries created papers in the default category.
        this.altSelector = altSelector;
        this.permission = permission;
        this.navigator = navigator;
        this.allowSelect = allowSelect;
        this.gridMode = gridMode;
    }

    /**
     * Same as the constructor above, but it forwards isShowUnFinishPapers to the
     * PullRefreshFragment constructor.
     */
    public PaperSelectView(BaseActivity activity, boolean allowSelect, boolean gridMode, CourseProvider permission, LessonProvider altSelector, PageNavigator navigator,boolean isShowUnFinishPapers) {
        super(activity,isShowUnFinishPapers);

        this.altSelector = altSelector;
        this.permission = permission;
        this.navigator = navigator;
        this.allowSelect = allowSelect;
        this.gridMode = gridMode;
    }

    /**
     * Required by ListCell; nothing happens here when a cell's visibility changes.
     */
    @Override
    public void setCellVisible(View coverView, boolean isVisibleToUser) {

    }

    @Override
    protected void initViews() {
        super.initViews();

        // Bars and the confirm button exist only outside grid mode; in grid mode none of them are
        // created.
        if (!gridMode) {
            ColorFiltButton btnConfirm;
            TitleBarView titleBarView = new TitleBarView(getBaseActivity(), ResourceUtils.getString(R.string.title_xznr));
            // titleBarView is still built when embedded so that the tablet branch below can test
            // it, but it is not added as a header.
            if (!embedded) {
                addHeader(titleBarView);
            }
            // On phones the confirm button goes into a bottom bar; on tablets it goes into the
            // title bar, and embedded tablets get none.
            if (AppConfig.isPhone()) {
                BottomBinder binder = new BottomBinder();
                setBottomBar(binder);

                btnConfirm = binder.addButton(ResourceUtils.getString(R.string.button_w_cheng));

            } else {
                if (!embedded) {
                    btnConfirm = titleBarView.addButton(R.string.button_w_cheng);
                    // Only this branch creates the search button, so nameSearchButton stays null on
                    // phones and when embedded. The null check below relies on that.
                    nameSearchButton = titleBarView.addButton(R.string.button_s_suo);
                } else {
                    btnConfirm = null;
                }
            }

            if (btnConfirm != null) {
                btnConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickTracker.onClick(v);
                        // Finishes with an activity result when a selector exists, or posts the
                        // collected selection on the event bus otherwise.
                        onConfirmClick();
                    }
                });
                // The confirm button shows only when several papers can be picked, because single
                // picks finish straight from the click.
                bindButtonState(btnConfirm);
            }

            if (nameSearchButton != null) {
                nameSearchButton.setOnClickListener((v) -> onNameSearchClick(v));
            }
        }

        PullToRefreshAdapterViewBase refreshView;
        // Phones get a list and tablets a grid, whether or not gridMode is set.
        if (AppConfig.isPhone()) {
            refreshView = createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshList);
        } else {
            refreshView = createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshGrid);
        }

        //宫格布局
        if (!AppConfig.isPhone() && gridMode) {
            // The instanceof check guards the cast; the column count applies only when the content
            // view really is a grid.
            if (refreshView instanceof PullToRefreshGridView) {
                ((PullToRefreshGridView) refreshView).getRefreshableView().setNumColumns(5);
            }
        }

        // The fragment is passed twice: once as the CourseListCallback whose loadData supplies the
        // pages, and once as the ListCell that builds and binds the cells.
        pageList = new PagedListAdapter<>(getBaseActivity(), this, this, refreshView, 20);
        // tutorial and music_score share the empty-view header and differ in the hint; a null
        // agcType uses the generic no-works tip with no hint.
        if (agcType != null) {
            switch (agcType) {
                case tutorial:
                    pageList.setEmptyView(R.drawable.ls_default_works_icon, ResourceUtils.getString(R.string.nodata_message_header_no_music_score), ResourceUtils.getString(R.string.nodata_message_content_no_music_course_tips));
                    break;
                case music_score:
                    pageList.setEmptyView(R.drawable.ls_default_works_icon, ResourceUtils.getString(R.string.nodata_message_header_no_music_score), ResourceUtils.getString(R.string.nodata_message_content_no_music_score_tips));
                    break;
            }
        } else {
            pageList.setEmptyView(R.drawable.ls_default_works_icon, EmptyTips.getNoWorksTip(), "");
        }
        // Clicks go to the PaperListener if there is one, else to the LessonProvider, else to
        // local selection. Each listener step waits for its FinishCallback to report isOk before
        // anything changes.
        pageList.setOnItemClickListener(new ItemClickListener<Paper>() {
            @Override
            public boolean onItemClick(int position, Paper paper) {
                // onClickPaper acts as a gate. After it passes, multi-select toggles the paper,
                // while single-select hands it to chooseLesson, which can end the page.
                if (selector != null) {
                    selector.onClickPaper(paper, new FinishCallback() {
                        @Override
                        public void onFinish(boolean isOk) {
                            if (isOk) {
                                if (selector.isMultiSelect()) {
                                    toggleSelection(paper);
                                } else {
                                    chooseLesson(paper);
                                }
                            }
                        }
                    });
                } else {
                    // Courseware groups open as a nested page before any selection check, so a
                    // group itself is never selected here.
                    if (altSelector != null) {
                        if (paper.isCoursewareGroup()) {
                            //课件组
                            openGroupPage(paper);
                        } else if (permission != null && permission.isSelectingCourse()) {
                            //优课挑选课程：本地绑定当前条目
                            altSelector.checkLesson(paper.toAgcSimpleLesson(), position, new FinishCallback() {
                                @Override
                                public void onFinish(boolean isOk) {
                                    if (isOk) {
                                        // 优课行为
                                        altSelector.selectLesson(paper.toAgcSimpleLesson(), SelectType.Def, 0, 1, new FinishCallback() {
                                            @Override
                                            public void onFinish(boolean isOk) {
                                                if (isOk) {
                                                    // This branch only adds and never removes, so
                                                    // tapping an already chosen paper in
                                                    // course-selection mode keeps it. The refresh then
                                                    // lets bindCell draw the selected icon for it.
                                                    if (!selectedPapers.containsKey(paper.contentId)) {
                                                        selectedPapers.put(paper.contentId, paper);
                                                    }

                                                    pageList.refresh();
                                                }
                                            }
                                        });
                                    }
                                }
                            });
                        } else {
                            // Outside course selection, checkLesson gates the same multi-toggle or
                            // single-choose split as the PaperListener path.
                            altSelector.checkLesson(paper.toAgcSimpleLesson(), position, new FinishCallback() {
                                @Override
                                public void onFinish(boolean isOk) {
                                    if (isOk) {
                                        if (altSelector.isMultiSelect()) {
                                            toggleSelection(paper);
                                        } else {
                                            chooseLesson(paper);
                                        }
                                    }
                                }
                            });
                        }
                    } else {
                        // With no selector at all, allowSelect true toggles locally until confirm.
                        // Otherwise addSelection posts this one paper at once and finishes the
                        // activity.
                        if (paper.isCoursewareGroup()) {
                            //课件组
                            openGroupPage(paper);
                        } else {
                            if (allowSelect) {
                                toggleSelectionSimple(paper);
                            } else {
                                addSelection(paper);
                            }
                        }
                    }
                }
                // Every branch returns false, whatever it did with the click.
                return false;
            }
        });

        pageList.refresh();
    }


    private void openGroupPage(Paper paper) {
        // Multi-select defaults to true when there is no altSelector; the mode flags and providers
        // are forwarded so the nested page behaves the same way.
        CoursewareSelectPage coursewareSelectPage = new CoursewareSelectPage(getBaseActivity(), paper.contentId, paper.title, altSelector != null ? altSelector.isMultiSelect() : true, embedded, permission, altSelector, navigator,createMode);
        navigator.push(coursewareSelectPage);
    }


    /**
     * onNameSearchClick swaps its label between search and cancel as contentName is set or
     * cleared.
     */
    private ColorFiltButton nameSearchButton = null;

    /**
     * Visibility follows the same precedence as the clicks. For example, a selector that is not
     * multi-select hides the button even when allowSelect is true.
     */
    private void bindButtonState(ColorFiltButton button) {
        if (selector != null) {
            setVisible(button, selector.isMultiSelect());
        } else if (altSelector != null) {
            setVisible(button, altSelector.isMultiSelect());
        } else {
            setVisible(button, allowSelect);
        }
    }

    /**
     * Reached only when allowSelect is false, so the map holds just this pick when submitSelection
     * sends it and finishes the activity.
     */
    private void addSelection(Paper paper) {
        selectedPapers.put(paper.contentId, paper);
        submitSelection(selectedPapers);
    }


    private void finishWithResult() {
        Intent data = new Intent();

        // The PaperListener path reports result code 1003, while the LessonProvider path reports
        // RESULT_OK. With neither, data stays empty and no result is set.
        if (selector != null) {
            selector.putResult(data);
            getBaseActivity().setResult(1003, data);
        } else if (altSelector != null) {
            altSelector.fillResult(data);
            getBaseActivity().setResult(Activity.RESULT_OK, data);
        }

        if (getBaseActivity()!=null){
            // Intent.getStringExtra gives null when the caller did not supply these extras; both
            // values are passed as they are to dispatchResult along with the result data.
            String sourceActivity = getBaseActivity().getIntent().getStringExtra("from_activity_name");
            String sourceLiveType = getBaseActivity().getIntent().getStringExtra("from_live_type");
            SelectContentActivity_H.dispatchResult(getBaseActivity(), sourceLiveType, sourceActivity, data);
        }
    }

    /**
     * Single-pick path: the page finishes only after the active selector accepts the paper. With
     * neither selector set, nothing happens.
     */
    public void chooseLesson(Paper paper) {
        if (selector != null) {
            selector.onSelectPaper(paper, new FinishCallback() {
                @Override
                public void onFinish(boolean isOk) {
                    if (isOk) {
                        finishWithResult();
                    }
                }
            });
        } else if (altSelector != null) {
            altSelector.selectLesson(paper.toAgcSimpleLesson(), SelectType.Def, 0, 1, new FinishCallback() {
                @Override
                public void onFinish(boolean isOk) {
                    if (isOk) {
                        finishWithResult();
                    }
                }
            });
        }
    }

    /**
     * Flips membership and mirrors the change to whichever selectors exist. For example, tapping
     * paper "a" adds it, size 1 gives onChanged(true), and tapping again removes it, size 0 gives
     * onChanged(false).
     */
    private void toggleSelection(Paper paper) {
        if (selectedPapers.containsKey(paper.contentId)) {
            selectedPapers.remove(paper.contentId);
        } else {
            selectedPapers.put(paper.contentId, paper);
        }

        if (selector != null) {
            selector.onTogglePaper(paper);
        }
        if (altSelector != null) {
            // Index 0 is passed for every toggle here.
            altSelector.toggleLesson(paper.toAgcSimpleLesson(), 0);
        }

        // notifyDataSetChanged only redraws the cells so their icons match selectedPapers; no new
        // page is loaded.
        pageList.notifyDataSetChanged();

        if (selectionListener != null) {
            selectionListener.onChanged(selectedPapers.size() > 0, null);
        }
    }

    /**
     * Same bookkeeping as toggleSelection, but no selector is told; this is used on the
     * neither-selector path.
     */
    private void toggleSelectionSimple(Paper paper) {
        if (selectedPapers.containsKey(paper.contentId)) {
            selectedPapers.remove(paper.contentId);
        } else {
            selectedPapers.put(paper.contentId, paper);
        }

        pageList.notifyDataSetChanged();

        if (selectionListener != null) {
            selectionListener.onChanged(selectedPapers.size() > 0, null);
        }
    }

    /**
     * Chooses the query from agcType and createMode and forwards pageIndex, pageSize and
     * contentName. Each response reports once to obj: the papers with a null error, or null with
     * an ErrorResult.
     */
    @Override
    public void loadData(int pageIndex, int pageSize, final DataCallback<Paper> obj) {
        // Only tutorial and music_score have cases; together they pick courseware_inst_all or
        // music_inst_all.
        if (this.agcType!=null) {
            switch (agcType){
                case tutorial:{
                    //课件
                    if (createMode){
                        CommonServices.social.queryCreatedPapers(pageIndex, pageSize, contentName, eCategoryType.courseware_inst_all ,new ResponseCallback<PapersResponse>() {
                            @Override
                            public void onResponse(PapersResponse papersResponse, Exception e) {
                                // The created-papers queries pass the activity to ResponseChecker.check.
                                // The plain queries use check, and their error result carries only
                                // the exception.
                                if(ResponseChecker.check(getBaseActivity(),papersResponse, e, ResourceUtils.getString(R.string.message_tst_get_create_product))){
                                    // On success the page's papers go straight to the adapter.
                                    obj.onResult(papersResponse.papers, null);
                                } else {
                                    obj.onResult(null, new ErrorResult(papersResponse, e));
                                }
                            }
                        });
                    }else{
                        CommonServices.social.queryPapers(pageIndex, pageSize, contentName, eCategoryType.courseware_inst_all , new ResponseCallback<PapersResponse>() {
                            @Override
                            public void onResponse(PapersResponse papersResponse, Exception e) {
                                if (ResponseChecker.check(papersResponse, e, ResourceUtils.getString(R.string.description_hqkj))) {
                                    obj.onResult(papersResponse.papers, null);
                                } else {
                                    obj.onResult(null, new ErrorResult(e));
                                }
                            }
                        });
                    }
                    break;
                }
                case music_score:{
                    if (createMode){
                        //乐谱
                        CommonServices.social.queryCreatedPapers(pageIndex, pageSize, contentName, eCategoryType.music_inst_all ,new ResponseCallback<PapersResponse>() {
                            @Override
                            public void onResponse(PapersResponse papersResponse, Exception e) {
                                if(ResponseChecker.check(getBaseActivity(),papersResponse, e, ResourceUtils.getString(R.string.message_tst_get_create_product))){
                                    obj.onResult(papersResponse.papers, null);
                                } else {
                                    obj.onResult(null, new ErrorResult(papersResponse, e));
                                }
                            }
                        });
                    }else{
                        //乐谱
                        CommonServices.social.queryPapers(pageIndex, pageSize, contentName, eCategoryType.music_inst_all , new ResponseCallback<PapersResponse>() {
                            @Override
                            public void onResponse(PapersResponse papersResponse, Exception e) {
                                if (ResponseChecker.check(papersResponse, e, ResourceUtils.getString(R.string.description_hqkj))) {
                                    obj.onResult(papersResponse.papers, null);
                                } else {
                                    obj.onResult(null, new ErrorResult(e));
                                }
                            }
                        });
                    }
                    break;
                }
            }
        }else{
            // A null agcType always queries the user's created papers, using
            // CategoryTypes.getDefault() and ignoring createMode.
            CommonServices.social.queryCreatedPapers(pageIndex, pageSize, contentName, CategoryTypes.getDefault(), new ResponseCallback<PapersResponse>() {
                @Override
                public void onResponse(PapersResponse papersResponse, Exception e) {
                    if (ResponseChecker.check(getBaseActivity(), papersResponse, e, ResourceUtils.getString(R.string.message_tst_get_create_product))) {
                        obj.onResult(papersResponse.papers, null);
                    } else {
                        obj.onResult(null, new ErrorResult(papersResponse, e));
                    }
                    // Runs after every response here, whether it succeeded or failed, and only on
                    // this default-category path.
                    if (named) {
                        pageList.setSearchMode(true);
                    }
                }
            });
        }
    }

    /**
     * Works as a toggle driven by named: an active search is cleared and reloaded, while an
     * inactive one opens the input dialog. A null button does nothing.
     */
    public void inputContentName(final ColorFiltButton btn_input_name) {
        if (btn_input_name == null) {
            return;
        }
        if (named) {
            LiveContentSubview.resetSearchButton(btn_input_name, embedded);
            contentName = "";
            named = false;
            pageList.refresh();
        } else {
            InputDialog inputDialog = new InputDialog(getBaseActivity(),
                    ResourceUtils.getString(R.string.button_s_suo), "",
                    ResourceUtils.getString(R.string.description_qsrkbmc),
                    new InputDialog.InputListener() {
                        @Override
                        public void onInput(String content) {
                            // Empty input only shows a toast, so named, contentName and the button
                            // stay as they were.
                            if (TextUtils.isEmpty(content)) {
                                ToastUtils.makeText(getBaseActivity(), ResourceUtils.getString(R.string.description_qsrkbmc), Toast.LENGTH_SHORT).show();
                            } else {
                                named = true;
                                contentName = content;
                                // The button switches to its active look only once a non-empty
                                // name is accepted, before the list reloads with the filter.
                                LiveContentSubview.setSearchActive(btn_input_name, embedded);
                                pageList.refresh();
                            }
                        }
                    });

            inputDialog.show();
        }
    }

    public void onConfirmClick() {
        // Without selectors the local map is posted; otherwise the selectors fill the activity
        // result from their own state.
        if (selector == null && altSelector == null) {
            submitSelection(selectedPapers);
        } else {
            finishWithResult();
        }
    }

    private void submitSelection(Map<String, Paper> selectionContext) {
        // The event is posted before the activity finishes, and the activity always finishes, even
        // when the list is empty.
        AppConfig.app.eventBus.post(ShareConstants.SELECT_RESULT, new EventData<List<SOpus>>(folderId, collectOpuses(selectionContext)));
        getBaseActivity().finish();
    }

    /**
     * Null map values are skipped. For example, {a: paperA, b: null} gives a one-element list
     * holding paperA.toOpus(), in insertion order.
     */
    private List<SOpus> collectOpuses(Map<String, Paper> selectionContext) {
        List<SOpus> opuses = new ArrayList<>();
        for (Map.Entry<String, Paper> entry : selectionContext.entrySet()) {
            if (entry.getValue() != null) {
                opuses.add(entry.getValue().toOpus());
            }
        }
        return opuses;
    }


    private void onNameSearchClick(View v) {
        ClickTracker.onClick(v);
        // The state comes from contentName rather than named. If contentName is empty the dialog
        // opens; otherwise the filter is cleared to null.
        if (TextUtils.isEmpty(contentName)) {
            InputDialog inputDialog = new InputDialog(getBaseActivity(), ResourceUtils.getString(R.string.button_s_suo), "", ResourceUtils.getString(R.string.description_please_input_content_name), new InputDialog.InputListener() {
                @Override
                public void onInput(String text) {
                    // Unlike inputContentName, empty input is accepted here: contentName becomes
                    // empty, the label goes back to search, and the list still reloads.
                    contentName = text;
                    nameSearchButton.setText(ResourceUtils.getString(TextUtils.isEmpty(text) ? R.string.button_s_suo : R.string.button_q_xiao));
                    pageList.refresh();
                }
            });

            inputDialog.show();
        } else {
            contentName = null;
            nameSearchButton.setText(ResourceUtils.getString(R.string.button_s_suo));
            pageList.refresh();
        }
    }

    @Override
    public Class<?> getCellClass() {
        // Must agree with createCellView, which uses the same agcType test to pick the matching
        // cell.
        if (agcType == null) {
            return PaperGridCell.class;
        } else {
            return PaperListCell.class;
        }
    }

    @Override
    public View createCellView(ViewGroup parent) {
        if (agcType == null) {
            return PaperGridCell.create(getActivityContext(), parent);
        } else {
            // The list cell's default cover comes from ResourcePicker, which picks one of the two
            // book drawables.
            return new PaperListCell(ResourcePicker.pick(R.drawable.ls_book_default, R.drawable.ls_book_default_portrait)).create(getActivityContext(), parent);
        }

    }

    /**
     * Branches on the holder type stored in the view's tag, so each cell is bound only by the
     * branch for the class that created it.
     */
    @Override
    public void bindCell(int position, View cellView, Paper paper) {
        if (cellView.getTag() instanceof PaperGridCell) {
            //非优课缩略图网格
            PaperGridCell viewHolder = (PaperGridCell) cellView.getTag();
            viewHolder.title.setText(paper.title);
            // Ordinary papers get the taller 194 cover with a 10 bottom margin, a centred title
            // and a date. Groups get 166, no margin, a left-aligned title and no date, which is
            // the reverse of the list-cell branch.
            if (!paper.isCoursewareGroup()) {
                AutoLinearLayout.LayoutParams layoutParams = new AutoLinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppConfig.display.scaler.heightScale().toPx(194));
                layoutParams.bottomMargin = AppConfig.display.scaler.baseScale().toPx(10);
                viewHolder.coverLayout.setLayoutParams(layoutParams);

                viewHolder.title.setGravity(Gravity.CENTER);
                AppConfig.imageLoader.display(paper.snapshotUrl, viewHolder.cover, R.drawable.ls_img_cover_folder_icon);

                viewHolder.date.setText(DateUtils.instance.formatDate(paper.date, "", true, false));
                viewHolder.date.setVisibility(View.VISIBLE);
            } else {
                AutoLinearLayout.LayoutParams layoutParams = new AutoLinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppConfig.display.scaler.heightScale().toPx(166));
                layoutParams.bottomMargin = 0;
                viewHolder.coverLayout.setLayoutParams(layoutParams);

                viewHolder.title.setGravity(Gravity.LEFT);
                AppConfig.imageLoader.display(paper.snapshotUrl, viewHolder.cover, R.drawable.ls_img_cover_folder_icon);
                viewHolder.date.setVisibility(View.GONE);
            }

            // The review tag shows only for papers where hasReview() is true.
            viewHolder.reviewTag.setVisibility(paper.hasReview() ? View.VISIBLE : View.GONE);
            ResourceUtils.setText(viewHolder.reviewTag, R.string.description_ydp);

            // The image is set for every cell, including recycled ones; whether it shows is
            // decided below.
            ResourceUtils.setImage(viewHolder.selectIcon, selectedPapers.containsKey(paper.contentId) ? R.drawable.ls_cell_theme_new_selected : R.drawable.ls_cell_theme_new_normal);

            // altSelector is checked before selector here, and allowSelect is OR'd in regardless
            // of which one is present.
            boolean showSelectIcon = false;
            boolean isAllowSlt = false;
            if (altSelector != null) {
                showSelectIcon = altSelector.isMultiSelect();
            } else if (selector != null) {
                isAllowSlt = selector.isMultiSelect();
            }

            // For example, a folder never shows the icon in this grid cell, even with allowSelect
            // true, while the list cell allows it when showFolders is set.
            boolean showSelectionFlag = !paper.isCoursewareGroup() && !paper.isFolder() //文件夹和课件组不需要展示选择
                    && (showSelectIcon || isAllowSlt || allowSelect);
            viewHolder.selectIcon.setVisibility(showSelectionFlag ? View.VISIBLE : View.GONE);

            // Course selection overrides the rule above: only papers already chosen show the icon,
            // with the ResourcePicker image in place of the selected mark.
            if (permission != null && permission.isSelectingCourse()) {
                if (selectedPapers.containsKey(paper.contentId)) {
                    ResourceUtils.setImage(viewHolder.selectIcon, ResourcePicker.pick(R.drawable.ls_plus_btn, com.quanevan.tyty.common.R.drawable.icon_corner_star));

                    viewHolder.selectIcon.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.selectIcon.setVisibility(View.GONE);
                }
            }
            // The share line is set only when the holder has a shareInfo view, and it is hidden
            // for papers without a shareUser.
            if (viewHolder.shareInfo != null) {

                if (paper.shareUser != null) {
                    String shareText = ResourceUtils.getString(R.string.description_bzr_stx);
                    // The display name is appended directly after the localized prefix, with no
                    // separator added.
                    shareText += NameUtils.getDisplayName(paper.shareUser);
                    viewHolder.shareInfo.setText(shareText);
                    viewHolder.shareInfo.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.shareInfo.setVisibility(View.GONE);
                }
            }
        } else if (cellView.getTag() instanceof PaperListCell) {
            //优课缩略图列表
            PaperListCell viewHolder = (PaperListCell) cellView.getTag();
            viewHolder.title.setText(paper.title);

            // In this list cell, groups get the taller 194 cover with a centred title, while
            // ordinary papers get 166 with a left-aligned title.
            if (paper.isCoursewareGroup()) {
                AutoRelativeLayout.LayoutParams layoutParams = new AutoRelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppConfig.display.scaler.heightScale().toPx(194));
                layoutParams.bottomMargin = AppConfig.display.scaler.baseScale().toPx(10);
                viewHolder.coverLayout.setLayoutParams(layoutParams);

                viewHolder.title.setGravity(Gravity.CENTER);
                AppConfig.imageLoader.display(paper.snapshotUrl, viewHolder.cover, R.drawable.ls_img_cover_folder_icon);

                if (agcType != null) {
                    switch (agcType) {
                        case tutorial:
                            viewHolder.tag.setImageDrawable(ResourceUtils.getDrawable(ResourcePicker.pick(R.drawable.ls_tag_course_anthology, R.drawable.ls_tag_course_anthology_portrait)));
                            break;
                        case music_score:
                            viewHolder.tag.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ls_tag_collection));
                            break;
                    }
                }
                setVisible(viewHolder.tag, false);//合集文件夹不需要角标
            } else {
                AutoRelativeLayout.LayoutParams layoutParams = new AutoRelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppConfig.display.scaler.heightScale().toPx(166));
                layoutParams.bottomMargin = 0;
                viewHolder.coverLayout.setLayoutParams(layoutParams);

                viewHolder.title.setGravity(Gravity.LEFT);
                setVisible(viewHolder.tag, false);

                AppConfig.imageLoader.display(paper.snapshotUrl, viewHolder.cover, R.drawable.ls_book_default);
                // Reads paper.user.nickname for each non-group paper to fill the uploader line.
                viewHolder.uploader.setText(String.format(ResourceUtils.getString(R.string.description_upload_music_or_course), paper.user.nickname));
            }

            // The show tag appears only for content whose contentType is AgcShow.
            setVisible(viewHolder.showTag, paper.contentType == eContentType.AgcShow);

            ResourceUtils.setImage(viewHolder.selectIcon, selectedPapers.containsKey(paper.contentId) ? R.drawable.ls_cell_theme_new_selected : R.drawable.ls_cell_theme_new_normal);

            boolean showSelectIcon = false;
            boolean isAllowSlt = false;
            if (altSelector != null) {
                showSelectIcon = altSelector.isMultiSelect();
            } else if (selector != null) {
                isAllowSlt = selector.isMultiSelect();
            }

            //优课显示逻辑
            boolean showSelectionFlag = (!paper.isCoursewareGroup() || showFolders) && (!paper.isFolder() || showFolders)
                    && (showSelectIcon || isAllowSlt || allowSelect);

            // For example, with showFolders true a folder whose allowSelect is true shows the
            // icon; with showFolders false the same folder hides it.
            viewHolder.selectIcon.setVisibility(showSelectionFlag ? View.VISIBLE : View.GONE);

            // As in the grid branch, course selection shows the icon only for chosen papers, here
            // with the standard selected drawable.
            if (permission != null && permission.isSelectingCourse()) {
                if (selectedPapers.containsKey(paper.contentId)) {
                    ResourceUtils.setImage(viewHolder.selectIcon, R.drawable.ls_cell_theme_new_selected);
                    viewHolder.selectIcon.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.selectIcon.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 设置选择的回调
     *
     * @param listener 选择回调
     */
    public void setSelectionListener(SelectionListener<Paper> listener) {

        // Only toggleSelection and toggleSelectionSimple call it. addSelection and the
        // course-selection adds do not.
        this.selectionListener = listener;
    }
}
