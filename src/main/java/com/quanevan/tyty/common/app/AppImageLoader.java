package com.quanevan.tyty.common.app;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;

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

    private RequestBuilder<?> request(String url, ImageView view, int placeholder) {
        RequestBuilder<?> request = Glide.with(view.getContext().getApplicationContext()).load(url);
        return placeholder == NONE ? request : request.placeholder(placeholder).error(placeholder).fallback(placeholder);
    }
}
