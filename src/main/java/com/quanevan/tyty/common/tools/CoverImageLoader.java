package com.quanevan.tyty.common.tools;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** Loads cover pictures into image views, with a default picture until (or unless) one loads. */
public final class CoverImageLoader {
    private CoverImageLoader() {
    }

    public static void loadImage(String url, int defaultRes, ImageView view, Context context) {
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(defaultRes);
        } else {
            Glide.with(context).load(url).placeholder(defaultRes).error(defaultRes).into(view);
        }
    }
}
