/*
 * Binds story books into cover tiles with a title, a media-type tag, a detail button and a center
 * overlay whose state depends on the lock flag and on one optional continue-play position. On
 * every bind convert sets the visibility of each overlay view it uses, because rows are recycled
 * and an earlier book's state would otherwise carry over. Cover taps are reported through the
 * adapter's child-click mechanism, while the detail button opens the book's lesson details in a
 * dialog. setContinuePosition only stores the index, and rows reflect it when they are next bound.
 */
package com.quanevan.tyty.inst.ui.attainment.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.customView.RoundImageView;
import com.quanevan.tyty.common.model.bookview.book.BVStoryBook;
import com.quanevan.tyty.common.tools.CoverImageLoader;
import com.quanevan.tyty.inst.R;

import java.util.List;

import bookdetail.BookDetailDialog;
import resource.ResourceUtils;
import tracking.ClickTracker;

public class IntoBookAdapter extends BaseQuickAdapter<BVStoryBook, BaseViewHolder> {

    /**
     * A value of -1 means there is no continue-play row. Any other value is compared with layout
     * positions.
     */
    private int continuePosition = -1;

    public IntoBookAdapter(@Nullable List<BVStoryBook> data) {
        super(R.layout.item_into_book, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BVStoryBook item) {
        TextView tvDetail = helper.getView(R.id.tv_book_detail);
        if (item.hasLessonDetails()) {
            tvDetail.setVisibility(View.VISIBLE);
            // Locked items get the gray background, and any click listener from an earlier row is
            // cleared in this branch.
            if (item.isLocked()) {
                tvDetail.setOnClickListener(null);
                tvDetail.setBackground(ResourceUtils.getDrawable(R.drawable.attainment_gray_detail));
            } else {
                tvDetail.setOnClickListener(v -> onDetailClick(item, v));
                tvDetail.setBackground(ResourceUtils.getDrawable(R.drawable.attainmnet_detail));
            }
        } else {
            tvDetail.setVisibility(View.GONE);
        }
        // Registers the cover container so taps on it are delivered to whatever child-click
        // listener is set on the adapter.
        helper.addOnClickListener(R.id.parent_book_cover);
        ImageView imgFlag = helper.getView(R.id.iv_flag);
        TextView tvFlag = helper.getView(R.id.tv_book_mark);
        imgFlag.setVisibility(View.VISIBLE);
        tvFlag.setVisibility(View.VISIBLE);
        helper.setText(R.id.tv_book_desc, item.getTitle());
        if (item.hasVideo()) {
            imgFlag.setImageDrawable(ResourceUtils.getDrawable(R.drawable.video_tag));
            tvFlag.setText(ResourceUtils.getString(R.string.description_s_pin));
        } else if (item.hasAudio()) {
            imgFlag.setImageDrawable(ResourceUtils.getDrawable(R.drawable.audio_tag));
            tvFlag.setText(ResourceUtils.getString(R.string.description_y_pin));
        } else {
            imgFlag.setVisibility(View.GONE);
            tvFlag.setVisibility(View.GONE);
        }

        RoundImageView roundImageView = helper.getView(R.id.iv_item_book);
        CoverImageLoader.loadImage(item.getCoverUrl(), R.drawable.ls_book_default, roundImageView, roundImageView.getContext());

        //判断是否为继续播放
        if (continuePosition != -1 && helper.getLayoutPosition() == continuePosition) {
            // The -1 guard keeps a row with no layout position, which also reports -1, from
            // matching when no continue row is set. The continue row shows the continue-play block
            // and hides the cover lock and center image, but a locked book gets the lock overlay
            // and lock icon back.
            helper.setVisible(R.id.ll_continue_play, true);
            helper.setVisible(R.id.cover_lock_top, false);
            helper.setVisible(R.id.img_center_display, false);
            if (item.isLocked()) {//如果继续播放项目为锁定状态则依然显示为锁定
                helper.setVisible(R.id.img_center_display, true);
                helper.setVisible(R.id.cover_lock_top, true);
                helper.setImageDrawable(R.id.img_center_display, ResourceUtils.getDrawable(R.drawable.icon_book_lock));
            }
        } else {
            // Rows other than the continue position hide the continue block and show a center
            // icon: the lock icon plus the top cover for locked books, and the play icon without
            // the cover for unlocked ones.
            if (item.isLocked()) {//锁定
                helper.setVisible(R.id.ll_continue_play, false);
                helper.setVisible(R.id.img_center_display, true);
                helper.setVisible(R.id.cover_lock_top, true);
                helper.setImageDrawable(R.id.img_center_display, ResourceUtils.getDrawable(R.drawable.icon_book_lock));
            } else {//未锁定
                helper.setVisible(R.id.ll_continue_play, false);
                helper.setVisible(R.id.img_center_display, true);
                helper.setVisible(R.id.cover_lock_top, false);
                helper.setImageDrawable(R.id.img_center_display, ResourceUtils.getDrawable(R.drawable.icon_book_play));
            }
        }


    }

    private void onDetailClick(BVStoryBook item, View v) {
        ClickTracker.onClick(v);
        BookDetailDialog detailDialog = new BookDetailDialog(((BaseActivity) mContext), item.getLessonDetails());
        detailDialog.show();
    }

    public void setContinuePosition(int layoutPosition) {
        continuePosition = layoutPosition;
    }
}
