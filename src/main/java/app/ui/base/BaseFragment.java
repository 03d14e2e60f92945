package app.ui.base;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;

import com.quanevan.common.UI.activity.ActivityResults;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.UI.base.BasePresenter;
import com.quanevan.common.UI.base.IBaseView;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.FilterArrow;

import bottombar.BottomBinder;
import resource.ResourceUtils;
import style.ViewStyler;
import com.quanevan.service.user.model.eSubjectType;
import tab.TabContent;

/**
 * A page with headers on top and a content area under them. Headers are added in onInit; the
 * content area holds stubs for a pull-to-refresh grid or list.
 */
public class BaseFragment<V extends IBaseView, P extends BasePresenter<V>> extends TabContent<V, P> {
    /** Shown inside a dialog: denser grid, dialog-style headers. */
    protected boolean dialogMode;
    /** The same as dialogMode: a page in a dialog shows its tabs' titles in the dialog's style. */
    protected boolean showTitle;
    /** The same as dialogMode: the page sits in a dialog's frame, which holds its title and buttons. */
    protected boolean embedded;
    /** The same as dialogMode: the page lays out compactly (denser cells, dialog-style headers). */
    protected boolean compactLayout, isCompact;

    public BaseFragment(BaseActivity activity) {
        super(activity, R.layout.fragment_base);
    }

    public BaseFragment(BaseActivity activity, boolean dialogMode) {
        this(activity);
        this.dialogMode = dialogMode;
        this.showTitle = this.embedded = this.compactLayout = this.isCompact = dialogMode;
    }

    public ViewGroup getRootLayout() {
        return (ViewGroup) getContentView();
    }

    public ViewGroup getContentContainer() {
        return findView(R.id.fragment_base_content);
    }

    public Context getActivityContext() {
        return hostActivity;
    }

    /** Pads the page's content (px). */
    public void setPadding(int left, int top, int right, int bottom) {
        getRootLayout().setPadding(left, top, right, bottom);
    }

    /** Adds the header under the ones added before. */
    public void addHeader(BaseHeaderFragment header) {
        addHeaderWithOffset(header, 0);
    }

    /** Adds the header, its top the offset (px) below the headers added before. */
    public void addHeaderWithOffset(BaseHeaderFragment header, int offset) {
        FrameLayout frame = new FrameLayout(hostActivity);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = offset;
        LinearLayout headers = findView(R.id.fragment_base_headers);
        // The column titles of a list stay under the headers, whenever these are added.
        headers.addView(frame, descriptionRow == null ? headers.getChildCount() : headers.indexOfChild(descriptionRow), lp);
        header.onViewCreated(frame);
    }

    /** Sets a header button's text. */
    protected void setButtonText(TextView button, @StringRes int text) {
        ResourceUtils.setText(button, text);
    }

    /** Makes a header button usable or not (dimmed when not). */
    protected void setButtonEnabled(View button, boolean enabled) {
        ViewStyler.setEnabledStyle(button, enabled);
    }

    /** Gives the button the colour of the institution's subject (none: it keeps its own). */
    protected void applySubjectStyle(TextView button, eSubjectType subject) {
        if (subject != null) {
            int[] colors = {R.color.subject_english, R.color.subject_science, R.color.subject_watermelon, R.color.subject_attainment};
            button.setTextColor(ResourceUtils.getColor(colors[subject.ordinal()]));
        }
    }

    private ColumnHeader descriptionRow;

    /** Adds a column title over the list (the row of titles goes under the headers); weight: the column's share of the width. */
    protected void addDescriptionItem(String title, int weight) {
        TextView column = new TextView(hostActivity);
        column.setText(title);
        getHeader().addView(column, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, weight));
    }

    /** The row of column titles over the list, under the headers. */
    public ColumnHeader getHeader() {
        if (descriptionRow == null) {
            descriptionRow = new ColumnHeader(hostActivity);
            LinearLayout headers = findView(R.id.fragment_base_headers);
            headers.addView(descriptionRow, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        return descriptionRow;
    }

    /** Adds a column title over the list, width px wide. */
    protected TextView addHeader(String title, int width) {
        TextView column = new TextView(hostActivity);
        column.setText(title);
        column.setGravity(Gravity.CENTER);
        getHeader().addView(column, new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
        return column;
    }

    /** The same, a column that filters the list when tapped; its arrow shows whether the filter is open. */
    protected TextView addFilterHeader(String title, int width, View.OnClickListener listener) {
        TextView column = addHeader(title, width);
        FilterArrow.setExpanded(false, column);
        column.setOnClickListener(listener);
        return column;
    }

    /** The row of column titles. */
    public static class ColumnHeader extends LinearLayout {
        public ColumnHeader(Context context) {
            super(context);
        }

        public void setHeaderBackground(@DrawableRes int background) {
            setBackgroundResource(background);
        }
    }

    private FrameLayout footer;

    /** The page's bottom area, under the content, where setBottomView puts its bar. */
    public ViewGroup getFooter() {
        if (footer == null) {
            footer = new FrameLayout(hostActivity);
            getRootLayout().addView(footer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        return footer;
    }

    /** Puts the layout at the page's bottom (in place of one put there before). */
    protected void setBottomView(@LayoutRes int layout) {
        getFooter().removeAllViews();
        LayoutInflater.from(hostActivity).inflate(layout, getFooter(), true);
    }

    protected void setButtonBackground(View button, @DrawableRes int background) {
        button.setBackgroundResource(background);
    }

    /** Starts the screen; the listener gets its result code and data. */
    protected void startForResult(Intent intent, ActivityResults.ActivityResultListener listener) {
        hostActivity.startActivityForResult(intent, listener);
    }

    /** The same as hideLoading. */
    public void dismissLoading() {
        hideLoading();
    }

    /** Builds the page's content, once its view is there (pages override it). */
    protected void setupContent() {
    }

    @Override
    protected void onInit() {
        super.onInit();
        setupContent();
    }

    /** The page is released: it lets go of what its views hold. */
    protected void onDestroyView() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        onDestroyView();
    }

    /** Redraws the page's rows (their marks changed); pages with a list redraw it. */
    public void refreshView() {
    }

    /** The screen that hosts the page goes away: the page closes what it opened in the host. */
    public void onDestroyHost() {
    }

    /** Adds the bar at the page's bottom. */
    public void setBottomBar(BottomBinder bar) {
        View view = LayoutInflater.from(hostActivity).inflate(bar.getLayoutId(), getRootLayout(), false);
        getRootLayout().addView(view);
        bar.bindView(view);
    }
}
