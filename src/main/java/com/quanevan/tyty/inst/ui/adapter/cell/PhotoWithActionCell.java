package com.quanevan.tyty.inst.ui.adapter.cell;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.bumptech.glide.Glide;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.eBookType;
import com.quanevan.tyty.inst.R;

import app.ui.cell.BaseCell;

/**
 * A cell whose main view is a photo, shown from a url over the cell's placeholder, with an action
 * button for the host and a flag that tells the content's kind.
 */
public abstract class PhotoWithActionCell extends BaseCell {
    public ImageView photoView;
    public View actionView;
    public ImageView contentFlag;

    protected PhotoWithActionCell(@DrawableRes int defaultImage) {
        super(defaultImage);
    }

    /** Shows the photo at the url; the placeholder while it loads, or when there is none. */
    protected void loadPhoto(String url) {
        Glide.with(photoView.getContext().getApplicationContext()).load(url)
                .placeholder(defaultImage).error(defaultImage).fallback(defaultImage).into(photoView);
    }

    /** Flags exams, dubbed videos and audio books with their icon; other content has no flag. */
    protected void bindType(eContentType contentType, eBookType bookType) {
        int flag = contentType == eContentType.Exam || contentType == eContentType.ExaminationPaper ? R.drawable.ls_flag_exam
                : contentType == eContentType.Dubbing || bookType == eBookType.dubbing_video ? R.drawable.ls_flag_video
                : bookType == eBookType.audio ? R.drawable.ls_flag_audio : 0;
        contentFlag.setVisibility(flag == 0 ? View.GONE : View.VISIBLE);
        if (flag != 0) contentFlag.setImageResource(flag);
    }
}
