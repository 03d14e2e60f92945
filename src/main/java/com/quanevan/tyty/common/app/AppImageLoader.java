package com.quanevan.tyty.common.app;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import imageloader.BitmapCallback;
import imageloader.ImageLoadListener;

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

    public void loadAvatar(String url, ImageView view) {
        loadAvatar(url, view, (String) null);
    }

    /** As loadAvatar; the listener is told when the photo has loaded or failed. */
    public void loadAvatar(String url, ImageView view, ImageLoadListener listener) {
        request(url, view, com.quanevan.tyty.inst.R.drawable.user_head).transform(new CircleCrop()).listener(told(listener)).into(view);
    }

    /** The picture at the url, the placeholder until it loads and where it cannot. */
    public void loadImage(String url, ImageView view, android.graphics.drawable.Drawable placeholder) {
        Glide.with(view).load(url).placeholder(placeholder).error(placeholder).into(view);
    }

    /** Shows the image at the url; the listener is told when it has loaded or failed. */
    public void loadImage(String url, ImageView view, ImageLoadListener listener) {
        request(url, view, NONE).listener(told(listener)).into(view);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static RequestListener told(ImageLoadListener listener) {
        return new RequestListener() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                listener.onFinish(false);
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                listener.onFinish(true);
                return false;
            }
        };
    }

    /** Shows the image at the url as display(url, view, placeholder) does; the listener is told when it has loaded or failed. */
    public void display(String url, ImageView view, int placeholder, ImageLoadListener listener) {
        Glide.with(view.getContext().getApplicationContext()).load(url).placeholder(placeholder).error(placeholder).fallback(placeholder)
                .listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                listener.onFinish(false);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                listener.onFinish(true);
                return false;
            }
        }).into(view);
    }

    /** Loads the picture at the url and hands it to the callback (null where it cannot be loaded). */
    public void loadBitmap(String url, BitmapCallback callback) {
        Glide.with(AppConfig.appContext).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                callback.onBitmapLoaded(bitmap);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                callback.onBitmapLoaded(null);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }

    private RequestBuilder<?> request(String url, ImageView view, int placeholder) {
        RequestBuilder<?> request = Glide.with(view.getContext().getApplicationContext()).load(url);
        return placeholder == NONE ? request : request.placeholder(placeholder).error(placeholder).fallback(placeholder);
    }

    /** The same as display. */
    public void loadUrl(String url, ImageView view) {
        display(url, view);
    }

    /** Shows the picture file at the path; skipMemory and centerCrop say how. */
    public void loadLocal(String path, ImageView view, boolean skipMemory, boolean centerCrop) {
        RequestBuilder<?> request = Glide.with(view.getContext().getApplicationContext()).load(new java.io.File(path)).skipMemoryCache(skipMemory);
        (centerCrop ? request.centerCrop() : request).into(view);
    }

    public void displayFile(String path, ImageView view, boolean skipMemory, boolean centerCrop) {
        loadLocal(path, view, skipMemory, centerCrop);
    }

    public void loadWithOptions(String path, ImageView view, boolean skipMemory, boolean centerCrop) {
        loadLocal(path, view, skipMemory, centerCrop);
    }

    public void load(String url, ImageView view) {
        display(url, view);
    }

    /** Shows a frame of the video (its file or address). */
    public void loadVideoFrame(String video, ImageView view) {
        Object model = video != null && new java.io.File(video).isFile() ? new java.io.File(video) : video;
        Glide.with(view.getContext().getApplicationContext()).asBitmap().load(model).frame(0).into(view);
    }

    public void displayVideoFrame(String video, ImageView view) {
        loadVideoFrame(video, view);
    }

    /** The same as display with a placeholder. */
    public void loadWithDefault(String url, ImageView view, int placeholder) {
        display(url, view, placeholder);
    }

    public void displayWithDefault(String url, ImageView view, int placeholder) {
        display(url, view, placeholder);
    }
}
