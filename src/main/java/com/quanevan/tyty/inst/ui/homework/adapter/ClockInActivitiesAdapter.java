/*
 * Binds a mixed list of share assignments: item type 1 rows show only a section title, and item
 * type 2 rows show a full activity card. On a card, the workcell status decides what is shown.
 * Ongoing cards show the divider, the four counters, the options area and a progress value
 * computed from days. Other statuses hide those views and set the bar to 0 for publishing or 100
 * otherwise. The share-target label and count come from the two public helpers, and both decide
 * between person and group wording from the first entry of the share list alone.
 */
package com.quanevan.tyty.inst.ui.homework.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanevan.service.social.model.SShareAssignment;
import com.quanevan.service.social.model.ePersonalType;
import com.quanevan.service.social.model.eTeamType;
import com.quanevan.service.social.model.eWorkcellStatus;
import com.quanevan.service.user.model.WorkCellShareUsers;
import com.quanevan.tyty.common.tools.CoverImageLoader;
import com.quanevan.tyty.inst.R;
import com.zhy.autolayout.AutoConstraintLayout;

import java.util.List;

import resource.ResourceUtils;
import utils.DateUtils2;

/**
 * 打卡活动列表adapter
 */
public class ClockInActivitiesAdapter extends BaseMultiItemQuickAdapter<SShareAssignment, BaseViewHolder> {

    private Activity activity;

    /**
     * These type numbers must match what each SShareAssignment's getItemType returns, because
     * convert switches on the same values.
     */
    public ClockInActivitiesAdapter(Activity activity, List<SShareAssignment> data) {
        super(data);
        addItemType(1, R.layout.cell_clock_in_activities_item_title);
        addItemType(2, R.layout.cell_clock_in_activities_item_details);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, SShareAssignment assignmentItem) {
        switch (assignmentItem.getItemType()) {
            case 2:
                TextView mTvTitle = helper.getView(R.id.tv_title);
                TextView mTvClassInfo = helper.getView(R.id.tv_class_info);
                TextView mTvClassNum = helper.getView(R.id.tv_class_num);
                TextView mTvTime = helper.getView(R.id.tv_time);
                ImageView mIvCover = helper.getView(R.id.iv_cover);
                View mViewLine = helper.getView(R.id.view_line);
                // The divider uses INVISIBLE, so it keeps its space when hidden, while the
                // counters and options below collapse with GONE.
                mViewLine.setVisibility(assignmentItem.workcellStatus == eWorkcellStatus.ongoing ? View.VISIBLE : View.INVISIBLE);
                TextView mTvCompleteNum = helper.getView(R.id.tv_complete_num);
                // Each counter shows the raw count with the description_ren string appended
                // directly, for example "5" followed by that string.
                mTvCompleteNum.setText(assignmentItem.doneCount + ResourceUtils.getString(R.string.description_ren));
                mTvCompleteNum.setVisibility(assignmentItem.workcellStatus == eWorkcellStatus.ongoing ? View.VISIBLE : View.GONE);

                TextView mTvProgNum = helper.getView(R.id.tv_progress_num);
                mTvProgNum.setText(assignmentItem.doingCount + ResourceUtils.getString(R.string.description_ren));
                mTvProgNum.setVisibility(assignmentItem.workcellStatus == eWorkcellStatus.ongoing ? View.VISIBLE : View.GONE);

                TextView mTvCommentNum = helper.getView(R.id.tv_comment_num);
                mTvCommentNum.setVisibility(assignmentItem.workcellStatus == eWorkcellStatus.ongoing ? View.VISIBLE : View.GONE);
                mTvCommentNum.setText(assignmentItem.noCommentCount + ResourceUtils.getString(R.string.description_ren));

                TextView mTvCheckNum = helper.getView(R.id.tv_check_num);
                mTvCheckNum.setVisibility(assignmentItem.workcellStatus == eWorkcellStatus.ongoing ? View.VISIBLE : View.GONE);
                mTvCheckNum.setText(assignmentItem.noCheckCount + ResourceUtils.getString(R.string.description_ren));

                AutoConstraintLayout mCLOptions = helper.getView(R.id.cl_options);
                mCLOptions.setVisibility(assignmentItem.workcellStatus == eWorkcellStatus.ongoing ? View.VISIBLE : View.GONE);
                ProgressBar mProgress = helper.getView(R.id.progress_bar);
                // The drawable is set again on every bind, so a recycled holder always gets this
                // style.
                mProgress.setProgressDrawable(ResourceUtils.getDrawable(R.drawable.clock_in_activities_progressbar_horizontal));

                mTvTitle.setText(assignmentItem.title);
                String shareUserName = getShareUserName(assignmentItem.workcellShareUsers);
                mTvClassInfo.setText(shareUserName);
                String userCountString = getUserCountText(assignmentItem.workcellShareUsers);
                mTvClassNum.setText(userCountString);
                mTvTime.setText(DateUtils2.formatDateRange(assignmentItem.startDateTime, assignmentItem.endDateTime));

                if (assignmentItem.workcellStatus == eWorkcellStatus.ongoing){
                    try{
                        // Day counts arrive as strings; a null or non-numeric value throws here
                        // and the catch sets the bar to 0.
                        double totalDouble = Double.parseDouble(assignmentItem.totalDays);
                        double completedDouble = Double.parseDouble(assignmentItem.completedDays);

                        // The int cast truncates the result: 7 of 21 days gives 33.33, and the bar
                        // shows 33.
                        int percent = (int) (completedDouble / totalDouble * 100);
                        mProgress.setProgress(percent);
                    }catch (Exception ex){
                        ex.printStackTrace();
                        mProgress.setProgress(0);
                    }
                }else if (assignmentItem.workcellStatus == eWorkcellStatus.publishing){
                    mProgress.setProgress(0);
                }else{
                    mProgress.setProgress(100);
                }

                // If snapshotUrl cannot be shown, ls_check_in_activity_cover is used as the
                // fallback cover.
                CoverImageLoader.loadImage(assignmentItem.snapshotUrl, 0, R.drawable.ls_check_in_activity_cover, mIvCover, helper.itemView.getContext());

                // Registers btn_more as a child-click target, so its taps reach the adapter's
                // item-child click listener rather than the row click.
                helper.addOnClickListener(R.id.btn_more);
                break;
            case 1:
                // Title rows reuse the title field as their section text.
                TextView mTvState = helper.getView(R.id.tv_state);
                mTvState.setText(assignmentItem.title);
                break;
        }
    }

    /**
     * 获取分享名字
     */
    public String getShareUserName(List<WorkCellShareUsers> workCellShareUsers) {
        // Returns "-" for a null or empty list, and also when the first entry is neither personal
        // nor a group.
        if (workCellShareUsers != null && workCellShareUsers.size() > 0) {
            // The personal type is checked before the team type, so an entry that matches both
            // shows the user's nickname.
            if (ePersonalType.personal == workCellShareUsers.get(0).personalType) {
                return workCellShareUsers.get(0).user.nickname;
            } else if (eTeamType.group == workCellShareUsers.get(0).teamType) {
                return workCellShareUsers.get(0).teamName;
            }
        }
        return "-";
    }

    /**
     * 获取分享数量文本
     */
    public String getUserCountText(List<WorkCellShareUsers> workCellShareUsers) {
        // Needs at least two entries; with zero or one target an empty string is returned. For
        // example, three personal targets give description_deng, then "(", then
        // title_department_user_count formatted with 3, then ")".
        if (workCellShareUsers != null && workCellShareUsers.size() > 1) {
            if (ePersonalType.personal == workCellShareUsers.get(0).personalType) {
                return ResourceUtils.getString(R.string.description_deng) + "(" + String.format(ResourceUtils.getString(R.string.title_department_user_count), workCellShareUsers.size()) + ")";
            } else if (eTeamType.group == workCellShareUsers.get(0).teamType) {
                return ResourceUtils.getString(R.string.description_deng) + "(" + String.format(ResourceUtils.getString(R.string.title_department_group_count), workCellShareUsers.size()) + ")";
            }
        }
        return "";
    }
}
