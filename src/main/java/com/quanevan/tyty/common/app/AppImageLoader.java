package com.quanevan.tyty.common.app;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import image.ImageLoadCallback;

/** Shows images from their addresses in image views (through Glide), with a placeholder while they load. */
public class AppImageLoader {
    private static final int NONE = 0;

    /** Shows the image at the url; nothing while it loads or when there is none. */
    public void display(String url, ImageView view) {
        display(url, view, NONE);
    }

    /** Shows the image at the url; the placeholder while it loads, or when there is none. */
    public void display(String url, ImageView view, int placeholder) {
        request(url, view, placeholder).into(view);
    }

    /** Shows a user's photo in a circle; the default head while it loads or when there is none. */
    public void loadAvatar(String url, ImageView view, String name) {
        view.setContentDescription(name);
        request(url, view, com.quanevan.tyty.inst.R.drawable.user_head).transform(new CircleCrop()).into(view);
    }

    /** As loadAvatar; the callback is told when the photo has loaded or failed. */
    public void loadAvatar(String url, ImageView view, ImageLoadCallback callback) {
        request(url, view, com.quanevan.tyty.inst.R.drawable.user_head).transform(new CircleCrop()).listener(told(callback)).into(view);
    }

    /** Shows the image at the url; the callback is told when it has loaded or failed. */
    public void loadImage(String url, ImageView view, ImageLoadCallback callback) {
        request(url, view, NONE).listener(told(callback)).into(view);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static RequestListener told(ImageLoadCallback callback) {
        return new RequestListener() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                callback.onFinish(false);
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                callback.onFinish(true);
                return false;
            }
        };
    }

    private RequestBuilder<?> request(String url, ImageView view, int placeholder) {
        RequestBuilder<?> request = Glide.with(view.getContext().getApplicationContext()).load(url);
        return placeholder == NONE ? request : request.placeholder(placeholder).error(placeholder).fallback(placeholder);
    }
}
