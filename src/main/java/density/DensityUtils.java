package density;

import com.quanevan.tyty.common.app.AppConfig;

/** Density-independent sizes in pixels of this screen. */
public final class DensityUtils {
    private DensityUtils() {
    }

    public static int dpToPx(float dp) {
        return Math.round(dp * AppConfig.display.metrics().density);
    }

    /** Design units (of the 750-unit design) in pixels of this screen. */
    public static int scale(int designUnits) {
        return AppConfig.display.scaler.baseScale().toPx(designUnits);
    }
}
