package com.quanevan.tyty.common.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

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

    /**
     * A picture of the whole content of the scroll view (as if unrolled), without the bottom px of
     * it, with a margin of that many px below.
     */
    public static Bitmap captureView(ViewGroup scrollView, int bottom, int marginBottom) {
        View content = scrollView.getChildAt(0);
        int height = Math.max(1, content.getHeight() - bottom + marginBottom);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, content.getWidth()), height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        Drawable background = scrollView.getBackground() != null ? scrollView.getBackground() : ((View) scrollView.getParent()).getBackground();
        if (background != null) {
            background.setBounds(0, 0, bitmap.getWidth(), height);
            background.draw(canvas);
        }
        content.draw(canvas);
        return bitmap;
    }

    /** Writes the picture to the file in the format. */
    public static void saveBitmap(File file, Bitmap bitmap, Bitmap.CompressFormat format) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(format, 90, out)) throw new IOException("The picture could not be written: " + file);
        }
    }
}
