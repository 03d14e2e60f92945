/*
 * Binds one row per student of an assignment: avatar, display name, contact line and a coloured
 * status badge. The assignmentStatus value picks the badge branch. The doing branch also computes
 * a completion percentage from the student's task counters through calculateProgressPercent. For
 * no_start the badge is styled but then hidden.
 */
package com.quanevan.tyty.inst.ui.homework.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanevan.service.media.model.eTaskStatus;
import com.quanevan.service.social.model.SShare;
import com.quanevan.tyty.common.tools.CoverImageLoader;
import com.quanevan.tyty.inst.R;
import com.zhy.autolayout.AutoRadiusCardView;

import java.math.RoundingMode;
import java.util.List;

import resource.ResourceUtils;
import number.NumberUtils;

/**
 * 打卡详情学生adapter
 */
public class ClockInActivitiesUserAdapter extends BaseQuickAdapter<SShare.AssignmentsUser, BaseViewHolder> {
    public ClockInActivitiesUserAdapter(@Nullable List<SShare.AssignmentsUser> data) {
        super(R.layout.cell_clock_in_activities_item_user, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SShare.AssignmentsUser assignmentsUser) {
        AutoRadiusCardView layout_state = helper.getView(R.id.layout_state);
        ImageView mIvPhoto = helper.getView(R.id.iv_photo);
        // The avatar falls back to ls_head.
        CoverImageLoader.loadImage(assignmentsUser.photoUrl, R.drawable.ls_head, mIvPhoto, helper.itemView.getContext());
        TextView tv_name = helper.getView(R.id.tv_name);
        tv_name.setText(assignmentsUser.getShowName());
        TextView tv_phone = helper.getView(R.id.tv_phone);
        // Shows the mobile number, or the user name when mobile is null or empty.
        tv_phone.setText(TextUtils.isEmpty(assignmentsUser.mobile) ? assignmentsUser.userName : assignmentsUser.mobile);
        TextView tv_state = helper.getView(R.id.tv_state);
        // Each matched branch sets background, text and visibility together, because a recycled
        // holder keeps whatever the previous student's branch set.
        if (assignmentsUser.assignmentStatus == eTaskStatus.no_start) {
            ResourceUtils.setBackground(tv_state, R.color.ls_new_color_yellow);
            tv_state.setText(eTaskStatus.getStatusName(assignmentsUser.assignmentStatus));
            tv_state.setVisibility(View.GONE);
        } else if (assignmentsUser.assignmentStatus == eTaskStatus.doing) {
            ResourceUtils.setBackground(tv_state, R.color.ls_color_theme_blue);
            // The label is the description_jxz string, a space, the integer percent and "%".
            tv_state.setText(ResourceUtils.getString(R.string.description_jxz) + " " + calculateProgressPercent(
                            assignmentsUser.totalTaskCount
                            , assignmentsUser.doneTaskCount
                            , assignmentsUser.checkedTaskCount
                            , assignmentsUser.noCommentTaskCount
                            , assignmentsUser.commentedTaskCount)
                    + "%");
            tv_state.setVisibility(View.VISIBLE);
        } else if (assignmentsUser.assignmentStatus == eTaskStatus.no_check) {
            ResourceUtils.setBackground(tv_state, R.color.text_stress_color);
            tv_state.setText(eTaskStatus.getStatusName(assignmentsUser.assignmentStatus));
            tv_state.setVisibility(View.VISIBLE);
        } else if (assignmentsUser.assignmentStatus == eTaskStatus.no_comment) {
            ResourceUtils.setBackground(tv_state, R.color.text_stress_color);
            // no_comment shares no_check's colour but uses the fixed description_ddp string
            // instead of the status name.
            ResourceUtils.setText(tv_state, R.string.description_ddp);
            tv_state.setVisibility(View.VISIBLE);
        } else if (assignmentsUser.assignmentStatus == eTaskStatus.done) {
            ResourceUtils.setBackground(tv_state, R.color.ls_new_color_green);
            ResourceUtils.setText(tv_state, R.string.button_ywc);
            tv_state.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null or empty counter counts as 0, but totalCount has no such default, so an empty or
     * non-numeric total throws and the method returns 0. Example: total "10" with done "3",
     * checked "1", noComment "" and commented "1" gives 5/10 = 0.5, which is passed to
     * NumberUtils.toPercent with scale 2 and HALF_UP.
     */
    private int calculateProgressPercent(String totalCount, String doneCount,
                                         String checkedCount, String noCommentCount, String commentedCount) {
        // 分子：doneCount+checkedCount+noCommentCount+commentedCount
        try {
            double n1 = TextUtils.isEmpty(doneCount) ? 0 : Double.parseDouble(doneCount);
            double n2 = TextUtils.isEmpty(checkedCount) ? 0 : Double.parseDouble(checkedCount);
            double n3 = TextUtils.isEmpty(noCommentCount) ? 0 : Double.parseDouble(noCommentCount);
            double n4 = TextUtils.isEmpty(commentedCount) ? 0 : Double.parseDouble(commentedCount);
            double denominator = Double.parseDouble(totalCount);
            double result = (n1 + n2 + n3 + n4) / denominator;
            return NumberUtils.toPercent(result, 2, RoundingMode.HALF_UP);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        // Reached only when parsing or the percent conversion throws.
        return 0;
    }
}
