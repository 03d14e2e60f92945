/*
 * Binds each group row shown in a dialog: avatar, title, the manager's display name or a dash, the
 * student count, and a remove button when the adapter is deletable. A click on that button is
 * passed to ClickTracker and dropped if ClickFilter reports a fast click. Otherwise it goes to the
 * ClassAssigner set through setClassAssigner. The row is removed only when the assigner's callback
 * fires, and then the dialog is either dismissed or told to refresh its count.
 */
package com.quanevan.tyty.inst.ui.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanevan.service.user.model.GroupsInfo;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.customView.RoundImageView;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.dialog.AssignClassDialog;

import com.quanevan.tyty.inst.ui.dialog.AssignCallback;
import com.quanevan.tyty.inst.ui.dialog.ClassAssigner;

import java.util.List;

import tracking.ClickTracker;
import resource.ResourceUtils;
import util.NameUtils;
import style.ViewStyler;
import util.ClickFilter;

public class AssignClassAdapter extends BaseQuickAdapter<GroupsInfo.GroupsDTO, BaseViewHolder> {

    /**
     * Null until setClassAssigner is called, and doAssign does nothing while it is null, so remove
     * clicks have no effect before then.
     */
    private ClassAssigner classAssigner;
    private SUser user;
    /**
     * Set once in the constructor and applied to every row.
     */
    private boolean deletable;
    private AssignClassDialog dialog;


    public AssignClassAdapter(AssignClassDialog dialog, SUser user, @Nullable List<GroupsInfo.GroupsDTO> data, boolean deletable) {
        super(R.layout.assign_class_item_layout, data);
        this.user = user;
        this.dialog = dialog;
        this.deletable = deletable;
    }

    public void setClassAssigner(ClassAssigner classAssigner) {
        this.classAssigner = classAssigner;
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupsInfo.GroupsDTO item) {


        ViewStyler.applyBackground((ViewGroup) helper.getView(R.id.root),
                ResourceUtils.getColor(R.color.ls_color_white),
                AppConfig.display.scaler.baseScale().toPx(28));

        RoundImageView ivIcon = helper.getView(R.id.iv_icon);
        AppConfig.imageLoader.display(item.photoUrl, ivIcon, R.drawable.ls_group_avatar);

        TextView className = helper.getView(R.id.tv_class_name);
        className.setText(item.title);

        TextView tvTeacher = helper.getView(R.id.tv_teacher_name);
        if (item.manager != null) {
            tvTeacher.setText(NameUtils.getDisplayName(item.manager));
        } else {
            tvTeacher.setText("-");
        }

        TextView tvCount = helper.getView(R.id.tv_count);
        // The number and the suffix string are joined with no separator, e.g. 25 followed directly
        // by the resource text.
        tvCount.setText(item.studentCount + ResourceUtils.getString(R.string.description_ren));

        TextView delete = helper.getView(R.id.tv_delete);
        delete.setText(ResourceUtils.getString(R.string.button_ycbj));

        // Rows are recycled, so both branches set the visibility; without the GONE branch a reused
        // row could keep a visible button.
        if (deletable) {
            delete.setVisibility(View.VISIBLE);
            ViewStyler.applyBackground(delete, Color.parseColor("#E0ECFF"), AppConfig.display.scaler.baseScale().toPx(12));

            delete.setOnClickListener(v -> onDeleteClick(item, helper, v));
        } else {
            delete.setVisibility(View.GONE);
        }
    }

    private void onDeleteClick(GroupsInfo.GroupsDTO item, BaseViewHolder helper, View v) {
        ClickTracker.onClick(v);
        if (ClickFilter.isFastClick(v)) {
            return;
        }

        // The position is read at click time rather than bind time, and this captured value is the
        // one removed when the assign callback runs later.
        final int listPosition = helper.getAdapterPosition();

        doAssign(item, listPosition);
    }

    private void doAssign(GroupsInfo.GroupsDTO item, int listPosition) {
        if (classAssigner != null) {
            classAssigner.assign(user, item, new AssignCallback() {
                @Override
                public void onAssigned(SUser user, GroupsInfo.GroupsDTO group) {
                    remove(listPosition);
                    // An emptied list closes the dialog, while any remaining rows only ask it to
                    // update its count.
                    if (dialog != null && getData().size() == 0) {
                        dialog.dismiss();
                    } else if (dialog != null && getData().size() > 0) {
                        dialog.refreshCount();
                    }
                }
            });
        }
    }
}
