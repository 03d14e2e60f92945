/*
 * Shows readable content for the categories set up in the account's page template. It builds a
 * category sheet menu from the template, asks the category service for the selected category's
 * subcategories, and adds one tab plus one SelectMediaSubview per subcategory to an ItemListHost.
 * Search state (isSearching, searchKeyword, searchType) is shared by all tabs and goes only to the
 * selected subview; switching tabs or categories resets it. `initViews` must run first, because
 * every other method uses the views it looks up. When opened from one of three select sources, a
 * confirm button returns the chosen result to the calling activity.
 */
package app.garvatia;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.apppages.model.SubassemblyBean;
import com.quanevan.service.apppages.model.eApplyType;
import com.quanevan.service.apppages.model.eAreaType;
import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ResponseCallback;
import com.quanevan.service.social.model.CategoriesResponse;
import com.quanevan.service.social.model.LSCategory;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.eSearchType;
import com.quanevan.service.social.model.eShowType;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.LSSheetMenu;
import com.quanevan.tyty.common.customView.TabMenu;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.customView.SearchTypeInputDialog;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.homework.SelectMediaSubview;
import com.quanevan.tyty.inst.ui.select.media.subview.LiveContentSubview;

import selection.CourseProvider;
import selection.LessonProvider;

import java.util.ArrayList;
import java.util.List;

import tracking.ClickTracker;

import viewstack.ItemListHost;
import tab.TabContent;
import viewstack.ContentItem;

import resource.ResourceUtils;

import style.ViewStyler;

public class CategoryReadFragment extends TabContent
{
    /**
     * Holds one SelectMediaSubview per tab, each tagged with its tab index as a string; its page
     * callbacks parse that tag back to keep tabMenu in step.
     */
    private ItemListHost contentFrame;
    private TabMenu tabMenu;
    private ColorFiltButton searchButton;
    /**
     * lastSubview is the subview selected before the current one, used to detect a real tab
     * switch; selectedSubview receives searches and stays null until the first item selection.
     */
    private SelectMediaSubview lastSubview;
    private SelectMediaSubview selectedSubview;
    private LSSheetMenu categoryMenu;
    /**
     * categoryNames runs parallel to `categories`, so a menu position is also an index into
     * `categories`; selectedCategoryIndex starts at 0, matching the default pick of the first
     * category.
     */
    private String[] categoryNames;
    private int selectedCategoryIndex;
    private LSCategory selectedCategory;
    /**
     * Set when the menu is asked to open before it has been built, so loadCategoryMenu can replay
     * the request with the same anchor.
     */
    private View pendingAnchorView;
    private boolean pendingMenuShow;

    /**
     * Filled once from the page template, leaving out link, newLink and book modules.
     */
    private List<LSCategory> categories = new ArrayList<>();
    private String searchKeyword = null;
    /**
     * True only after a search is submitted; while it is true, the search button clears the search
     * instead of opening a dialog.
     */
    private boolean isSearching = false;
    private ColorFiltButton confirmButton;

    protected CourseProvider callback;
    private eShowType showType = eShowType.eNormal;
    public List<SShare> shares = new ArrayList<>();
    private eSearchType searchType = eSearchType.book;
    /**
     * Passed to every subview, and also makes the search button open the plain dialog with no type
     * picker.
     */
    private boolean isReadOnly;
    private String fromSource;
    private LessonProvider sourceListener;
    private boolean isDialogStyle;

    /**
     * Uses the standard layout and no select source, so isFromSelectSource is false and the
     * confirm button stays hidden.
     */
    public CategoryReadFragment(BaseActivity activity, CourseProvider callback, boolean isReadOnly)
    {
        super(activity, R.layout.fragment_read);
        this.callback = callback;
        this.isReadOnly = isReadOnly;
    }

    public CategoryReadFragment(BaseActivity activity, CourseProvider callback, boolean isReadOnly, String fromSource, LessonProvider sourceListener)
    {
        super(activity, R.layout.fragment_read);
        this.callback = callback;
        this.isReadOnly = isReadOnly;
        this.fromSource = fromSource;
        this.sourceListener = sourceListener;
    }

    /**
     * isDialogStyle chooses the dialog layout here and also changes how the tab menu, search
     * button and category menu are styled.
     */
    public CategoryReadFragment(BaseActivity activity, CourseProvider callback, boolean isReadOnly, boolean isDialogStyle)
    {
        super(activity, isDialogStyle ? R.layout.fragment_read_dialog : R.layout.fragment_read);
        this.callback = callback;
        this.isReadOnly = isReadOnly;
        this.isDialogStyle = isDialogStyle;
    }

    @Override
    public void initViews() {
        tabMenu = (TabMenu) findView(R.id.tab_menu);
        if (isDialogStyle) {
            tabMenu.setSubTabDialogStyle();
        }
        contentFrame = new ItemListHost((ViewGroup) findView(R.id.layout_frame));
        searchButton = (ColorFiltButton) findView(R.id.cfb_search);
        searchButton.setVisibility(View.VISIBLE);
        confirmButton = (ColorFiltButton) findView(R.id.cfb_Confirm);

        // Puts the search button into its idle look before any search exists.
        LiveContentSubview.resetSearchButton(searchButton, isDialogStyle);
        contentFrame.setItemClickListener(new ItemListHost.ItemClickListener() {
            @Override
            public void onItemSelected(View view, ContentItem itemData) {
                // The cast holds because every item added to contentFrame in this class is a
                // SelectMediaSubview.
                selectedSubview = (SelectMediaSubview) itemData;
                // The first selection is only recorded. A switch to a different subview drops any
                // active search so the old keyword is not carried over, but it resets only the
                // button and fields and does not reload the newly selected subview.
                if (lastSubview == null){
                    lastSubview = selectedSubview;
                }
                if (lastSubview != selectedSubview){
                    lastSubview = selectedSubview;
                    if (isSearching) {
                        isSearching = false;
                        searchKeyword = null;
                        searchType = eSearchType.book;
                        LiveContentSubview.resetSearchButton(searchButton, isDialogStyle);
                        searchButton.applyFilter();
                    }
                }
            }

            @Override
            public void onItemUnselected(View view, ContentItem itemData) {
            }
        });

        contentFrame.setLayoutListener(new ItemListHost.LayoutListener() {
            @Override
            public void onPageSelected(View view, String menuValue) {
                // menuValue is the index string given to addItem, for example "2" selects tab 2; a
                // non-numeric tag would make Integer.valueOf throw NumberFormatException.
                tabMenu.selectTab(Integer.valueOf(menuValue));
            }

            @Override
            public void onPageShown(View view, String menuValue) {
                tabMenu.selectTab(Integer.valueOf(menuValue));
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                onSearchClick();
            }
        });

        // 作品分享
        if (isFromSelectSource()) {
            showType = eShowType.eShare;
            confirmButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {
                    ClickTracker.onClick(v);
                    finishWithShare();
                }
            });
            confirmButton.setVisibility(View.VISIBLE);
        } else {
            confirmButton.setVisibility(View.GONE);
        }

        // Runs last, so tabMenu, contentFrame and the search button all exist before categories
        // and tabs are loaded.
        loadCategoryMenu();
    }

    /**
     * Exact, case-sensitive string matches; a null fromSource gives false, because equals is
     * called on the literals.
     */
    private boolean isFromSelectSource() {
        return "eFromPractiseSelect".equals(fromSource) || "eFromListenMusic".equals(fromSource)
        || "eFromLetureBooks".equals(fromSource);
    }

    private void loadCategoryMenu() {
        // Falls back from the manage area to the teacher area and then the student area, but only
        // when a lookup returns null; an empty list stops the fallback and produces no categories.
        List<SubassemblyBean> itemList = AppConfig.account.pageConfig.template.getSubassemblyListByAreaType(eAreaType.manage_readArea);
        if (itemList == null) {
            itemList = AppConfig.account.pageConfig.template.getSubassemblyListByAreaType(eAreaType.tea_readArea);
        }
        if (itemList == null) {
            itemList = AppConfig.account.pageConfig.template.getSubassemblyListByAreaType(eAreaType.stu_readArea);
        }

        if (itemList != null&&itemList.size()>0) {
            for (SubassemblyBean item : itemList) {
                LSCategory category = new LSCategory();
                category.title = item.getItemTitle();
                category.id = item.moduleId;

                eApplyType type = item.moduleApplyType;
                // These apply types are left out of the menu; a skipped module never enters
                // `categories`, so menu positions stay aligned with the list.
                if (type == eApplyType.link || type == eApplyType.newLink || type == eApplyType.book) {
                    continue;
                }
                categories.add(category);
            }
            if (categories.size() > 0) {
                selectedCategory = categories.get(0);

                List<String> categoryNameList = new ArrayList<>();
                for (LSCategory e : categories) {
                    categoryNameList.add(e.title);
                }
                categoryNames = categoryNameList.toArray(new String[categoryNameList.size()]);
                categoryMenu = new LSSheetMenu(context, categoryNames);
                // Shows the menu that was requested before it existed, anchored to the view saved
                // in showCategoryMenuAt.
                if (pendingMenuShow) {
                    pendingMenuShow = false;
                    showCategoryMenuAt(pendingAnchorView);
                }
            }
        }
        // Content loads only when at least one module survived the filter; otherwise no tabs are
        // created.
        if (selectedCategory != null) {
            loadCategoryContent();
        }
    }

    /**
     * A tap during an active search clears it. Otherwise, read-only mode or an existing material
     * library opens the plain input dialog, and every other case opens the dialog that also picks
     * a search type.
     */
    private void onSearchClick() {
        if (clearSearchIfActive()) return;
        if (isReadOnly || AppConfig.subjectConfig.myMaterialLibrary != null) {
            showSearchInputPlain();
        } else {
            showSearchInputDialog();
        }
    }

    /**
     * Returns true when it cleared a search. It pushes a null keyword and the book type to the
     * selected subview and reloads it. selectedSubview is non-null here, because both dialogs set
     * isSearching only after checking it.
     */
    private boolean clearSearchIfActive() {
        if (!isSearching || searchButton == null) return false;
        isSearching = false;
        searchKeyword = null;
        searchType = eSearchType.book;
        LiveContentSubview.resetSearchButton(searchButton, isDialogStyle);
        searchButton.applyFilter();
        selectedSubview.search(searchKeyword, searchType);
        selectedSubview.reload();
        return true;
    }

    /**
     * If the menu is not built yet, the request is stored and replayed by loadCategoryMenu.
     * yOffsetInMax is the space from the anchor's window y to the screen bottom, for example 1920
     * - 300 = 1620 px.
     */
    private void showCategoryMenuAt(View view){
        if (categoryMenu == null) {
            pendingAnchorView = view;
            pendingMenuShow = true;
            return;
        }
        int[] screenSize = ViewStyler.getScreenSize(getActivity());
        int[] loc = new int[2];
        view.getLocationInWindow(loc);
        categoryMenu.setSelectedIndex(selectedCategoryIndex);
        int yOffsetInMax = screenSize[1] - loc[1];
        if (isDialogStyle) {
            categoryMenu.useDialogStyle();
            categoryMenu.showInDialog(view, yOffsetInMax);
        } else {
            categoryMenu.setStyle(LSSheetMenu.Style.normal);
            // Width is 250 units scaled to the display width.
            categoryMenu.showAt(view, AppConfig.display.scaler.widthScale().toPx(250), 0, 5, true, yOffsetInMax);
        }
        // The listener is set again on every show, replacing the previous one.
        categoryMenu.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ClickTracker.onItemClick(parent, view, position, id);
                // Choosing a category removes all tabs and pages, sets lastSubview to null so the
                // next selection counts as the first, resets search to its defaults, and then
                // requests the new category's subcategories.
                selectedCategoryIndex = position;
                selectedCategory = categories.get(position);
                tabMenu.removeAllViews();
                contentFrame.clear();
                lastSubview = null;
                isSearching = false;
                searchKeyword = null;
                searchType = eSearchType.book;
                LiveContentSubview.resetSearchButton(searchButton, isDialogStyle);
                searchButton.applyFilter();
                loadCategoryContent();
            }
        });
    }

    /**
     * Empty input, or input with no selected subview, is ignored. The search type from the picker
     * is stored as soon as it changes, even if no keyword is submitted afterwards.
     */
    private void showSearchInputDialog() {
        SearchTypeInputDialog dialog = new SearchTypeInputDialog(getActivity(), ResourceUtils.getString(R.string.button_s_suo), "", ResourceUtils.getString(R.string.description_qsrkbmc), new InputDialog.InputListener()
        {
            @Override
            public void onInput(String inputString) {
                if (!TextUtils.isEmpty(inputString) && selectedSubview != null) {
                    isSearching = true;
                    searchKeyword = inputString;
                    LiveContentSubview.setSearchActive(searchButton, isDialogStyle);
                    searchButton.applyFilter();
                    selectedSubview.search(searchKeyword, searchType);
                    selectedSubview.reload();
                }
            }
        });
        dialog.setSearchTypeListener(new SearchTypeInputDialog.SearchTypeListener() {
            @Override
            public void onSearchTypeChanged(eSearchType se) {
                searchType = se;
            }
        });
        dialog.show();
    }

    /**
     * Uses whatever searchType is current, which is book after any reset, because this dialog has
     * no type picker.
     */
    private void showSearchInputPlain() {
        InputDialog dialog = new InputDialog(getActivity(), ResourceUtils.getString(R.string.button_s_suo), "", ResourceUtils.getString(R.string.description_qsrkbmc), new InputDialog.InputListener()
        {
            @Override
            public void onInput(String inputString) {
                if (selectedSubview == null) return;
                isSearching = true;
                searchKeyword = inputString;
                LiveContentSubview.setSearchActive(searchButton, isDialogStyle);
                selectedSubview.search(searchKeyword, searchType);
                searchButton.applyFilter();
                selectedSubview.reload();
            }
        });
        dialog.show();
    }

    /**
     * The intent is filled by sourceListener, which only the five-argument constructor sets; the
     * confirm button that calls this is visible only when fromSource matches, and only that
     * constructor sets fromSource.
     */
    public void finishWithShare() // 选中了作品，点击确定
    {
        Intent intent = new Intent();
        sourceListener.fillResult(intent);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    /**
     * Fallback used when a category has no loadable subcategories: a single tab titled with the
     * category. Its LSCategory gets only a title, and its tag "0" matches the index parsing in the
     * layout listener.
     */
    public void addCategoryTab(String title) {
        LSCategory category = new LSCategory();
        category.title = title;
        SelectMediaSubview selectMediaSubview = new SelectMediaSubview(context, category.id, callback, isReadOnly, fromSource, sourceListener, isDialogStyle);
        View tabView = tabMenu.addTab(category.title);
        contentFrame.addItem(tabView, selectMediaSubview, false  ,String.valueOf(0));
        tabMenu.selectTab(0);
        contentFrame.select(0);
    }

    /**
     * Requests the children of selectedCategory.id. On a passing response with a non-empty list,
     * it adds one tab per child, tagged with the child's position, for example three children give
     * tags "0", "1" and "2", and then selects the first. An empty list or a failed check falls
     * back to addCategoryTab.
     */
    public void loadCategoryContent() {
         CommonServices.categoryService.getCategories(0, 0, selectedCategory.id, new ResponseCallback<CategoriesResponse>()
         {

             @Override
             public void onResponse(CategoriesResponse response, Exception exception) {
                 getActivity().hideLoading();
                 if (ResponseChecker.check(getActivity(), response, exception, ResourceUtils.getString(R.string.title_jzkb))) {
                     List<LSCategory> list = response.categories;
                     if (list != null && list.size() > 0) {
                         for (int i = 0; i < response.categories.size(); i++) {
                             LSCategory item = response.categories.get(i);
                             SelectMediaSubview selectMediaSubview = new SelectMediaSubview(context, item.id, callback, isReadOnly, fromSource, sourceListener, isDialogStyle);
                             View tabView = tabMenu.addTab(item.title);
                             // Caps each text tab at 260 scaled width units so long titles do not
                             // stretch the tab strip.
                             if (tabView instanceof TextView) {
                                 ((TextView) tabView).setMaxWidth(AppConfig.display.scaler.widthScale().toPx(260));
                             }
                             contentFrame.addItem(tabView, selectMediaSubview, false, String.valueOf(i));
                         }
                         tabMenu.selectTab(0);
                         contentFrame.select(0);
                     } else {
                         addCategoryTab(selectedCategory.title);
                     }
                 } else {
                     addCategoryTab(selectedCategory.title);
                 }
             }
         });
    }

    // Opens the category menu when the touch is released.
    public View.OnTouchListener createTouchListener(){
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    showCategoryMenuAt(v);

                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                }
                // Returning false leaves the touch unconsumed, so the view's own handlers still
                // receive each event.
                return false;
            }
        };
    }
}
