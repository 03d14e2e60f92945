package density;

import android.view.View;

import com.quanevan.tyty.common.app.AppConfig;

/** Density-independent sizes in pixels of this screen. */
public final class DensityUtils {
    private DensityUtils() {
    }

    /** Gives a view laid out in design units its padding in pixels of this screen. */
    public static void adjust(View view) {
        view.setPadding(scale(view.getPaddingLeft()), scale(view.getPaddingTop()), scale(view.getPaddingRight()), scale(view.getPaddingBottom()));
    }

    public static int dpToPx(float dp) {
        return Math.round(dp * AppConfig.display.metrics().density);
    }

    /** dp in pixels along the screen's x axis (also its width); the screen's density is the same both ways. */
    public static int dpToPxX(int dp) {
        return dpToPx(dp);
    }

    public static int dpToPxY(int dp) {
        return dpToPx(dp);
    }

    public static int dpToPxW(int dp) {
        return dpToPx(dp);
    }

    public static int dpToPxH(int dp) {
        return dpToPx(dp);
    }

    /** Design units (of the 750-unit design) in pixels of this screen. */
    public static int scale(int designUnits) {
        return AppConfig.display.scaler.baseScale().toPx(designUnits);
    }

    /** Design units in pixels of this screen, scaled by its height. */
    public static int scaleHeight(int designUnits) {
        return AppConfig.display.scaler.heightScale().toPx(designUnits);
    }

    /** Design units in pixels of this screen, scaled by its width. */
    public static int scaleWidth(int designUnits) {
        return AppConfig.display.scaler.widthScale().toPx(designUnits);
    }
}
