package com.quanevan.tyty.common.tools;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

/** Covers (of books, homework ...) shown from their addresses. */
public final class CoverImageLoader {
    private CoverImageLoader() {
    }

    /**
     * Shows the cover at the url with corners of the radius (px; 0 square); the default cover
     * while it loads, or when there is none.
     */
    public static void loadImage(String url, int radius, int defaultRes, ImageView view, Context context) {
        RequestBuilder<?> request = Glide.with(context.getApplicationContext()).load(url)
                .placeholder(defaultRes).error(defaultRes).fallback(defaultRes);
        (radius > 0 ? request.transform(new RoundedCorners(radius)) : request).into(view);
    }
}
