package com.quanevan.tyty.common.tools;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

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

    /** The same with corners of the radius (px; 0 square). */
    public static void loadImage(String url, int radius, int defaultRes, ImageView view, Context context) {
        RequestBuilder<?> request = Glide.with(context.getApplicationContext()).load(url)
                .placeholder(defaultRes).error(defaultRes).fallback(defaultRes);
        (radius > 0 ? request.transform(new RoundedCorners(radius)) : request).into(view);
    }
}
