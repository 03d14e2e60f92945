/*
 * Base activity that builds a screen from one content layout holding several ViewStub slots: root,
 * header, other header, list header, container and bottom. Subclasses fill each slot once.
 * onCreate sets the layout chosen by getContentLayoutId. Every inflate or bind method then looks
 * up a stub by id, sets its layout resource and, where needed, its LinearLayout params, and
 * inflates it. Binders such as TitleBar, BottomBinder and OtherHeaderBinder supply a layout id
 * and, once inflated, get a view to find their widgets in. AppConfig.isPortrait checks choose the
 * dividers, padding, backgrounds and column counts.
 */
package com.quanevan.tyty.inst.ui.common;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.BaseMVPActivity;
import com.quanevan.common.UI.base.BasePresenter;
import com.quanevan.common.UI.base.IBaseView;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.homework.CustomPullDownButton;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import bottombar.BottomBinder;

import tracking.ClickTracker;

import density.DensityUtils;

import otherheader.OtherHeaderBinder;

import orientation.ResourcePicker;

import resource.ResourceUtils;

import viewbase.HeaderPresenterBinder;
import titlebar.TitleBar;
import viewbase.ViewBaseDelegate;

import style.ViewStyler;

/**
 * The type parameters are passed straight to BaseMVPActivity. As a ViewBaseDelegate, this activity
 * is handed to header binders through setDelegate so they can call back into it, for example
 * through finishActivity.
 */
public class ViewBaseActivity<V extends IBaseView, P extends BasePresenter<V>> extends BaseMVPActivity<V, P> implements ViewBaseDelegate {

    /**
     * Evaluated once, when the class is initialised: 0 in portrait and 11 otherwise.
     * setRightListPadding scales it with baseScale.
     */
    public static final int listPaddingOffset = AppConfig.isPortrait() ? 0 : 11;

    /**
     * Assigned only in ensureHeaderInflated and null until then, so a method that uses it without
     * calling that first, such as setHeaderPadding, needs the header inflated already.
     */
    private BaseHeaderView headerView;

    /**
     * Holds the container stub used most recently. Each container stub can be inflated only once,
     * because ViewStub.inflate throws IllegalStateException after the stub has been replaced.
     */
    public ViewStub containerStub;
    public ViewStub rootStub;
    private ViewStub bottomStub;
    private ViewStub headerStub;
    /**
     * A non-null value marks the list header as already inflated, and ensureHeaderInflated relies
     * on it to avoid inflating the stub twice.
     */
    private ViewStub absListHeaderStub;
    private ViewStub otherHeaderStub;
    private boolean bottomPaddingEnabled = true;
    /**
     * Hidden placeholder that the inflateFrameContainer methods add to the frame container. Each
     * call replaces the reference.
     */
    private View noDataView;



    /**
     * Inflates the list header if needed and passes zero for the title's last two parameters.
     */
    public void setHeaderTitle(String title, float marginBottomDP) {
        ensureHeaderInflated();
        headerView.addTitle(title, marginBottomDP, 0, 0);
    }

    public ImageView addHeaderImage(String url, @DrawableRes int defaultIcon, float MarginLeftDP, View.OnClickListener clickListener) {
        ensureHeaderInflated();
        return headerView.addImage(url, defaultIcon, MarginLeftDP, clickListener);
    }

    public CustomPullDownButton addHeaderPullDownButton(String title, float MarginLeftDP) {
        ensureHeaderInflated();
        return headerView.addPullDownButton(title, MarginLeftDP, 0, 0);
    }


    /**
     * Lazy: the first call finds and inflates the list header stub, then takes the header view by
     * its id; later calls do nothing. Every header helper calls it, so they may be used in any
     * order.
     */
    public void ensureHeaderInflated() {
        if (absListHeaderStub == null) {
            absListHeaderStub = findView(R.id.base_view_abslist_header_stub);
            absListHeaderStub.inflate();
            headerView = findView(R.id.header_ablist);
        }
    }

    protected void clearContainerMargins() {
        ViewStub vStub = findView(R.id.base_view_conteiner_stub);
        // The stub is null once it has been inflated, since it is then removed from the hierarchy,
        // or when the layout has none; either way nothing is changed.
        if (vStub == null) {
            return;
        }
        // ViewStub hands its layout params to the inflated view,
        // so they must be set before inflate().
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(0, 0, 0, 0);
        vStub.setLayoutParams(layoutParams);
    }

    @SuppressWarnings("unchecked")
    public PullToRefreshListView inflateListContainer() {
        // Shares the container slot with the grid, frame and generic inflate methods, so only one
        // of them can run per layout.
        containerStub = (ViewStub) findView(R.id.base_view_conteiner_stub);
        containerStub.setLayoutResource(R.layout.brf_pulltorefresh_listview);
        containerStub.inflate();
        PullToRefreshListView list = findView(R.id.listview_fbr);
        // ResourcePicker chooses between a transparent colour and a line colour for the divider.
        Drawable drawable = new ColorDrawable(ResourceUtils.getColor(ResourcePicker.pick(R.color.ls_transparent, R.color.ls_new_color_line)));
        list.getRefreshableView().setDivider(drawable);
        // The divider height comes from the portrait or the landscape dimen, selected by
        // AppConfig.isPortrait, and is passed through DensityUtils.dpToPx.
        list.setDividerHeight(DensityUtils.dpToPx(getActivity().getResources().getDimensionPixelOffset(AppConfig.isPortrait() ? R.dimen.list_cell_divider_height_port : R.dimen.list_cell_divider_height)));

        // PAD 竖版底部要加一个空的footer
        if (AppConfig.isPortrait()) {
            list.getRefreshableView().addFooterView(new View(this));
        }
        // A transparent selector means pressed rows draw no highlight.
        list.getRefreshableView().setSelector(new ColorDrawable(Color.TRANSPARENT));

        // PAD竖版 PullToRefreshListView Padding为右侧栏的padding，和列表内部padding一致
        if (AppConfig.isPortrait()) {
            // Pads the right list parent horizontally by listPaddingOffset, which
            // setRightListPadding then scales.
            setRightListPadding(listPaddingOffset, 0, listPaddingOffset, 0);
        }

        return list;
    }




    /**
     * Pads each side by half of list_cell_item_margin, so a 24 px margin gives 12 px left and
     * right. headerView must already exist, or this throws NullPointerException.
     */
    protected void setHeaderPadding() {
        headerView.setPadding(ViewStyler.getDimensionPixelSize(getActivity(), R.dimen.list_cell_item_margin) / 2, 0, ViewStyler.getDimensionPixelSize(getActivity(), R.dimen.list_cell_item_margin) / 2, 0);
    }

    @SuppressWarnings("unchecked")
    public PullToRefreshGridView inflateGridContainer() {
        containerStub = (ViewStub) findView(R.id.base_view_conteiner_stub);
        containerStub.setLayoutResource(R.layout.brf_pulltorefresh_gridview);
        containerStub.inflate();

        PullToRefreshGridView grid = findView(R.id.gridview_fbr);
        // The raw pixel spacing is scaled with baseScale, and the horizontal spacing uses half of
        // it by integer division: 11 px gives toPx(11) vertically and toPx(5) horizontally.
        int spacing = getResources().getDimensionPixelOffset(R.dimen.list_cell_divider_height);
        grid.getRefreshableView().setSelector(new ColorDrawable(Color.TRANSPARENT));
        grid.getRefreshableView().setVerticalSpacing(AppConfig.display.scaler.baseScale().toPx(spacing));
        grid.getRefreshableView().setHorizontalSpacing(AppConfig.display.scaler.baseScale().toPx(spacing / 2));
        // Portrait forces three columns; otherwise the column count from the grid layout stays.
        if (AppConfig.isPortrait()) {
            grid.getRefreshableView().setNumColumns(3);
        }
        return grid;
    }


    public FrameLayout inflateFrameContainer() {
        containerStub = (ViewStub) findView(R.id.base_view_conteiner_stub);
        containerStub.setLayoutResource(R.layout.layout_frame_contaner);
        containerStub.inflate();
        AutoFrameLayout frameContainer = findView(R.id.frame_container);
        // Inflated with attachToRoot false so the frame generates its LayoutParams, then added
        // explicitly and kept hidden until a caller shows it.
        noDataView = getLayoutInflater().inflate(R.layout.layout_nodata_tv, frameContainer, false);
        frameContainer.addView(noDataView);
        noDataView.setVisibility(View.GONE);
        return frameContainer;
    }


    public FrameLayout inflateFrameContainerWithMargins(int left, int top, int right, int bottom) {
        containerStub = (ViewStub) findView(R.id.base_view_conteiner_stub);
        containerStub.setLayoutResource(R.layout.layout_frame_contaner);

        // Margins are raw pixels and are not scaled. Height 0 with weight 1 makes the container
        // take the space its siblings leave in a vertical LinearLayout parent.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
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

    public FrameLayout inflateFrameContainerWeighted() {
        containerStub = (ViewStub) findView(R.id.base_view_conteiner_stub);
        containerStub.setLayoutResource(R.layout.layout_frame_contaner);
        // Same as inflateFrameContainerWithMargins with all four margins at zero.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(0, 0, 0, 0);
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

    /**
     * Must run before the container stub is inflated, or findView returns null for vStub. Left and
     * right are scaled with widthScale, top and bottom with baseScale. The header gets left, right
     * and top and the container gets left, right and bottom, so the two line up horizontally.
     */
    public void setHeaderAndContainerMargins(int topMargin, int leftMargin, int rightMargin, int bottomMargin) {
        applyHeaderMarginAndHeight(AppConfig.display.scaler.widthScale().toPx(leftMargin), AppConfig.display.scaler.widthScale().toPx(rightMargin), AppConfig.display.scaler.baseScale().toPx(topMargin));

        // This call also inflates the list header if needed.
        setHeaderBackgroundRes(AppConfig.isPortrait() ? R.drawable.bg_rec_ablist_header_port : R.drawable.top_list_header_bg_alpha_white);

        ViewStub vStub = findView(R.id.base_view_conteiner_stub);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.leftMargin = AppConfig.display.scaler.widthScale().toPx(leftMargin);
        layoutParams.rightMargin = AppConfig.display.scaler.widthScale().toPx(rightMargin);
        layoutParams.bottomMargin = AppConfig.display.scaler.baseScale().toPx(bottomMargin);
        // Weight 1 with MATCH_PARENT height, whereas the frame variants also set height 0.
        layoutParams.weight = 1;
        vStub.setLayoutParams(layoutParams);
    }

    public FrameLayout inflateFrameContainerNoMargin() {
        // Uses the separate no-margin stub, so base_view_conteiner_stub is left unused.
        containerStub = (ViewStub) findView(R.id.base_view_conteiner_stub_no_margin);
        containerStub.setLayoutResource(R.layout.layout_frame_contaner);
        containerStub.inflate();
        AutoFrameLayout frameContainer = findView(R.id.frame_container);
        noDataView = getLayoutInflater().inflate(R.layout.layout_nodata_tv, frameContainer, false);
        frameContainer.addView(noDataView);
        noDataView.setVisibility(View.GONE);
        return frameContainer;
    }

    public void setHeaderBackgroundRes(@DrawableRes int resId) {
        ensureHeaderInflated();
        headerView.setHeaderBackground(resId);
    }

    public void applyHeaderMarginAndHeight(int left, int right, int top) {
        ensureHeaderInflated();
        headerView.setHeaderMarginAndHeight(left, right, top);
    }

    public void bindBackButton(int id) {
        View back_button = findViewById(id);
        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                // Calls BaseMVPActivity's onBackPressed directly, which bypasses any override in
                // subclasses. The click is passed to ClickTracker first.
                ViewBaseActivity.super.onBackPressed();
            }
        });
    }

    public void setParentBackgroundColor(@ColorRes int colorRes) {
        findViewById(R.id.base_view_parentview).setBackgroundColor(ResourceUtils.getColor(colorRes));
    }

    protected void setParentBackgroundRes(@DrawableRes int resId) {
        setBackgroundById(R.id.base_view_parentview, resId);
    }

    protected View inflateBottomLayout(int layoutId) {
        // Inflates base_view_bottom_stub, whereas inflateBottomView inflates base_view_bottom.
        bottomStub = (ViewStub) findView(R.id.base_view_bottom_stub);
        bottomStub.setLayoutResource(layoutId);
        return bottomStub.inflate();
    }

    public void bindBottomLayout(BottomBinder bottomBinder) {
        inflateBottomLayout(bottomBinder.getLayoutId());
        // The binder receives the whole parent view, not the inflated bottom view, to look up its
        // widgets.
        bottomBinder.bindView(findViewById(R.id.base_view_parentview));
    }

    /** A view of the inflated container's content by id. */
    public <T extends View> T findContentView(@IdRes int id) {
        return findViewById(id);
    }

    public void inflateContainer(@LayoutRes int layoutID) {
        containerStub = (ViewStub) findView(R.id.base_view_conteiner_stub);
        containerStub.setLayoutResource(layoutID);
        containerStub.inflate();
    }

    public void inflateContainerWithMargins(@LayoutRes int layoutID, int left, int top, int right, int bottom) {
        containerStub = (ViewStub) findView(R.id.base_view_conteiner_stub);
        containerStub.setLayoutResource(layoutID);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(left, top, right, bottom);
        containerStub.setLayoutParams(layoutParams);
        containerStub.inflate();
    }

    public void inflateContainerOptionalMargin(@LayoutRes int layoutID, boolean noMargin) {
        if (noMargin) {
            // noMargin selects the stub without margins; otherwise the default container stub is
            // used.
            containerStub = (ViewStub) findView(R.id.base_view_conteiner_stub_no_margin);
        } else {
            containerStub = (ViewStub) findView(R.id.base_view_conteiner_stub);
        }
        containerStub.setLayoutResource(layoutID);
        containerStub.inflate();
    }

    protected void setSkinBackground(@ColorRes int colorId, @DrawableRes int resId, ImageView.ScaleType scaleType) {
        ImageView backgroundImageView = findViewById(R.id.base_skin_background_image);
        // Layouts without the skin image are left untouched. Otherwise the skin is enabled, the
        // colour is drawn behind the image, and the scale type is applied.
        if (backgroundImageView != null) {
            setSkinBackgroundEnabled(true);
            backgroundImageView.setBackgroundColor(ResourceUtils.getColor(colorId));
            ResourceUtils.setImage(backgroundImageView, resId);
            backgroundImageView.setScaleType(scaleType);
        }
    }

    public void inflateHeader(int layoutId) {
        headerStub = (ViewStub) findViewById(R.id.base_view_header_stub);
        headerStub.setLayoutResource(layoutId);
        headerStub.inflate();
    }

    public void inflateHeaderWithHeight(int layoutId, int height) {
        headerStub = (ViewStub) findViewById(R.id.base_view_header_stub);
        headerStub.setLayoutResource(layoutId);
        // The height is in raw pixels and the width fills the parent. The params must be set
        // before inflate so the inflated header takes them.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        headerStub.setLayoutParams(layoutParams);
        headerStub.inflate();
    }

    /**
     * Inflates first so the binder's views exist. The binder then gets this activity as its
     * delegate and the parent view to search.
     */
    public void bindHeader(TitleBar headerBinder) {
        inflateHeader(headerBinder.getLayoutId());
        headerBinder.setDelegate(this);
        headerBinder.bindView(findViewById(R.id.base_view_parentview));
    }

    public void bindHeaderWithHeight(TitleBar headerBinder, int height) {
        inflateHeaderWithHeight(headerBinder.getLayoutId(), height);
        headerBinder.setDelegate(this);
        headerBinder.bindView(findViewById(R.id.base_view_parentview));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every stub lookup depends on this layout, so the inflate and bind methods work only
        // after onCreate has run.
        setContentView(getContentLayoutId());
    }

    public void bindHeaderDelegate(HeaderPresenterBinder headerPresenterBinder) {
        inflateHeader(headerPresenterBinder.getLayoutId());
        headerPresenterBinder.setDelegate(this);
        headerPresenterBinder.bindView(findViewById(R.id.base_view_parentview));
    }

    public void setRightListPadding(int left, int top, int right, int bottom) {
        AutoRelativeLayout rightListParent = findViewById(R.id.right_list_parent);
        // Each side is scaled with baseScale. This throws NullPointerException if the current
        // layout has no right_list_parent.
        rightListParent.setPadding(AppConfig.display.scaler.baseScale().toPx(left), AppConfig.display.scaler.baseScale().toPx(top), AppConfig.display.scaler.baseScale().toPx(right), AppConfig.display.scaler.baseScale().toPx(bottom));
    }

    public void inflateOtherHeader(int layoutId) {
        otherHeaderStub = (ViewStub) findViewById(R.id.base_view_other_header_stub);
        otherHeaderStub.setLayoutResource(layoutId);
        otherHeaderStub.inflate();
    }

    public void bindOtherHeader(OtherHeaderBinder headerBinder) {
        // Inflates the other-header stub but keeps it in headerStub.
        headerStub = (ViewStub) findViewById(R.id.base_view_other_header_stub);
        headerStub.setLayoutResource(headerBinder.getLayoutId());
        headerStub.inflate();
        headerBinder.bindView(findViewById(R.id.base_view_parentview));
    }

    public void setContentBackGround(View view) {
        // In portrait, the view's background is left unchanged.
        if (AppConfig.isPortrait()) {
            return;
        }
        // 设置容器背景
        setViewBackground(view, R.drawable.bg_rec_half_circle_white);
    }

    public void setViewBackground(View view, @DrawableRes int backId) {
        ResourceUtils.setBackground(view,backId);
    }

    public void inflateRootView(@LayoutRes int layoutId) {
        rootStub = (ViewStub) findView(R.id.base_view_root_stub);
        rootStub.setLayoutResource(layoutId);
        rootStub.inflate();
    }

    protected View inflateBottomView(int layoutId) {
        // Inflates base_view_bottom, and bindBottomViewFromBinder binds its binder to the view
        // returned here.
        bottomStub = (ViewStub) findView(R.id.base_view_bottom);
        bottomStub.setLayoutResource(layoutId);
        return bottomStub.inflate();
    }

    @Override
    protected P createPresenter() {
        // Returns no presenter; subclasses that need one override this method.
        return null;
    }

    public BaseHeaderView getHeaderView() {
        return headerView;
    }

    protected int getContentLayoutId() {
        // hasPortPadding picks the padded or unpadded portrait layout, and ResourcePicker chooses
        // between that and activity_base_view.
        return ResourcePicker.pick(R.layout.activity_base_view, hasPortPadding() ? R.layout.activity_base_view_port : R.layout.activity_base_view_no_padding_port);
    }


    public AutoRelativeLayout getRightListContainer() {
        return findView(R.id.right_list_container);
    }

    /**
     * Subclasses override this to return false to get the portrait layout without padding.
     */
    protected boolean hasPortPadding() {
        return true;
    }

    @Override
    public void finishActivity() {
        finish();
    }

    protected void setBottomPaddingEnabled(boolean bottomPaddingEnabled) {
        this.bottomPaddingEnabled = bottomPaddingEnabled;
    }

    public void bindBottomViewFromBinder(BottomBinder bottomBinder) {
        // Binds to the view inflated from base_view_bottom, unlike bindBottomLayout, which
        // inflates base_view_bottom_stub and binds to the parent.
        bottomBinder.bindView(inflateBottomView(bottomBinder.getLayoutId()));
    }
}
