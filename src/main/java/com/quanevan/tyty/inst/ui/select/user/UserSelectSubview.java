/*
 * Shows a picker page: a title over a four-column grid of the users the given provider loads. A
 * tap passes the user to iSelectUserListener. When its FinishCallback reports success, the whole
 * activity finishes, not only this page.
 */
package com.quanevan.tyty.inst.ui.select.user;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.model.CourseListCallback;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.UserGridCell;

import paging.PagedGridLoader;
import viewstack.ContentItem;

/**
 * A page of a user picker: its title over a grid of the users the provider loads. Tapping one
 * hands it to the listener; the picker closes once the listener reports the pick done.
 */
public class UserSelectSubview extends ContentItem {
    private final BaseActivity activity;
    private final CourseListCallback<SUser> provider;
    private final iSelectUserListener listener;
    private final String title;

    public UserSelectSubview(BaseActivity activity, CourseListCallback<SUser> provider, iSelectUserListener listener, String title) {
        this.activity = activity;
        this.provider = provider;
        this.listener = listener;
        this.title = title;
    }

    @Override
    protected View createView(ViewGroup container) {
        View view = LayoutInflater.from(activity).inflate(R.layout.user_select_subview, container, false);
        ((TextView) view.findViewById(R.id.user_select_title)).setText(title);
        PullToRefreshGridView grid = view.findViewById(R.id.user_select_grid);
        // The provider feeds the grid directly, so the caller decides which users the page lists
        // and in what order.
        PagedGridLoader<SUser, GridView, UserGridCell> loader = new PagedGridLoader<>(activity, provider, UserGridCell.creator(), grid, 20);
        grid.getRefreshableView().setNumColumns(4);
        // Cells here carry no picked mark, because a pick is acted on at once rather than
        // collected.
        loader.setOnBindListener((index, user, cell) -> cell.bind(user, R.drawable.ls_head));
        // The listener's boolean becomes the click handler's result. A failed pick leaves the
        // activity open for another tap.
        loader.setOnItemClickListener((index, user) -> listener.onSelectUser(user, success -> {
            if (success) activity.finish();
        }));
        loader.initialize();
        return view;
    }
}
