/*
 * Shows the students of one group in a four-column grid, marking each cell whose user the shared
 * UserListSelector holds. A tap toggles that user in the selector and redraws the grid, so the
 * marks follow the selector's state. Done asks the selector to close the screen with its UserList.
 */
package com.quanevan.tyty.inst.ui.select.user;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.eGroupQueryType;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.UserGridCell;

import paging.PagedGridLoader;
import resource.ResourceUtils;
import userprovider.ClassMemberProvider;
import viewstack.ContentItem;

/**
 * A page that picks students: the description over a grid of the students of the institution (or
 * of one class); a tap marks or unmarks one, Done returns the marked ones.
 */
public class UserSelectPage extends ContentItem {
    private final BaseActivity activity;
    private final String description;
    private final UserListSelector selector;
    private final String groupId;

    /**
     * Shows the members of the session's group, AppConfig.session.groupId.
     */
    public UserSelectPage(BaseActivity activity, String description, UserListSelector selector, SelectUserParameter parameter) {
        this(activity, description, selector, AppConfig.session.groupId);
    }

    /** The students of the group (a class, or the institution by its id). */
    public UserSelectPage(BaseActivity activity, String description, UserListSelector selector, String groupId) {
        this.activity = activity;
        this.description = description;
        this.selector = selector;
        this.groupId = groupId;
    }

    @Override
    protected View createView(ViewGroup container) {
        View view = LayoutInflater.from(activity).inflate(R.layout.user_select_subview, container, false);
        TextView title = view.findViewById(R.id.user_select_title);
        title.setText(description);
        PullToRefreshGridView grid = view.findViewById(R.id.user_select_grid);
        grid.getRefreshableView().setNumColumns(4);
        // The loader pulls the group's members, with query type groupMember, from
        // ClassMemberProvider for the given groupId.
        PagedGridLoader<SUser, GridView, UserGridCell> loader = new PagedGridLoader<>(activity,
                new ClassMemberProvider(activity, groupId, eGroupQueryType.groupMember), UserGridCell.creator(), grid, 20);
        // A cell's mark is read from the selector each time the cell is bound, so a toggle shows
        // only after the grid binds the cells again.
        loader.setOnBindListener((index, user, cell) -> cell.bind(user, R.drawable.ls_head, selector.isSelected(user)));
        loader.setOnItemClickListener((index, user) -> {
            selector.toggle(user);
            // Without this redraw, the tapped cell would keep its old mark even though the
            // selector has changed.
            loader.notifyDataSetChanged();
            return true;
        });
        loader.initialize();
        TextView done = view.findViewById(R.id.user_select_done);
        done.setVisibility(View.VISIBLE);
        ResourceUtils.setText(done, R.string.button_w_cheng);
        // Done finishes the activity with the picks, including any set before this page opened
        // that were not tapped off.
        done.setOnClickListener(v -> selector.confirm());
        return view;
    }
}
