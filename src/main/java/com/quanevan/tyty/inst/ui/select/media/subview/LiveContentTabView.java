/*
 * Builds a three-tab panel of live content lists for mine, school and library content. Each tab is
 * a LiveContentSubview, and all three share one search button and one sort menu. currentSubview
 * records the tab last touched and receives every search and sort action. Touching a tab switches
 * it, shows or hides the sort menu and refreshes the chosen list. The sort menu opens a sheet
 * dialog whose time and name items relabel the menu and pass sort type 0 or 1 to the current
 * subview.
 */
package com.quanevan.tyty.inst.ui.select.media.subview;

import android.view.View;

import app.ui.base.TabbedFragment;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.LSSheetMenu;
import com.quanevan.tyty.common.customView.SheetMenuControllerView;
import com.quanevan.tyty.common.customView.SheetMenuDialog;
import com.quanevan.tyty.inst.R;

import selection.CourseProvider;

import tracking.ClickTracker;

import resource.ResourceUtils;

public class LiveContentTabView extends TabbedFragment {

    /**
     * Passed unchanged into each of the three subviews, so they all draw from the same provider.
     */
    protected CourseProvider contentCallback;

    private LiveContentSubview mineSubview;
    private LiveContentSubview schoolSubview;
    private LiveContentSubview librarySubview;

    /**
     * Target of the shared search and sort controls; it starts as the mine subview and is changed
     * only by tab touches.
     */
    private LiveContentSubview currentSubview;

    private SheetMenuControllerView sortMenu;
    private ColorFiltButton searchButton;

    public LiveContentTabView(BaseActivity context, CourseProvider contentCallback) {
        super(context);
        this.contentCallback = contentCallback;
    }

    public LiveContentTabView(BaseActivity context, CourseProvider contentCallback, boolean usePadding) {
        super(context, usePadding);
        this.contentCallback = contentCallback;
    }

    @Override
    public void initContent() {
        // The sort menu starts labelled with the time option, matching the first item of the sort
        // sheet.
        this.sortMenu = createDefaultSheetMenu();
        this.searchButton = createTabButton(R.string.button_s_suo);

        sortMenu.setText(ResourceUtils.getString(R.string.button_sort_wjj_time));
        sortMenu.setOnClickListener(this::onSortButtonClick);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                // Search acts on whichever subview was last made current, since one button serves
                // all tabs.
                currentSubview.showSearch();
            }
        });

        // The three subviews get identical setup arguments apart from their content type,
        // including the same shared search button.
        mineSubview = new LiveContentSubview(getHostActivity(), contentCallback, dialogMode);
        mineSubview.setup(String.valueOf(0), LiveContentSubview.eLiveContentType.Mine, searchButton, false);

        schoolSubview = new LiveContentSubview(getHostActivity(), contentCallback, dialogMode);
        schoolSubview.setup(String.valueOf(0), LiveContentSubview.eLiveContentType.School, searchButton, false);

        librarySubview = new LiveContentSubview(getHostActivity(), contentCallback, dialogMode);
        librarySubview.setup(String.valueOf(0), LiveContentSubview.eLiveContentType.Library, searchButton, false);

        // Defaults to the mine subview, which is added first and is mapped to index 0 below, so
        // search and sort have a target before any tab is touched.
        currentSubview = mineSubview;

        addTabByText(ResourceUtils.getString(R.string.title_living_wdkj), mineSubview);
        addTabByText(ResourceUtils.getString(R.string.title_living_xxkj), schoolSubview);
        addTabByText(ResourceUtils.getString(R.string.title_living_kjk), librarySubview);

        setOnTabTouchListener(new OnTabTouchListener() {
            @Override
            public void onTabTouch(View v, int index) {
                // Indexes follow the addTabByText order; an index outside 0 to 2 leaves
                // currentSubview unchanged but still refreshes it.
                switch (index) {
                    case 0:
                        currentSubview = mineSubview;
                        sortMenu.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        currentSubview = schoolSubview;
                        sortMenu.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        currentSubview = librarySubview;
                        // The library tab hides the sort menu, so sorting is offered only for the
                        // mine and school lists.
                        sortMenu.setVisibility(View.GONE);
                        break;
                }
                currentSubview.refresh();
            }
        });

    }

    /**
     * Runs when the sort sheet is dismissed, so the arrow points down again however the sheet
     * closes.
     */
    private void resetSortArrow() {
        sortMenu.setArrowUp(false);
    }

    private void onSortButtonClick(View view) {
        ClickTracker.onClick(view);

        showSortMenu();
    }

    /**
     * Time sorting is sort type 0. The null check only skips the subview update; the label still
     * changes.
     */
    private void onSortByTimeClick(View view) {
        ClickTracker.onClick(view);

        sortMenu.setText(ResourceUtils.getString(R.string.button_sort_wjj_time));
        sortMenu.setArrowUp(false);
        if (currentSubview != null) {
            currentSubview.setSortType(0);
        }
    }

    /**
     * Name sorting is sort type 1, sent to the current subview only.
     */
    private void onSortByNameClick(View view) {
        ClickTracker.onClick(view);

        sortMenu.setText(ResourceUtils.getString(R.string.button_sort_wjj_name));
        sortMenu.setArrowUp(false);
        if (currentSubview != null) {
            currentSubview.setSortType(1);
        }
    }

    /**
     * A new sheet is built on each click, anchored under the sort menu view with a width of 200.
     * Being cancelable, it can close without a choice, and then only the dismiss listener resets
     * the arrow.
     */
    private void showSortMenu() {
        SheetMenuDialog.SheetMenuBuilder menu = new SheetMenuDialog.SheetMenuBuilder();
        menu.addItem(ResourceUtils.getString(R.string.button_sort_wjj_time), this::onSortByTimeClick);
        menu.addItem(ResourceUtils.getString(R.string.button_sort_wjj_name), this::onSortByNameClick);
        menu.setOnDismissListener(this::resetSortArrow);
        menu.setStyle(LSSheetMenu.Style.itemStyle);
        menu.setWidth(200);
        menu.setCancelable(true);
        menu.setAnchor(getHostActivity(), this.sortMenu);
        menu.show();
    }
}
