/*
 * Shows SWorkcell groups and items in a checkable list with a check image per row. Entries flagged
 * hasPublishCollection are drawn dimmed and have no checkbox. The moveMode constructor flag picks
 * one of two layout sets and one of two default covers, and it stays fixed for the adapter's
 * lifetime. Only view types 1 and 3 get a cover and title; type 2 rows show only the check state.
 */
package com.quanevan.tyty.inst.ui.homework.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanevan.service.social.model.SWorkcell;
import com.quanevan.tyty.common.tools.CoverImageLoader;
import com.quanevan.tyty.inst.R;

import java.util.List;

import resource.ResourceUtils;

public class CollectionMoveDialogAdapter extends BaseMultiItemQuickAdapter<SWorkcell, BaseViewHolder> {
    private boolean moveMode;

    public CollectionMoveDialogAdapter(List<SWorkcell> data, boolean moveMode) {
        super(data);
        this.moveMode = moveMode;
        // In move mode types 2 and 3 share one layout; otherwise types 2 and 1 each have their
        // own.
        if (moveMode) {
            addItemType(2, R.layout.collection_task_template_move_group_item_layout);
            addItemType(3, R.layout.collection_task_template_move_group_item_layout);
        } else {
            addItemType(2, R.layout.collection_homework_move_group_item_layout);
            addItemType(1, R.layout.collection_homework_move_item_layout);
        }
    }

    private void bindCover(BaseViewHolder holder, SWorkcell workcell) {
        ImageView ivCover = holder.getView(R.id.iv_cover);
        CoverImageLoader.loadImage(workcell.snapshotUrl, 0, moveMode ? R.drawable.ls_task_template_set_icon : R.drawable.ls_clock_in_collector_default_cover, ivCover, ivCover.getContext());

        // The collection tag text is set only outside move mode.
        if (!moveMode) {
            TextView tvTag = holder.getView(R.id.tv_tag);
            ResourceUtils.setText(tvTag, R.string.title_clock_in_set);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, SWorkcell workcell) {
        // Null entries are skipped, leaving the view as a previous bind left it.
        if (workcell == null)
            return;

        if (helper.getItemViewType() == 1 || helper.getItemViewType() == 3) {
            bindCover(helper, workcell);

            TextView tvTitle = helper.getView(R.id.tv_title);
            tvTitle.setText(workcell.title);
        }

        ImageView imIvMove = helper.getView(R.id.iv_move_check);
        ResourceUtils.setImage(imIvMove, workcell.checked ? R.drawable.ls_check_yes : R.drawable.ls_check_no_enable);

        // Flagged entries lose their checkbox and drop to half opacity; others are set back to
        // full opacity because recycled views keep the last alpha.
        if (workcell.hasPublishCollection) {
            imIvMove.setVisibility(View.GONE);
            helper.setAlpha(R.id.cacl_template_group_bg, 0.5f);
        } else {
            imIvMove.setVisibility(View.VISIBLE);
            helper.setAlpha(R.id.cacl_template_group_bg, 1f);
        }

    }
}
