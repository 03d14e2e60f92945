/*
 * Shows the students and groups chosen for linking: group headers are type 1, and detail rows are
 * types 2 and 3, which share one layout. Each removal control, whether the header's remove icon or
 * a detail row's unbinding view, passes the tapped GroupUserMode to the OnUserRemoveListener given
 * to the constructor. Type 3 rows show a shortened group title with a member count, and type 2
 * rows show a nickname.
 */
package com.quanevan.tyty.inst.ui.homework.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanevan.service.user.model.GroupUserMode;
import com.quanevan.tyty.inst.R;

import java.util.List;

import tracking.ClickTracker;

import resource.ResourceUtils;

/**
 * 选择关联学生
 */

public class SelectStudentAdapter extends BaseMultiItemQuickAdapter<GroupUserMode, BaseViewHolder> {

    private OnUserRemoveListener listener;

    public interface OnUserRemoveListener {
        void onUserRemove(GroupUserMode groupUserMode);
    }

    public SelectStudentAdapter(List<GroupUserMode> data, OnUserRemoveListener listener) {

        super(data);
        addItemType(1, R.layout.item_related_group_user);
        addItemType(2, R.layout.item_related_group_user_detail);
        // Types 2 and 3 share a layout and are told apart in convert.
        addItemType(3, R.layout.item_related_group_user_detail);
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupUserMode item) {
        switch (item.getItemType()) {
            //班级head
            case 1: {
                TextView tvRole = (TextView) helper.getView(R.id.tv_name);
                tvRole.setText(item.groupTitle);

                ImageView ivRemove = helper.getView(R.id.iv_remove);
                // showRemove decides visibility, while the click handler is attached either way.
                ivRemove.setVisibility(item.showRemove() ? View.VISIBLE : View.GONE);
                ivRemove.setOnClickListener(v -> onRemoveClick(item, v));

                break;
            }
            case 2:
            case 3: {
                TextView tvName = (TextView) helper.getView(R.id.tv_name);
                helper.getView(R.id.ctv_unbinding).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickTracker.onClick(v);
                        if (listener != null) {
                            listener.onUserRemove(item);
                        }
                    }
                });
                if (3 == item.getItemType()) {
                    String mGroupTitle = item.groupTitle;
                    // Titles longer than 10 characters are cut to their first 10 plus "..", so a
                    // 12-character title shows 10 characters followed by "..". groupTitle is read
                    // without a null check.
                    if (mGroupTitle.length() > 10) {
                        mGroupTitle = mGroupTitle.substring(0, 10) + "..";
                    }
                    // item.num is formatted into the user-count template and wrapped in full-width
                    // parentheses after the title.
                    tvName.setText(mGroupTitle + "（" + String.format(ResourceUtils.getString(R.string.title_department_user_count), item.num) + "）");
                } else {
                    tvName.setText(item.nickname);
                }
                break;
            }
        }

    }

    /**
     * With no listener set, the tap is only tracked.
     */
    private void onRemoveClick(GroupUserMode item, View v) {
        ClickTracker.onClick(v);
        if (listener != null) {
            listener.onUserRemove(item);
        }
    }
}
