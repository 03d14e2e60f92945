/*
 * Lets the user browse papers by category, search them and pick them as shares, then hands the
 * picks back to the host activity. initViews sets up the bottom bar and a paged list of 20, then
 * loadCategories fetches categories. The first category becomes selectedCategory, and the titles
 * become tabs in a header that also carries a search bar. loadPage searches papers by the current
 * searchType, category id and keyword and converts each paper to a share. Taps go through the
 * CourseProvider; picks are tracked in selectedShares and drawn by bindCell, and confirmSelection
 * fills an Intent through the LessonProvider and finishes the activity.
 */
package app.garvatia;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.ui.base.PullRefreshFragment;
import app.ui.base.TabHeaderFragment;

import app.ui.cell.LessonCellHolder;

import callback.FinishCallback;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.social.model.CategoriesResponse;
import com.quanevan.service.social.model.LSCategory;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.PapersResponse;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.eSearchType;
import com.quanevan.service.social.model.eShowType;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.TabMenu;
import com.quanevan.tyty.common.model.CourseListCallback;
import com.quanevan.tyty.common.model.DataCallback;
import com.quanevan.tyty.common.model.ErrorResult;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.select.media.SelectBookActivity_H;

import density.DensityUtils;
import bottombar.BottomBinder;
import header.ContentTableBinder;

import java.util.ArrayList;
import java.util.List;

import cell.ItemClickListener;
import paging.PagedListLoader;
import adapter.PagedListAdapter;
import resource.ResourceUtils;
import search.SearchBarBinder;
import search.SearchListener;
import selection.CourseProvider;
import selection.LessonProvider;
import tracking.ClickTracker;

public class ShareSelectPage extends PullRefreshFragment implements PagedListLoader<SShare>, SearchListener {
    private ColorFiltButton confirmButton;
    private BottomBinder bottomBinder;
    private PagedListAdapter<SShare, ListView> listHelper;
    private String[] tabTitles;
    private LSCategory selectedCategory;
    private List<LSCategory> categories;
    private String searchKeyword = null;
    private eShowType showType = eShowType.eNormal;
    /**
     * Shares picked so far: practise sources toggle entries in and out, while other sources only
     * add, never twice.
     */
    public List<SShare> selectedShares = new ArrayList<SShare>();
    private int selectedTab;
    private eSearchType searchType = eSearchType.book;
    private LessonProvider resultReceiver;
    protected CourseProvider shareGate;
    /**
     * Together with the material-library setting, decides which header showTabMenu builds.
     */
    private boolean pickMode;
    private String sourceTag;

    /**
     * Leaves sourceTag and resultReceiver null, so isPractiseSource is false and the send path
     * never reaches confirmSelection.
     */
    public ShareSelectPage(BaseActivity activity, CourseProvider shareGate, boolean pickMode) {
        super(activity);
        this.shareGate = shareGate;
        this.pickMode = pickMode;
    }

    public ShareSelectPage(BaseActivity activity, CourseProvider shareGate, boolean pickMode, String sourceTag, LessonProvider resultReceiver) {
        super(activity);
        this.shareGate = shareGate;
        this.pickMode = pickMode;
        this.sourceTag = sourceTag;
        this.resultReceiver = resultReceiver;
    }

    private void showTabMenu(String[] titles) {
        TabMenu tabMenu = null;
        // pickMode or a configured material library gets a tab header with its own search bar;
        // otherwise a content-table header gets a search container that also reports search-type
        // changes through setSearchType.
        if (pickMode || AppConfig.subjectConfig.myMaterialLibrary != null) {
            TabHeaderFragment tabHeaderFragment = new TabHeaderFragment();
            addHeader(tabHeaderFragment);
            tabMenu = tabHeaderFragment.getTabMenu();
            new SearchBarBinder().bindHeader(tabHeaderFragment, true, ResourceUtils.getString(R.string.description_qsrkbmc), ShareSelectPage.this);
        } else {
            ContentTableBinder contentTableBinder = new ContentTableBinder();
            addHeader(contentTableBinder);
            tabMenu = contentTableBinder.getTabMenu();
            // This branch runs only when pickMode is false, so !pickMode always passes true here.
            new SearchBarBinder().bindContainer(getHostActivity(), !pickMode, contentTableBinder.getSearchContainer(), ResourceUtils.getString(R.string.title_dig_srkwmc), ResourceUtils.getString(R.string.title_dig_srkwmc), ShareSelectPage.this, type -> ShareSelectPage.this.setSearchType(type));
        }

        if (titles != null && titles.length > 0) {
            tabMenu.setPadding(DensityUtils.dpToPx(32), 0, 0, 0);
            // A single title gets only the 32 dp padding and no tabs; with two or more titles, for
            // example three categories, three tabs are shown and clicks go to onTabSelected.
            if (titles.length > 1) {
                tabMenu.setSubTabPortStyle();
                tabMenu.setTabs(titles);
                // The copy is needed because tabMenu is assigned more than once, and a lambda may
                // capture only effectively final locals.
                TabMenu clickedMenu = tabMenu;
                tabMenu.setOnItemClickListener((v, index) -> {
                    onTabSelected(clickedMenu, v, index);
                });
            }
        }
    }

    private boolean isPractiseSource() {
        // Matches one of three exact tags; a null sourceTag yields false because equals is called
        // on the literals.
        return "eFromPractiseSelect".equals(sourceTag) ||
                "eFromListenMusic".equals(sourceTag)
                || "eFromLetureBooks".equals(sourceTag);
    }

    private void setSearchType(eSearchType type) {
        this.searchType = type;
    }

    private void onTabSelected(TabMenu tabMenu, View v, int index) {
        tabMenu.selectTab(index);
        selectedTab = index;
        // Tab indexes match category order because the titles were built from categories in list
        // order, so tab 2 selects the third category.
        selectedCategory = categories.get(index);
        listHelper.refresh();
    }

    @Override
    public void onVisibilityChanged(boolean isVisibleToUser) {
        super.onVisibilityChanged(isVisibleToUser);
        // Every visibility change, whether shown or hidden, clears the keyword, resets the search
        // type to book and refreshes the list.
        onSearchCancel();
    }

    @Override
    protected void initViews() {
        super.initViews();

        //底部选好按钮
        bottomBinder = new BottomBinder();
        setBottomBar(bottomBinder);
        // init UI
        if (isPractiseSource()) {
            // Practise sources start in share-marking mode, so marks are drawn from the first load
            // and the confirm button returns the picks.
            showType = eShowType.eShare;
            confirmButton = bottomBinder.addButton(ResourceUtils.getString(R.string.button_q_ding));
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickTracker.onClick(v);
                    confirmSelection();
                }
            });
        }

        PullToRefreshListView listView = (PullToRefreshListView) createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshList);
        listHelper = new PagedListAdapter<SShare, ListView>(getHostActivity(), ShareSelectPage.this, ShareSelectPage.this, listView, 20);

        listHelper.setOnItemClickListener(new ItemClickListener<SShare>() {
            @Override
            public boolean onItemClick(int position, final SShare item) {
                // shareGate is used without a null check, so this page needs a provider from its
                // constructor.
                if (shareGate.isMultiSelect()) {
                    //要选择图书
                    showType = eShowType.eShare;// 进入图书蒙版状态
                    shareGate.selectShare(item, new FinishCallback() {
                        @Override
                        public void onFinish(boolean result) {
                            if (result) {
                                // Practise sources toggle the item and only notify the adapter;
                                // other sources add it once and call start, even when it was
                                // already present.
                                if (isPractiseSource()) {
                                    if (!selectedShares.contains(item)) {
                                        selectedShares.add(item);
                                    } else {
                                        selectedShares.remove(item);
                                    }
                                    listHelper.notifyChanged();
                                } else {
                                    if (!selectedShares.contains(item)) {
                                        selectedShares.add(item);
                                    }
                                    listHelper.start();
                                }
                            }
                        }
                    });


                } else {
                    //要发送
                    shareGate.selectShare(item, new FinishCallback() {
                        @Override
                        public void onFinish(boolean result) {
                            // In single-send mode a successful pick returns the result at once,
                            // but only when a result receiver was given.
                            if (result && resultReceiver != null) {
                                confirmSelection();
                            }
                        }
                    });

                }
                // Returns false for every tap, whichever branch ran.
                return false;
            }
        });
        listHelper.setEmptyView(R.drawable.ls_default_teaching_material_icon, ResourceUtils.getString(R.string.nodata_message_header_no_content_for_this_category), "");

        // Must run after listHelper is built, since the category callback calls
        // listHelper.refresh.
        loadCategories();

    }

    /**
     * 查询分类, 查询到分类则显示分类tab
     */
    private void loadCategories() {
        CommonServices.socialService.getCategories(0, 0, false, new ResponseCallback<CategoriesResponse>() {
            @Override
            public void onResponse(CategoriesResponse response, Exception e) {
                // The host activity is checked only after ResponseChecker has been given it; a
                // null host ends the callback without drawing tabs.
                if (ResponseChecker.check(getHostActivity(), response, e, ResourceUtils.getString(R.string.message_tst_hqfl)) && getHostActivity() != null) {
                    // A null or empty category list leaves selectedCategory null, so loadPage
                    // returns early and no tabs are shown.
                    if (response.categories != null && !response.categories.isEmpty()) {
                        categories = response.categories;
                        // The first category is selected and the list refreshed before the tabs
                        // are drawn.
                        selectedCategory = categories.get(0);
                        listHelper.refresh();

                        List<String> titles = new ArrayList<>();
                        for (LSCategory category : categories) {
                            titles.add(category.title);
                        }
                        tabTitles = titles.toArray(new String[titles.size()]);
                        showTabs(tabTitles);
                    }
                }
            }
        });
    }

    /**
     * Each call builds and adds another header through showTabMenu.
     */
    public void showTabs(String[] titles) {
        showTabMenu(titles);
    }

    @Override
    public void onSearch(String keyword) {
        // A null or empty keyword is ignored: the previous keyword stays and the list is not
        // refreshed. A stored keyword persists across tab changes until onSearchCancel.
        if (!TextUtils.isEmpty(keyword)) {
            this.searchKeyword = keyword;
        } else {
            return;
        }
        listHelper.refresh();
    }

    @Override
    public void onSearchCancel() {
        this.searchKeyword = null;
        searchType = eSearchType.book;
        listHelper.refresh();
    }

    @Override
    public void loadPage(int skip, int pageSize, final DataCallback<SShare> callback) {
        // With no selected category, or one whose id is null, returns without calling the
        // callback, so the adapter receives no page for this request.
        if (selectedCategory == null) {
            return;
        }

        if (selectedCategory.id == null) {
            return;
        }

        CommonServices.paperService.searchPapers(searchType, selectedCategory.id, searchKeyword, skip, pageSize, new ResponseCallback<PapersResponse>() {
            @Override
            public void onResponse(PapersResponse response, Exception e) {
                List<SShare> shares = new ArrayList<>();
                // Succeeds only when the check passes and papers is not null; each paper is
                // converted with toShare in response order.
                if (ResponseChecker.check(getHostActivity(), response, e, ResourceUtils.getString(R.string.message_tst_get_book))
                        && response.papers != null) {
                    for (Paper paper : response.papers) {
                        shares.add(paper.toShare());
                    }
                    callback.onResult(shares, null);
                } else {
                    // The error wraps the response whenever there is one, for example a response
                    // whose papers list is null, and wraps the exception only when the response
                    // itself is null.
                    if (response != null) {
                        callback.onResult(null, new ErrorResult(response));
                    } else {
                        callback.onResult(null, new ErrorResult(e));
                    }
                }
            }
        });
    }

    @Override
    public Class<?> getCellClass() {
        return LessonCellHolder.class;
    }

    @Override
    public View createCell(ViewGroup parent) {
        LayoutInflater inflater = getHostActivity().getLayoutInflater();
        return LessonCellHolder.inflate(inflater, parent);
    }

    @Override
    public void setCellVisible(View cell, boolean visible) {

    }

    @Override
    public void bindCell(int position, View cell, final SShare item) {
        if (cell.getTag() instanceof LessonCellHolder) {
            LessonCellHolder lessonCellHolder = (LessonCellHolder) cell.getTag();
            lessonCellHolder.bindShare(item);
            // Share status is shown only when applyExamVisibility accepts the provider's
            // show-select type together with the holder's selectMode.
            if (SelectBookActivity_H.applyExamVisibility(shareGate.getShowSelectType(), lessonCellHolder.selectMode)) {
                lessonCellHolder.showShareStatus(item);
            }
            lessonCellHolder.loadSnapshot(item.snapshotUrl);
            lessonCellHolder.titleView.setText(item.title);

            if (item.hasAgeDesc()) {
                lessonCellHolder.ageView.setText(String.format(ResourceUtils.getString(R.string.description_sui_enq_s), " " + item.ageDesc));
                lessonCellHolder.ageView.setVisibility(View.VISIBLE);
            } else {
                lessonCellHolder.ageView.setVisibility(View.GONE);
            }

            if (showType == eShowType.eShare) {
                if (isPractiseSource()) {
                    // Other practise sources show the mark on every row; the icon then tells
                    // picked items from unpicked ones.
                    if ("eFromListenMusic".equals(sourceTag)) {
                        lessonCellHolder.markView.setVisibility(item.hasAudio ? View.VISIBLE : View.GONE);//仅听并说仅显示有音频
                    } else {
                        lessonCellHolder.markView.setVisibility(View.VISIBLE);
                    }
                    ResourceUtils.setImage(lessonCellHolder.markView, selectedShares.contains(item) ? R.drawable.ls_icon_send_portrait : R.drawable.ls_icon_send_n);
                } else {
                    // Other sources show a plus mark only on picked items and keep its space with
                    // INVISIBLE elsewhere.
                    if (selectedShares.contains(item)) {
                        ResourceUtils.setImage(lessonCellHolder.markView, R.drawable.ls_plus_btn_portrait);
                        lessonCellHolder.markView.setVisibility(View.VISIBLE);
                    } else {
                        lessonCellHolder.markView.setVisibility(View.INVISIBLE);
                    }
                }
            }

            // The content type is set for every row, after the marks.
            lessonCellHolder.setContentType(item.contentType, item.bookType);
        }
    }

    /**
     * 选择完成, 将结果返回
     */
    public void confirmSelection() {
        Intent intent = new Intent();
        // resultReceiver must be non-null; it fills the Intent that is returned with RESULT_OK
        // before the host activity finishes.
        resultReceiver.fillResult(intent);
        getHostActivity().setResult(Activity.RESULT_OK, intent);
        getHostActivity().finish();
    }

}
