/*
 * Binds play-history lessons into rows that show the cover, title, a circular progress view with a
 * progress label, the last play time and a media-type tag. The tag image and label are set visible
 * on each bind before the video and audio checks, because a recycled row may have hidden them. The
 * detail button appears only for lessons with lesson details, and opens those details in a dialog
 * after logging the click.
 */
package com.quanevan.tyty.inst.ui.attainment.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.media.model.SSimpleLesson;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.customView.RoundImageView;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.CircularProgressView;

import java.util.List;

import bookdetail.BookDetailDialog;
import resource.ResourceUtils;
import tracking.ClickTracker;

public class BookPlayHistoryAdapter extends BaseQuickAdapter<SSimpleLesson, BaseViewHolder> {


    public BookPlayHistoryAdapter(@Nullable List<SSimpleLesson> data) {
        super(R.layout.item_play_history, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SSimpleLesson item) {
        TextView tvDetail = helper.getView(R.id.tv_book_detail);
        if (item.hasLessonDetails) {
            tvDetail.setVisibility(View.VISIBLE);
            tvDetail.setOnClickListener(v -> onDetailClick(item, v));
        } else {
            tvDetail.setVisibility(View.GONE);
        }
        //播放进度'播放标志
        helper.getView(R.id.ll_play_progress).setVisibility(View.VISIBLE);
        // The same progress value drives both this circular view and the formatted text label set
        // further down.
        CircularProgressView circularProgressView = helper.getView(R.id.pv_play);
        circularProgressView.setProgress(item.progress);
        ImageView imgFlag = helper.getView(R.id.iv_flag);
        TextView tvFlag = helper.getView(R.id.tv_book_mark);
        imgFlag.setVisibility(View.VISIBLE);
        tvFlag.setVisibility(View.VISIBLE);
        // Video wins when both flags are set. With neither set, the flag image and label are
        // hidden.
        if (item.hasVideo) {
            imgFlag.setImageDrawable(ResourceUtils.getDrawable(R.drawable.video_tag));
            tvFlag.setText(ResourceUtils.getString(R.string.description_s_pin));
        } else if (item.hasAudio) {
            imgFlag.setImageDrawable(ResourceUtils.getDrawable(R.drawable.audio_tag));
            tvFlag.setText(ResourceUtils.getString(R.string.description_y_pin));
        } else {
            imgFlag.setVisibility(View.GONE);
            tvFlag.setVisibility(View.GONE);
        }
        // The label comes from formatting the progress value into a string resource, so the
        // resource decides how the number is worded.
        helper.setText(R.id.tv_progress, String.format(ResourceUtils.getString(R.string.description_gkz_s), item.progress));
        // Drops everything from the last colon on, so a value such as 12:30:45 shows as 12:30. The
        // string must be non-null and contain a colon: otherwise lastIndexOf returns -1 and
        // substring(0, -1) throws.
        helper.setText(R.id.tv_play_time, item.lastPlayDate.substring(0, item.lastPlayDate.lastIndexOf(":")));
        helper.setText(R.id.tv_book_desc, item.title);
        RoundImageView roundImageView = helper.getView(R.id.iv_item_book);
        AppConfig.imageLoader.display(item.snapshotUrl, roundImageView, R.drawable.ls_book_default);
    }

    private void onDetailClick(SSimpleLesson item, View v) {
        ClickTracker.onClick(v);
        BookDetailDialog detailDialog = new BookDetailDialog(((BaseActivity)mContext), item.lessonDetails);
        detailDialog.show();
    }
}
