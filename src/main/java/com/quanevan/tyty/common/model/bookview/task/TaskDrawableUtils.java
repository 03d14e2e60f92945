/*
 * Builds a new outlined, rounded tag background for a task type, coloured from that type's colour
 * resource.
 */
package com.quanevan.tyty.common.model.bookview.task;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.quanevan.service.media.model.eTaskType;
import com.quanevan.tyty.common.app.AppConfig;

import androidx.core.content.ContextCompat;

/** The ground of a task kind's tag: a rounded frame in the kind's colour. */
public final class TaskDrawableUtils {
    private TaskDrawableUtils() {
    }

    public static Drawable getBackground(eTaskType type) {
        GradientDrawable ground = new GradientDrawable();
        // 8 dp in pixels: at a density of 2.0 the radius is 16 px.
        ground.setCornerRadius(8 * AppConfig.appContext.getResources().getDisplayMetrics().density);
        // The stroke width of 2 is in raw pixels, not scaled by density. No fill colour is set.
        ground.setStroke(2, ContextCompat.getColor(AppConfig.appContext, type.getColorResId()));
        return ground;
    }
}
