/*
 * Shows plan work cells in groups, with type 1 items as section headings and type 2 items as plan
 * cards. A card's done, uncommented and unchecked counters, its options row and its divider line
 * appear only while the work cell is ongoing. The status badge appears only for ongoing or
 * publishing cells that have been pushed. The time line shows a highlighted scheduled-push time
 * for timed cells not yet pushed, and otherwise the start–end range. The sharer name and count
 * come from workcellShareUsers through the two public helpers, which read the first entry's type.
 */
package com.quanevan.tyty.inst.ui.homework.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanevan.service.social.model.SShareAssignment;
import com.quanevan.service.social.model.ePersonalType;
import com.quanevan.service.social.model.eTeamType;
import com.quanevan.service.social.model.eWorkcellStatus;
import com.quanevan.service.user.model.WorkCellShareUsers;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.tools.DrawableUtils;
import com.quanevan.tyty.common.tools.CoverImageLoader;
import com.quanevan.tyty.inst.R;
import com.zhy.autolayout.AutoConstraintLayout;

import java.text.ParseException;
import java.util.List;

import resource.ResourceUtils;

import utils.DateUtils2;
import text.SpanUtils;

/**
 * planTask内容适配器
 *
 */
public class PlanTaskListAdapter extends BaseMultiItemQuickAdapter<SShareAssignment, BaseViewHolder> {

    public PlanTaskListAdapter(Activity activity, List<SShareAssignment> data) {
        super(data);
        addItemType(1, R.layout.cell_clock_in_activities_item_title);
        addItemType(2, R.layout.cell_plan_task_item_details);

    }

    @Override
    protected void convert(BaseViewHolder viewHolder, SShareAssignment item) {
        switch (item.getItemType()) {
            case 1:
                TextView tvTitle = viewHolder.getView(R.id.tv_state);
                tvTitle.setText(item.title);
                break;
            case 2:
                TextView tv_title = viewHolder.getView(R.id.tv_title);
                TextView tv_class_info = viewHolder.getView(R.id.tv_class_info);
                TextView tv_class_num = viewHolder.getView(R.id.tv_class_num);
                TextView tv_time = viewHolder.getView(R.id.tv_time);
                TextView tv_status = viewHolder.getView(R.id.tv_status);
                ImageView iv_cover = viewHolder.getView(R.id.iv_cover);

                // INVISIBLE keeps the line's space for non-ongoing cards, while the counters below
                // use GONE.
                viewHolder.getView(R.id.view_line).setVisibility(item.workcellStatus == eWorkcellStatus.ongoing ? View.VISIBLE : View.INVISIBLE);

                TextView tv_complete_num = viewHolder.getView(R.id.tv_complete_num);
                // Each counter is the number followed by the localized description_ren unit
                // string.
                tv_complete_num.setText(item.doneCount + ResourceUtils.getString(R.string.description_ren));
                tv_complete_num.setVisibility(item.workcellStatus == eWorkcellStatus.ongoing ? View.VISIBLE : View.GONE);

                TextView tv_comment_num = viewHolder.getView(R.id.tv_comment_num);
                tv_comment_num.setVisibility(item.workcellStatus == eWorkcellStatus.ongoing ? View.VISIBLE : View.GONE);
                tv_comment_num.setText(item.noCommentCount + ResourceUtils.getString(R.string.description_ren));

                TextView tv_check_num = viewHolder.getView(R.id.tv_check_num);
                tv_check_num.setVisibility(item.workcellStatus == eWorkcellStatus.ongoing ? View.VISIBLE : View.GONE);
                tv_check_num.setText(item.noCheckCount + ResourceUtils.getString(R.string.description_ren));


                AutoConstraintLayout cl_options = viewHolder.getView(R.id.cl_options);
                cl_options.setVisibility(item.workcellStatus == eWorkcellStatus.ongoing ? View.VISIBLE : View.GONE);

                tv_title.setText(item.title);
                tv_class_info.setText(getShareUserName(item.workcellShareUsers));
                tv_class_num.setText(getShareUsersSummary(item.workcellShareUsers));

                tv_status.setText(eWorkcellStatus.getStatusName(item.workcellStatus));
                tv_status.setTextColor(eWorkcellStatus.getStatusTextColor(item.workcellStatus));
                // The badge background is a rounded shape with radius 6, filled with the status's
                // background color.
                tv_status.setBackground(DrawableUtils.createRoundedBackground(6, eWorkcellStatus.getStatusBgColor(item.workcellStatus)));
                // The badge is hidden for unpushed cells even when they are ongoing or publishing.
                tv_status.setVisibility((item.workcellStatus == eWorkcellStatus.ongoing || item.workcellStatus == eWorkcellStatus.publishing) && !item.isUnpush() ? View.VISIBLE : View.GONE);
                // A timed, unpushed cell shows the title_push_sub prefix plus a time, with the
                // prefix highlighted in yellow. A push due today shows only the time of day, and
                // any other day shows only the date.
                if (item.timingPush && item.isUnpush()) {
                    try {
                        String time;
                        if (DateUtils.parser.isToday(item.startDateTime)) {
                            time = DateUtils.timeFormatter.getTimeText(item.startDateTime);
                        } else {
                            time = DateUtils.dateFormatter.getDateText(item.startDateTime);
                        }
                        String start = ResourceUtils.getString(R.string.title_push_sub) + time;
                        CharSequence sp = SpanUtils.highlight(start, ResourceUtils.getString(R.string.title_push_sub), ResourceUtils.getColor(R.color.ls_new_color_yellow));
                        tv_time.setText(sp);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else {
                    tv_time.setText(DateUtils2.formatRange(item.startDateTime, item.endDateTime));
                }
                CoverImageLoader.loadImage(item.snapshotUrl, 0, R.drawable.ls_check_in_activity_cover, iv_cover, viewHolder.itemView.getContext());
                // btn_more is registered with the library's child-click mechanism, so its taps go
                // to the adapter's item-child click listener rather than to a handler here.
                viewHolder.addOnClickListener(R.id.btn_more);
                break;
            default:
                break;
        }
    }


    /**
     * Only the first share user decides: a personal user gives its nickname, a group gives its
     * team name, and a null or empty list or any other type gives "-".
     */
    public String getShareUserName(List<WorkCellShareUsers> shareUsers) {
        if (shareUsers != null && shareUsers.size() > 0) {
            if (ePersonalType.personal == shareUsers.get(0).personalType) {

                return shareUsers.get(0).user.nickname;
            } else if (eTeamType.group == shareUsers.get(0).teamType) {
                return shareUsers.get(0).teamName;
            }
        }
        return "-";
    }

    /**
     * Returns an empty string for a null list or one with a single entry. For two or more entries
     * it appends the description_deng text and the list size in parentheses, using the user-count
     * or group-count template according to the first entry's type. For example, three personal
     * users give description_deng + "(" + user template formatted with 3 + ")". If the first entry
     * is neither personal nor a group, the result stays empty.
     */
    public String getShareUsersSummary(List<WorkCellShareUsers> shareUsers) {
        StringBuilder sb = new StringBuilder();
        if (shareUsers != null && shareUsers.size() > 1) {
            if (ePersonalType.personal == shareUsers.get(0).personalType) {
                sb.append(ResourceUtils.getString(R.string.description_deng)).append("(").append(String.format(ResourceUtils.getString(R.string.title_department_user_count), shareUsers.size())).append(")");
            } else if (eTeamType.group == shareUsers.get(0).teamType) {
                sb.append(ResourceUtils.getString(R.string.description_deng)).append("(").append(String.format(ResourceUtils.getString(R.string.title_department_group_count), shareUsers.size())).append(")");
            }
        }
        return sb.toString();
    }


}
