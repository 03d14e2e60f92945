/*
 * Renders one row per homework item with the student's name, a rank, a shared badge and a nested
 * horizontal list of the assignment's elements. All of those horizontal lists, plus a left list
 * given to the constructor, are kept scrolling together. Every bound RecyclerView goes into one
 * set, and each one's scroll listener moves all the others to its position and records that
 * position so later-bound rows start aligned. Column widths are measured once, from the first row
 * that lays out with enough room, and then shared by reference with every row's element adapter. A
 * finger down on any bound list stops all of them, and touches are consumed while the refresh
 * layout is refreshing.
 */
package com.quanevan.tyty.inst.ui.adapter;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.UI.activity.ActivityCallbacks.ActivityResultListener;
import com.quanevan.service.media.model.SElement;
import com.quanevan.service.social.model.SAssignment;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.tools.DrawableUtils;
import com.quanevan.tyty.common.ui.base.LSDividerItemDecoration;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.recycleview.WrapLinearLayoutManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import com.quanevan.tyty.inst.customView.MultScrollView.ScrollSyncHelper;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;


import orientation.ResourcePicker;
import resource.ResourceUtils;
import util.NameUtils;
import density.DensityUtils;

public class CheckHomeworkRightNewAdapter extends BaseQuickAdapter<HomeworkItem, BaseViewHolder> {

    private final BaseActivity activity;
    private ActivityResultListener itemListener;
    private SmartRefreshLayout refreshLayout;

    private ScrollSyncHelper scrollSyncHelper = new ScrollSyncHelper();
    /**
     * Every list ever bound, including the left one; as a set, rebinding a recycled row's list
     * cannot attach its listeners twice.
     */
    private HashSet<RecyclerView> recyclerViews = new HashSet<>();
    /**
     * -1 means no sync has happened yet. Afterwards these hold the first visible position and that
     * item's decorated right edge in the list that last scrolled.
     */
    private int scrollPosition = -1;
    private int scrollOffset = -1;

    /**
     * Handed to every element adapter. It is filled only by computeColumnWidths and never cleared
     * in this class, so once it has entries later rows skip measuring.
     */
    private List<Integer> widths = new ArrayList<>();

    public CheckHomeworkRightNewAdapter(BaseActivity activity, RecyclerView leftRecyclerView, SmartRefreshLayout refreshLayout) {
        super(ResourcePicker.pick(R.layout.item_check_home_right_content, R.layout.item_check_home_right_content_port));
        this.activity = activity;
        this.refreshLayout = refreshLayout;
        bindRecyclerView(leftRecyclerView);
    }

    // Keeps the first column's width and stretches the other columns so the row fills the available width.
    private void computeColumnWidths(RecyclerView recyclerView, int spaceRemaining, List<SElement> elements, CheckTaskRightItemRecyclerAdapter elementAdapter) {
        // Returning here leaves widths empty, so the next row that binds registers its own layout
        // listener and tries again.
        if (elements == null || elements.isEmpty() || spaceRemaining <= 0) return;

        int space = DensityUtils.dpToPx(1);
        int childCount = recyclerView.getChildCount();
        // Only views currently laid out are measured, and the first visible child is treated as
        // the fixed first column.
        int firstColumnWidth = recyclerView.getChildAt(0).getMeasuredWidth();
        int itemWidth = 0;
        for (int ii = 0; ii < childCount; ++ii) {
            View child = recyclerView.getChildAt(ii);
            itemWidth += child.getMeasuredWidth();
        }

        // Example: children of 100, 80 and 80 px with a 1 dp gap of 3 px give 260 + 2 × 3 = 266.
        int totalWidth = itemWidth + (childCount - 1) * space;

        // If the columns already exceed the list width, nothing is stored and widths stays empty.
        if (spaceRemaining >= totalWidth) {
            widths.add(firstColumnWidth);

            // When the other columns add no width beyond the first, only the first width is
            // stored, which also avoids dividing by zero.
            if (totalWidth > firstColumnWidth) {
                BigDecimal extraWidth = new BigDecimal(spaceRemaining - firstColumnWidth);
                BigDecimal stretchableWidth = new BigDecimal(totalWidth - firstColumnWidth);
                // A fixed scale of 10 with HALF_UP lets BigDecimal divide ratios that never
                // terminate, such as 400/166, instead of throwing. With 500 px of space, first 100
                // and total 266, the ratio is about 2.4096, so an 80 px column becomes
                // round(192.77) = 193.
                final double ratio = extraWidth.divide(stretchableWidth, 10, RoundingMode.HALF_UP).doubleValue();
                for (int ii = 1; ii < childCount; ++ii) {
                    final View child = recyclerView.getChildAt(ii);
                    final int childWidth = child.getMeasuredWidth();
                    double stretchedWidth = childWidth * ratio;
                    widths.add((int) (Math.round(stretchedWidth)));
                }
            }
            // Rebinds this row's element adapter so it reads the widths just stored; other rows
            // read the shared list when they are bound.
            elementAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Stopping every list on a finger down keeps the synced lists from flinging on independently.
     * Returning true swallows the touch during a refresh; otherwise normal scrolling proceeds.
     */
    private boolean onRecyclerTouch(View v, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN) {
            for (RecyclerView recyclerView : recyclerViews) {
                recyclerView.stopScroll();
            }
        }
        if (refreshLayout == null) {
            return false;
        }
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            return true;
        }
        return false;
    }

    /**
     * Called from the constructor for the left list and from convert for each row's list.
     */
    public void bindRecyclerView(RecyclerView recyclerView) {
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager != null) {
            // A newly bound row takes the last synced position, but only once a sync has stored
            // both values.
            if (scrollPosition >= 0 && scrollOffset >= 0) {
                // The offset is the right edge of the first visible item, so placing the next item
                // there reproduces the same view. Example: if item 2 ends at 40 px, item 3 is
                // placed starting at 40 px.
                layoutManager.scrollToPositionWithOffset(scrollPosition + 1, scrollOffset);
            }
        }
        // The position restore above still runs for lists already in the set, but listeners are
        // attached only on the first add.
        if (!recyclerViews.add(recyclerView)) {
            return;
        }
        recyclerView.setOnTouchListener((v, event) -> onRecyclerTouch(v, event));
        // Scrolls every other bound row to the same horizontal position.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                View itemView = layoutManager.getChildAt(0);
                if (itemView == null) {
                    return;
                }
                // The decorated right edge includes dividers, matching what
                // scrollToPositionWithOffset measures on the other lists.
                int offset = layoutManager.getDecoratedRight(itemView);
                for (RecyclerView rv : recyclerViews) {
                    if (recyclerView == rv) {
                        continue;
                    }
                    LinearLayoutManager llm = (LinearLayoutManager) rv.getLayoutManager();
                    if (llm == null) {
                        continue;
                    }
                    // These are stored only inside the loop, so nothing is recorded while this is
                    // the sole bound list.
                    scrollPosition = firstVisibleItemPosition;
                    scrollOffset = offset;
                    llm.scrollToPositionWithOffset(scrollPosition + 1, scrollOffset);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder holder, HomeworkItem item) {
        holder.setText(R.id.check_homework_item_stuName_txt, NameUtils.getDisplayName(item.assignment.toUser));
        // The layout position is zero-based, so the first row shows rank 1.
        holder.setText(R.id.check_homework_item_rank_txt, String.valueOf(holder.getLayoutPosition() + 1));

        // The badge is reset to hidden because holders are reused; it is shown only when at least
        // one element is shared.
        holder.getView(R.id.check_homework_item_share_status).setVisibility(View.GONE);
        if (item.assignment != null && !item.assignment.elements.isEmpty()) {
            boolean sharedHomework = false;
            for (SElement element : item.assignment.elements) {
                if (element.shared) {
                    sharedHomework = true;
                }
            }
            if (sharedHomework) {
                holder.getView(R.id.check_homework_item_share_status).setVisibility(View.VISIBLE);
                holder.getView(R.id.check_homework_item_share_status).setBackground(DrawableUtils.createDrawable(10, 0, 10, 0, R.color.ls_color_theme_1));
            }
        }

        RecyclerView recyclerView = holder.getView(R.id.rv_right_content);
        // Clearing old decorations stops a rebound holder from stacking one more divider on every
        // bind.
        while (recyclerView.getItemDecorationCount() > 0) {
            recyclerView.removeItemDecorationAt(0);
        }
        if (item.assignment.elements.size() > 1) {
            recyclerView.addItemDecoration(new LSDividerItemDecoration(LinearLayoutManager.HORIZONTAL, 1, ResourceUtils.getColor(R.color.ls_new_color_line))
                    .configure(item.assignment.elements.size(),
                            true,
                            false, false));
        }
        // Each bind creates a new layout manager and adapter. The widths list is passed by
        // reference, so a later measurement reaches adapters that already exist.
        LinearLayoutManager linearLayoutManager = new WrapLinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        CheckTaskRightItemRecyclerAdapter adapter = new CheckTaskRightItemRecyclerAdapter(activity, item.assignment.elements, item.assignment.toUser, widths);
        adapter.setAssignmentId(item.assignment.assignmentId);
        adapter.setActivityResultListener(itemListener);
        recyclerView.setAdapter(adapter);

        // The listener runs once and removes itself. It checks widths again because another row
        // may have filled it in the meantime.
        if (widths.isEmpty()) {
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int spaceRemaining = recyclerView.getMeasuredWidth();
                    recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    if (widths.isEmpty()) {
                        computeColumnWidths(recyclerView, spaceRemaining, item.assignment.elements, adapter);
                    }
                }
            });
        }
        // This runs after the new layout manager is set, so the stored sync position is applied to
        // the manager that will actually lay out this row.
        bindRecyclerView(recyclerView);
    }

    public void setItemListener(@NonNull ActivityResultListener itemListener) {
        this.itemListener = itemListener;
    }
}
