/*
 * Backs a two-type grid of homework entries: type 0 rows are single work items and the other type
 * is a collection grouping further items. Mode flags shared by all rows decide which overlays
 * appear: the move checkbox, the action area, the publish-state button and the ranking badge. The
 * flags are move, read-only, ranking, locked check, and two that govern the work item action area.
 * Changing move or ranking mode refreshes the whole list, while the other setters only store their
 * flag until the next bind. Tapping a work item's checkbox flips its checked field and then
 * notifies the CheckChangeListener so the host can react.
 */
package com.quanevan.tyty.inst.ui.homework.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanevan.service.social.model.SWorkcell;
import com.quanevan.service.social.model.ePubTempStatus;
import com.quanevan.service.social.model.ePubWorkcellTypeEnum;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.tools.CoverImageLoader;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.homework.HomeworkHelper;

import java.util.List;

import tracking.ClickTracker;
import resource.ResourceUtils;

public class CollectionHomeworkAdapter extends BaseMultiItemQuickAdapter<SWorkcell, BaseViewHolder> {
    private boolean moveMode = false;
    private boolean readOnly = false;
    /**
     * moveMode, rankingMode and checkLocked each hide the publish-state button and the default
     * action area; isActionBlocked reports the same three.
     */
    private boolean rankingMode = false;
    private boolean checkLocked = false;
    /**
     * Chooses which rule bindWorkItem uses for ll_action visibility; collection rows ignore it.
     */
    private boolean defaultActionVisible = true;
    private boolean actionAllowed = false;
    /**
     * Optional; while null, checkbox taps only update the item and its image.
     */
    private CheckChangeListener listener;
    private HomeworkHelper homeworkHelper;

    public CollectionHomeworkAdapter(@Nullable List<SWorkcell> data, HomeworkHelper homeworkHelper) {
        super(data);
        this.homeworkHelper = homeworkHelper;
        addItemType(1, R.layout.collection_homework_item_layout);
        addItemType(0, R.layout.collection_homework_work_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, SWorkcell workcell) {
        // The view type comes from each SWorkcell's item type: 0 is bound as a work item, any
        // other value as a collection.
        if (helper.getItemViewType() == 0) {
            bindWorkItem(helper, workcell);
        } else {
            bindCollectorItem(helper, workcell);
        }

        // Child clicks registered here are delivered through the base adapter's item-child click
        // listener rather than handled in this class.
        helper.addOnClickListener(R.id.ll_action);

        TextView tvTitle = helper.getView(R.id.tv_title);
        tvTitle.setText(workcell.title);

        FrameLayout flRanking = helper.getView(R.id.fl_ranking);
        helper.addOnClickListener(R.id.fl_ranking);
        flRanking.setVisibility(rankingMode ? View.VISIBLE : View.GONE);

        TextView tvRanking = helper.getView(R.id.tv_ranking);
        // The badge uses the item's own index field plus one, not its adapter position, so index 0
        // shows 1.
        tvRanking.setText((workcell.index + 1) + "");
    }

    private void bindWorkItem(BaseViewHolder helper, SWorkcell workcell) {
        ImageView ivCover = helper.getView(R.id.cover_image);
        CoverImageLoader.loadImage(workcell.snapshotUrl, 0, R.drawable.ls_check_in_activity_cover, ivCover, ivCover.getContext());

        bindPublishState(helper, workcell);

        TextView gradeView = helper.getView(R.id.tv_class);
        gradeView.setVisibility(View.GONE);
        // Calligraphy subjects label the card with ageStep, others with grade; the label stays
        // hidden when the chosen field is empty.
        if (AppConfig.subjectConfig.isCalligraphySubject()) {
            if (!TextUtils.isEmpty(workcell.ageStep)) {
                gradeView.setVisibility(View.VISIBLE);
                gradeView.setText(workcell.ageStep);
            }
        } else {
            if (!TextUtils.isEmpty(workcell.grade)) {
                gradeView.setVisibility(View.VISIBLE);
                gradeView.setText(workcell.grade);
            }
        }

        ImageView checkImage = helper.getView(R.id.iv_move_check);
        View llAction = helper.getView(R.id.rl_move_check);
        // The checkbox area is shown in move mode and while checks are locked.
        llAction.setVisibility(moveMode || checkLocked ? View.VISIBLE : View.GONE);
        ResourceUtils.setImage(checkImage, workcell.checked ? R.drawable.ls_check_yes : R.drawable.ls_check_no_enable);

        // Setting the listener replaces any earlier one on this recycled view, and it closes over
        // this row's workcell.
        llAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                // The image is chosen from the old value before the field flips, so it always
                // matches the new checked state without a rebind.
                ResourceUtils.setImage(checkImage, workcell.checked ? R.drawable.ls_check_no_enable : R.drawable.ls_check_yes);
                workcell.checked = !workcell.checked;
                if (listener != null) {
                    listener.onCheckChanged();
                }
            }
        });

        ViewGroup ll = helper.getView(R.id.ll_action);
        if (defaultActionVisible) {
            // With defaultActionVisible set, any one of the four mode flags hides the action area.
            ll.setVisibility(moveMode || readOnly || rankingMode || checkLocked ? View.GONE : View.VISIBLE);
        } else {
            // Otherwise the mode flags are ignored and only the teacher role together with
            // actionAllowed decide.
            ll.setVisibility(AppConfig.account.isTeacher() && actionAllowed ? View.VISIBLE : View.GONE);
        }
    }

    private void bindCollectorItem(BaseViewHolder helper, SWorkcell workcell) {
        ImageView ivCover = helper.getView(R.id.cover_image);
        CoverImageLoader.loadImage(workcell.snapshotUrl, 0, R.drawable.ls_clock_in_collector_default_cover, ivCover, ivCover.getContext());

        TextView tvTag = helper.getView(R.id.tv_tag);
        TextView tvTempsCount = helper.getView(R.id.tv_temples_count);
        ResourceUtils.setText(tvTag, R.string.title_clock_in_set);
        tvTempsCount.setText("" + workcell.inCollectorWorkcellCount);

        bindPublishState(helper, workcell);

        CardView card = helper.getView(R.id.card_view);
        // Collections are drawn on a transparent card background.
        card.setCardBackgroundColor(ResourceUtils.getColor(R.color.transparent));

        ViewGroup llAction = helper.getView(R.id.ll_action);
        // Collections always apply the mode-flag rule, whatever defaultActionVisible holds.
        llAction.setVisibility(moveMode || readOnly || rankingMode || checkLocked ? View.GONE : View.VISIBLE);
    }

    private void bindPublishState(BaseViewHolder helper, SWorkcell workcell) {
        ViewGroup llState = helper.getView(R.id.ll_state);
        // Collections use the highlighted state background when they contain at least one item;
        // single items use it when HomeworkHelper reports them unpublished.
        if (workcell.pubWorkcellType == ePubWorkcellTypeEnum.workcellCollector) {
            ResourceUtils.setBackground(llState, workcell.inCollectorWorkcellCount > 0 ?
                    R.drawable.work_group_publish_state_bg : R.drawable.round_ls_color_light_bg);
        } else {
            boolean workcellPublish = homeworkHelper.isPublished(workcell);
            ResourceUtils.setBackground(llState, !workcellPublish ? R.drawable.work_publish_state_bg : R.drawable.round_ls_color_light_bg);
        }
        TextView tvState = helper.getView(R.id.tv_state);
        // the publish action is only offered for unpublished items outside move, ranking and locked modes
        if (workcell.pubTempStatus != ePubTempStatus.publish && !moveMode && !rankingMode && !checkLocked) {
            llState.setVisibility(View.VISIBLE);
            // Each of the three unpublished statuses maps to its own button text; any other status
            // hides the button.
            if (workcell.pubTempStatus == ePubTempStatus.save) {
                ResourceUtils.setText(tvState, R.string.button_distribute);
            } else if (workcell.pubTempStatus == ePubTempStatus.modify) {
                ResourceUtils.setText(tvState, R.string.button_edit_distribute);
            } else if (workcell.pubTempStatus == ePubTempStatus.publishError) {
                ResourceUtils.setText(tvState, R.string.button_redistribution);
            } else {
                llState.setVisibility(View.GONE);
            }
        } else {
            llState.setVisibility(View.GONE);
        }

        // Registered even while ll_state is hidden, so taps work as soon as a later bind shows it.
        helper.addOnClickListener(R.id.ll_state);
    }

    public void setMoveMode(boolean moveMode) {
        this.moveMode = moveMode;

        // Leaving move mode clears every item's selection so old checks do not carry into the next
        // move.
        if (!moveMode) {
            //删除选项
            for (SWorkcell workcell : getData()) {
                workcell.checked = false;
            }
        }

        // A full refresh is needed because the flag changes overlays on every row.
        notifyDataSetChanged();
    }

    public void setRankingMode(boolean rankingMode) {
        this.rankingMode = rankingMode;
        notifyDataSetChanged();
    }

    /**
     * True whenever row actions are suppressed by a mode; readOnly is not part of this test.
     */
    public boolean isActionBlocked() {
        return moveMode || rankingMode || checkLocked;
    }

    public void setListener(CheckChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Like the setters below, this only stores the flag; visible rows update only after a later
     * refresh.
     */
    public void setCheckLocked(boolean checkLocked) {
        this.checkLocked = checkLocked;
    }

    public void setDefaultActionVisible(boolean defaultActionVisible) {
        this.defaultActionVisible = defaultActionVisible;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public void setActionAllowed(boolean actionAllowed) {
        this.actionAllowed = actionAllowed;
    }

    /**
     * Called after a work item's checked field has already been toggled, so listeners read the new
     * state.
     */
    public interface CheckChangeListener {
        void onCheckChanged();
    }

}
