package density;

import com.quanevan.tyty.common.app.AppConfig;

/** Density-independent sizes in pixels of this screen. */
public final class DensityUtils {
    private DensityUtils() {
    }

    public static int dpToPx(float dp) {
        return Math.round(dp * AppConfig.display.metrics().density);
    }
}
