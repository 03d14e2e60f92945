/*
 * Portrait-only base activity that fills ViewStub slots the same way as ViewBaseActivity, with
 * fewer slots and no orientation checks. onCreate sets one of two portrait layouts and keeps the
 * status bar view so subclasses can hide it. The grid always gets three columns, and
 * setContentBackGround does nothing. Each inflate method finds its stub, sets a layout resource
 * and inflates it once; binders receive either the parent view or the inflated bottom view.
 * isPortraitLayout and isLandscapeLayout report the fixed portrait orientation.
 */
package com.quanevan.tyty.inst.ui.common;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.ColorRes;
import androidx.annotation.LayoutRes;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quanevan.common.UI.activity.BaseMVPActivity;
import com.quanevan.common.UI.base.BasePresenter;
import com.quanevan.common.UI.base.IBaseView;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.inst.R;
import com.zhy.autolayout.AutoFrameLayout;

import bottombar.BottomBinder;

import otherheader.OtherHeaderBinder;

import resource.ResourceUtils;

import titlebar.TitleBar;
import viewbase.ViewBaseDelegate;

public class ViewBaseActivityPort<V extends IBaseView, P extends BasePresenter<V>> extends BaseMVPActivity<V, P> implements ViewBaseDelegate {

    /**
     * Holds the container stub used most recently. Each container method can succeed only once per
     * layout, because a ViewStub is removed after inflating.
     */
    public ViewStub containerStub;
    private ViewStub headerStub;
    private ViewStub otherHeaderStub;
    private ViewStub bottomStub;
    private View noDataView;
    private boolean bottomPaddingEnabled = true;
    /**
     * Set in onCreate; null if the layout has no status_bar view.
     */
    private View statusBarView;

    @SuppressWarnings("unchecked")
    public PullToRefreshGridView inflateGridContainer() {
        containerStub = (ViewStub) findView(R.id.base_view_conteiner_stub);
        containerStub.setLayoutResource(R.layout.brf_pulltorefresh_gridview);
        containerStub.inflate();

        PullToRefreshGridView grid = findView(R.id.gridview_fbr);
        // Vertical spacing is the scaled divider height; horizontal spacing is half of it by
        // integer division, so 9 px gives toPx(9) and toPx(4).
        int spacing = getResources().getDimensionPixelOffset(R.dimen.list_cell_divider_height);
        grid.getRefreshableView().setSelector(new ColorDrawable(Color.TRANSPARENT));
        grid.getRefreshableView().setVerticalSpacing(AppConfig.display.scaler.baseScale().toPx(spacing));
        grid.getRefreshableView().setHorizontalSpacing(AppConfig.display.scaler.baseScale().toPx(spacing / 2));
        grid.getRefreshableView().setNumColumns(3);// 竖版固定3列

        return grid;
    }

    protected void hideStatusBar() {
        // Does nothing when onCreate found no status bar view.
        if (statusBarView != null) {
            statusBarView.setVisibility(View.GONE);
        }
    }

    public FrameLayout inflateFrameContainer() {
        containerStub = (ViewStub) findView(R.id.base_view_conteiner_stub);
        containerStub.setLayoutResource(R.layout.layout_frame_contaner);
        containerStub.inflate();
        AutoFrameLayout frameContainer = findView(R.id.frame_container);
        // Inflated with attachToRoot false so the frame supplies its LayoutParams, then added and
        // hidden.
        noDataView = getLayoutInflater().inflate(R.layout.layout_nodata_tv, frameContainer, false);
        frameContainer.addView(noDataView);
        noDataView.setVisibility(View.GONE);
        return frameContainer;
    }

    /**
     * Leaves the view's background as it is, matching ViewBaseActivity's portrait case.
     */
    public void setContentBackGround(View view) {
    }

    public FrameLayout inflateFrameContainerWeighted() {
        containerStub = (ViewStub) findView(R.id.base_view_conteiner_stub);
        containerStub.setLayoutResource(R.layout.layout_frame_contaner);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(0, 0, 0, 0);
        // Height 0 with weight 1 gives the container the space left by its siblings in a vertical
        // LinearLayout parent.
        layoutParams.height = 0;
        layoutParams.weight = 1;
        containerStub.setLayoutParams(layoutParams);
        containerStub.inflate();
        AutoFrameLayout frameContainer = findView(R.id.frame_container);
        noDataView = getLayoutInflater().inflate(R.layout.layout_nodata_tv, frameContainer, false);
        frameContainer.addView(noDataView);
        noDataView.setVisibility(View.GONE);
        return frameContainer;
    }

    public FrameLayout inflateFrameContainerWithMargins(int left, int top, int right, int bottom) {
        containerStub = (ViewStub) findView(R.id.base_view_conteiner_stub);
        containerStub.setLayoutResource(R.layout.layout_frame_contaner);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Margins are raw pixels and are not scaled.
        layoutParams.setMargins(left, top, right, bottom);
        layoutParams.height = 0;
        layoutParams.weight = 1;
        containerStub.setLayoutParams(layoutParams);
        containerStub.inflate();
        AutoFrameLayout frameContainer = findView(R.id.frame_container);
        noDataView = getLayoutInflater().inflate(R.layout.layout_nodata_tv, frameContainer, false);
        frameContainer.addView(noDataView);
        noDataView.setVisibility(View.GONE);
        return frameContainer;
    }

    protected void setParentBackgroundColor(@ColorRes int colorRes) {
        findViewById(R.id.base_view_parentview).setBackgroundColor(ResourceUtils.getColor(colorRes));
    }

    protected View inflateBottomView(int layoutId) {
        // The stub ids are swapped relative to ViewBaseActivity: here inflateBottomView uses
        // base_view_bottom_stub and inflateBottomLayout uses base_view_bottom.
        bottomStub = (ViewStub) findView(R.id.base_view_bottom_stub);
        bottomStub.setLayoutResource(layoutId);
        return bottomStub.inflate();
    }

    public void bindBottomLayout(BottomBinder bottomBinder) {
        inflateBottomView(bottomBinder.getLayoutId());
        // The binder searches for its widgets from the parent view.
        bottomBinder.bindView(findViewById(R.id.base_view_parentview));
    }

    public void inflateContainer(@LayoutRes int layoutID) {
        containerStub = (ViewStub) findView(R.id.base_view_conteiner_stub);
        containerStub.setLayoutResource(layoutID);
        containerStub.inflate();
    }

    public void inflateHeader(int layoutId) {
        headerStub = (ViewStub) findViewById(R.id.base_view_header_stub);
        headerStub.setLayoutResource(layoutId);
        headerStub.inflate();
    }

    public void bindHeader(TitleBar headerBinder) {
        inflateHeader(headerBinder.getLayoutId());
        // Inflates before binding; the binder gets this activity as its delegate.
        headerBinder.setDelegate(this);
        headerBinder.bindView(findViewById(R.id.base_view_parentview));
    }

    public void inflateOtherHeader(int layoutId) {
        otherHeaderStub = (ViewStub) findViewById(R.id.base_view_other_header_stub);
        otherHeaderStub.setLayoutResource(layoutId);
        otherHeaderStub.inflate();
    }

    public void bindOtherHeader(OtherHeaderBinder headerBinder) {
        // Inflates the other-header stub but stores it in headerStub.
        headerStub = (ViewStub) findViewById(R.id.base_view_other_header_stub);
        headerStub.setLayoutResource(headerBinder.getLayoutId());
        headerStub.inflate();
        headerBinder.bindView(findViewById(R.id.base_view_parentview));
    }

    protected View inflateBottomLayout(int layoutId) {
        bottomStub = (ViewStub) findView(R.id.base_view_bottom);
        bottomStub.setLayoutResource(layoutId);
        return bottomStub.inflate();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentLayoutId());
        // Looked up after setContentView, since the status bar exists only in the inflated layout.
        statusBarView = findView(R.id.status_bar);
    }

    @Override
    protected P createPresenter() {
        return null;
    }

    protected int getContentLayoutId() {
        // Subclasses override hasPortPadding to return false for the layout without padding.
        return hasPortPadding() ? R.layout.activity_base_view_port : R.layout.activity_base_view_no_padding_port;
    }

    protected boolean hasPortPadding() {
        return true;
    }


    public void bindBottomViewFromBinder(BottomBinder bottomBinder) {
        // Binds the binder directly to the view inflated from base_view_bottom.
        bottomBinder.bindView(inflateBottomLayout(bottomBinder.getLayoutId()));
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public boolean isLandscapeLayout() {
        // Always false, because this activity uses portrait layouts only.
        return false;
    }

    @Override
    public boolean isPortraitLayout() {
        return true;
    }

}
