package com.quanevan.tyty.inst.ui.adapter.cell;

import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.bumptech.glide.Glide;

import app.ui.cell.BaseCell;

/** A cell whose main view is a photo, shown from a url over the cell's placeholder. */
public abstract class PhotoWithActionCell extends BaseCell {
    public ImageView photoView;

    protected PhotoWithActionCell(@DrawableRes int defaultImage) {
        super(defaultImage);
    }

    /** Shows the photo at the url; the placeholder while it loads, or when there is none. */
    protected void loadPhoto(String url) {
        Glide.with(photoView.getContext().getApplicationContext()).load(url)
                .placeholder(defaultImage).error(defaultImage).fallback(defaultImage).into(photoView);
    }
}
