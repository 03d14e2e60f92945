/*
 * Renders a single-day check-in report as a vertical list of sections, each laid out according to
 * its DTO's item type. Type 0 is a ranked list of checked-in users and type 1 is a title row. Type
 * 2 is a heading with the count of users who did not check in, and type 3 is a two-column grid of
 * those users. Types 0 and 3 build a nested RecyclerView, with one of the two private adapters
 * below, on every bind. The ranking adapter shows dedicated images for the first three positions
 * and plain numbers for the rest.
 */
package com.quanevan.tyty.inst.ui.homework.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanevan.service.social.model.AssignmentReportResponse;
import com.quanevan.tyty.inst.R;

import java.math.RoundingMode;
import java.util.List;

import resource.ResourceUtils;
import number.NumberUtils;

public class ClockInSingleDayRankingAdapter extends BaseMultiItemQuickAdapter<AssignmentReportResponse.DailyAssignmentStatusDTO, BaseViewHolder> {
    public ClockInSingleDayRankingAdapter(@Nullable List<AssignmentReportResponse.DailyAssignmentStatusDTO> data) {
        super(data);
        // getItemType on each DTO selects which of these four layouts its row inflates.
        addItemType(0, R.layout.clock_in_ranking_poster_list_layout);
        addItemType(1, R.layout.clock_in_ranking_poster_title_layout);
        addItemType(2, R.layout.clock_in_ranking_poster_unclock_title_layout);
        addItemType(3, R.layout.clock_in_ranking_poster_unclock_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, AssignmentReportResponse.DailyAssignmentStatusDTO dto) {
        if (dto.getItemType() == 0) {
            RecyclerView recyclerView = helper.getView(R.id.recycler_view);
            ViewGroup emptyView = helper.getView(R.id.empty_item);
            // With no checked-in users the nested list is hidden and the empty placeholder shown
            // instead; INVISIBLE rather than GONE keeps both views occupying their space.
            if (dto.checkInUsers != null && dto.checkInUsers.size() > 0) {
                // A fresh layout manager and adapter are attached on every bind, so a recycled row
                // always replaces the list it showed before.
                recyclerView.setLayoutManager(new LinearLayoutManager(helper.itemView.getContext()));
                recyclerView.setAdapter(new PosterRankingAdapter(dto.checkInUsers));
                recyclerView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.INVISIBLE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.INVISIBLE);
            }
        } else if (dto.getItemType() == 3) {
            RecyclerView recyclerView = helper.getView(R.id.recycler_view);
            // Two columns per row; UncheckedUserAdapter binds the names.
            recyclerView.setLayoutManager(new GridLayoutManager(helper.itemView.getContext(), 2));
            recyclerView.setAdapter(new UncheckedUserAdapter(dto.uncheckInUsers));
        } else if (dto.getItemType() == 2) {
            TextView tvNumber = helper.getView(R.id.tv_number);
            // The count label is the localized prefix followed directly by uncheckInUserSize, with
            // no separator added here.
            tvNumber.setText(ResourceUtils.getString(R.string.description_class_usercount) + dto.uncheckInUserSize);
        } else {
        }
    }

    /**
     * The rank shown is the list position, since this adapter does no sorting, so checkInUsers
     * must already be in ranking order.
     */
    private static class PosterRankingAdapter extends BaseQuickAdapter<AssignmentReportResponse.UsersDTO, BaseViewHolder> {

        public PosterRankingAdapter(@Nullable List<AssignmentReportResponse.UsersDTO> data) {
            super(R.layout.clock_in_ranking_poster_item_layout, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, AssignmentReportResponse.UsersDTO item) {
            ImageView icon = helper.getView(R.id.iv_icon);
            // Positions 0 to 2 show an image instead of a number; the two visibility rules are
            // complements, so exactly one of icon and tv_number is visible per row.
            icon.setVisibility((helper.getAdapterPosition() == 0 || helper.getAdapterPosition() == 1 || helper.getAdapterPosition() ==2)?View.VISIBLE:View.INVISIBLE);

            TextView tvNumber = helper.getView(R.id.tv_number);
            tvNumber.setVisibility((helper.getAdapterPosition() == 0 || helper.getAdapterPosition() == 1 || helper.getAdapterPosition() ==2)?View.INVISIBLE:View.VISIBLE);
            if (helper.getAdapterPosition() == 0) {
                ResourceUtils.setImage(icon, R.drawable.iv_clock_in_ranking_one);
            } else if (helper.getAdapterPosition() == 1) {
                ResourceUtils.setImage(icon, R.drawable.iv_clock_in_ranking_tow);
            } else if (helper.getAdapterPosition() == 2) {
                ResourceUtils.setImage(icon, R.drawable.iv_clock_in_ranking_thr);
            } else {
                // Displayed rank is one-based: position 3 shows 4.
                tvNumber.setText(helper.getAdapterPosition() + 1 + "");
            }

            TextView name = helper.getView(R.id.tv_name);
            name.setText(item.getShowName());

            TextView tvProgress = helper.getView(R.id.tv_progress);
            // Progress is formatted to two decimal places with half-up rounding.
            tvProgress.setText(NumberUtils.formatRounded(item.progressing, 2, RoundingMode.HALF_UP));
        }
    }

    /**
     * Binds only the display name of each user who has not checked in.
     */
    private static class UncheckedUserAdapter extends BaseQuickAdapter<AssignmentReportResponse.UsersDTO, BaseViewHolder> {

        public UncheckedUserAdapter(@Nullable List<AssignmentReportResponse.UsersDTO> data) {
            super(R.layout.clock_in_ranking_unclock_item_layout, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, AssignmentReportResponse.UsersDTO item) {
            TextView name = helper.getView(R.id.tv_name);
            name.setText(item.getShowName());
        }
    }


}
