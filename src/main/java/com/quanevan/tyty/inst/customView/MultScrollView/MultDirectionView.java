/*
 * Compound view made of a header and a table. It inflates a layout chosen by ResourcePicker into
 * itself, then wires a horizontal title RecyclerView and a vertical content RecyclerView inside a
 * SmartRefreshLayout. setAssignmentList drives the header: the first assignment's elements feed
 * the title adapter. On the first layout pass, distributeWidths stretches the title cells to the
 * container width and writes the results into itemWidths, a list the title adapter holds by
 * reference. Content appears only after an external adapter is attached with
 * setRightContentAdapter, and touches on the content list are consumed while a refresh is running.
 */
package com.quanevan.tyty.inst.customView.MultScrollView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.common.app.eLan;
import com.quanevan.service.media.model.SElement;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.ui.base.LSDividerItemDecoration;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.recycleview.WrapLinearLayoutManager;
import com.quanevan.tyty.inst.ui.adapter.CheckHomeworkRightNewAdapter;
import com.quanevan.tyty.inst.ui.adapter.CheckTaskRightTitleRecycleAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import density.DensityUtils;

import callback.Callback;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import orientation.ResourcePicker;

import resource.ResourceUtils;

import com.quanevan.tyty.inst.ui.adapter.HomeworkItem;


public class MultDirectionView extends LinearLayout {

    /***
     * 标题整体布局
     */
    private RelativeLayout allTitleContainer;
    /***
     * 左侧标题容器
     */
    private LinearLayout leftTitleContainer;

    private Context context;

    private int itemMinWidth = DensityUtils.dpToPx(459);
    private int itemMinHeight = DensityUtils.dpToPx(306);
    private int itemSpacing = DensityUtils.scale(100);



    private ScrollSyncHelper layoutHelper = new ScrollSyncHelper();

    private View rootView = null;
    private RecyclerView rightContentRecycler;
    private RecyclerView titleRecyclerView;
    private SmartRefreshLayout refreshLayout;

    private CheckHomeworkRightNewAdapter rightContentAdapter;
    private CheckTaskRightTitleRecycleAdapter titleAdapter;

    private List<HomeworkItem> assignmentList=null;

    /**
     * Per-column widths shared with the title adapter: index 0 is the first cell's unchanged width
     * and the rest are stretched widths. The list stays empty until a stretch succeeds.
     */
    private List<Integer> itemWidths = new ArrayList<>();


    public MultDirectionView(Context context) {
        this(context, null);
    }


    public MultDirectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Passing this as root attaches the layout as children and makes inflate return this view,
        // so rootView refers to this view.
        rootView = LayoutInflater.from(context).inflate(ResourcePicker.pick(R.layout.custom_mult_scrollview,R.layout.custom_mult_scrollview_port), this);
        initViews();
    }

    private void initViews() {
        allTitleContainer = (RelativeLayout) rootView.findViewById(R.id.all_title_container);
        ((TextView) rootView.findViewById(R.id.left_title_rank_tv)).setText(ResourceUtils.getString(R.string.description_x_hao));
        // For languages other than eLan.ch the rank title uses the scaled small content size, set
        // in raw pixels.
        if (AppConfig.settings.language != eLan.ch){
            ((TextView) rootView.findViewById(R.id.left_title_rank_tv)).setTextSize(TypedValue.COMPLEX_UNIT_PX,DensityUtils.scale(context.getResources().getDimensionPixelOffset(R.dimen.text_content_small_font)));//小字号
        }
        ((TextView) rootView.findViewById(R.id.left_title_stuName_tv)).setText(ResourceUtils.getString(R.string.description_x_yuan));
        leftTitleContainer = (LinearLayout) rootView.findViewById(R.id.left_title_container);
        leftTitleContainer.setVisibility(GONE);//先不显示左侧标题栏
        rightContentRecycler = (RecyclerView) rootView.findViewById(R.id.rv_rightcontent);
        rightContentRecycler.setLayoutManager(new WrapLinearLayoutManager(context));
        // The transparent gap of 8 between content rows is added only outside compact mode.
        if (!AppConfig.isCompact()) {
            rightContentRecycler.addItemDecoration(new LSDividerItemDecoration(LinearLayoutManager.VERTICAL, 8, Color.TRANSPARENT));//内容之间间距
        }
        // Returning true consumes the event, so the list cannot be scrolled while the refresh
        // layout reports Refreshing.
        rightContentRecycler.setOnTouchListener((view, motionEvent) -> blockTouchWhileRefreshing(view, motionEvent));

        titleRecyclerView=(RecyclerView)rootView.findViewById(R.id.recy_rightitle);
        LinearLayoutManager titleLayoutManager = new WrapLinearLayoutManager(context);
        titleLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        titleRecyclerView.setLayoutManager(titleLayoutManager);

        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.smart_refresh);
    }

    /**
     * Works on the title children already laid out, not on elements, which is only checked for
     * being empty. If the children plus 1dp per gap fit within totalWidth, the first cell keeps
     * its width and every other cell is scaled by (totalWidth minus first) over (minTotalWidth
     * minus first). Example, taking 1dp as 1px: totalWidth 1000 and children of 100, 200 and 200
     * give minTotalWidth 502 and a factor of 900/402, about 2.2388, so itemWidths becomes 100,
     * 448, 448. If the children already overflow, nothing is recorded.
     */
    private void distributeWidths(RecyclerView recycler, int totalWidth, List<SElement> elements,CheckTaskRightTitleRecycleAdapter adapter){
        // 检查边界条件
        if (elements == null || elements.isEmpty() || totalWidth <= 0) {
            return;
        }

        //每个元素的间距1
        int itemSpacing = DensityUtils.dpToPx(1);

        //元素格子数目
        int count = recycler.getChildCount();
        //左侧第一个元素
        View checkResultView = recycler.getChildAt(0);
        //第一个格子的宽度
        int holderViewWidth =  checkResultView.getMeasuredWidth();

        //所有格子的总宽度(包括间距)
        int minTotalWidth = 0;
        for (int i = 0; i < count; i++) {
            View child = recycler.getChildAt(i);
            minTotalWidth += child.getMeasuredWidth();
        }
        // count cells have count-1 gaps between them.
        minTotalWidth += (count - 1) * itemSpacing;

        //总宽度不小于单元格宽度和时，拉伸单元格
        if (totalWidth < minTotalWidth) {
            return;//不处理
        } else {
            itemWidths.add(holderViewWidth);//第一个单元格宽度不变
            BigDecimal m_total = new BigDecimal(totalWidth-holderViewWidth);
            BigDecimal rangeWidth = new BigDecimal(minTotalWidth-holderViewWidth);
            // A zero range, as with a single child, falls back to a factor of 1 instead of
            // dividing by zero; otherwise the quotient is taken to 10 decimal places, rounding
            // half up.
            double num = rangeWidth.signum() == 0 ? 1 : m_total.divide(rangeWidth, 10, RoundingMode.HALF_UP).doubleValue();

            for (int i = 1; i < count; i++) {
                View child = recycler.getChildAt(i);
                double newW=child.getMeasuredWidth()*num;
                int targetW=(int)Math.round(newW);
                itemWidths.add(targetW);
            }
            // Rebinding makes the adapter apply the widths just written into the shared list.
            adapter.notifyDataSetChanged();
        }
    }


    /////////////////////////////////////header的刷新//////////////////////////////////////////////////////////////
    public void setAssignmentList(List<HomeworkItem> assignments) {
        // assignments must be non-null and its first item must have non-null content elements,
        // because refreshTitleList reads them before any null check. The left title is shown only
        // from this call on.
        this.assignmentList = assignments;
        refreshTitleList();

        leftTitleContainer.setVisibility(VISIBLE);
    }


    /**
     * The first call creates the adapter, with a click callback that does nothing. It adds the
     * divider decoration only when there are at least two elements, and because that happens
     * inside this branch, the decoration is added once. Later calls only swap the elements and
     * rebind.
     */
    private void refreshTitleList() {
        if (titleAdapter==null){
            if (this.assignmentList.get(0).content.elements.size()>1){
                LSDividerItemDecoration itemDecoration=
                        new LSDividerItemDecoration(LinearLayoutManager.HORIZONTAL,1,ResourceUtils.getColor(R.color.ls_new_color_line)).configure(
                                this.assignmentList.get(0).content.elements.size(),
                                true,
                                false,
                                false
                        );
                this.titleRecyclerView.addItemDecoration(itemDecoration);
            }
            titleAdapter = new CheckTaskRightTitleRecycleAdapter(this.assignmentList.get(0).content.elements,itemWidths,new Callback<Integer>() {
                @Override
                public void onResult(Integer position) {
                }
            });

            this.titleRecyclerView.setAdapter(titleAdapter);
        }else{
            titleAdapter.setElements(this.assignmentList.get(0).content.elements);
            titleAdapter.notifyDataSetChanged();
        }

        // While itemWidths is empty, each call registers a one-shot layout listener, because the
        // children's widths are known only after layout.
        if(itemWidths.isEmpty()){
            if(this.assignmentList!=null && !this.assignmentList.isEmpty() && !this.assignmentList.get(0).content.elements.isEmpty()){
                //监听容器的布局完成事件
                this.titleRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        //获取容器的宽度
                        int recyclerViewWidth = titleRecyclerView.getMeasuredWidth();

                        // 移除布局监听器，避免重复调用
                        titleRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                        //容器布局完成，进行子项的宽度分配
                        if(!assignmentList.isEmpty() && !assignmentList.get(0).content.elements.isEmpty()){
                            // assignmentList is read again at layout time, so the stretch uses
                            // whatever the latest setAssignmentList call stored.
                            distributeWidths(titleRecyclerView, recyclerViewWidth, assignmentList.get(0).content.elements,titleAdapter);
                        }

                    }
                });

            }
        }

    }

    public RelativeLayout getAllTitleContainer() {
        return allTitleContainer;
    }

    public List<HomeworkItem> getAssignmentList() {
        return assignmentList;
    }

    public LinearLayout getLeftTitleContainer() {
        return leftTitleContainer;
    }

    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public RecyclerView getTitleRecyclerView() {
        return titleRecyclerView;
    }

    private boolean blockTouchWhileRefreshing(View view, MotionEvent motionEvent) {
        // True only while a refresh is running; a null refresh layout never blocks touches.
        return null != this.refreshLayout && this.refreshLayout.getState() == RefreshState.Refreshing;
    }

    public void updateRightContent(List<HomeworkItem> homeworkItems) {
        // setRightContentAdapter must have been called first, since the adapter field starts null.
        rightContentAdapter.setNewData(homeworkItems);
    }

    public void setRightContentAdapter(CheckHomeworkRightNewAdapter adapter) {
        this.rightContentAdapter = adapter;
        rightContentRecycler.setAdapter(rightContentAdapter);

        // The content list is set up for many rows of stable size: fixed size, up to 50 offscreen
        // views cached, and a high-quality drawing cache.
        rightContentRecycler.setHasFixedSize(true);
        rightContentRecycler.setItemViewCacheSize(50);

        rightContentRecycler.setDrawingCacheEnabled(true);
        rightContentRecycler.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
    }
}
