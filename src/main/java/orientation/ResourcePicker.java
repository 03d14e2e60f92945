package orientation;

import com.quanevan.tyty.common.app.AppConfig;

/** Picks the landscape or the portrait one of two resources, by the app's layout orientation. */
public final class ResourcePicker {
    private ResourcePicker() {
    }

    public static int pick(int landscapeRes, int portraitRes) {
        return AppConfig.isPortrait() ? portraitRes : landscapeRes;
    }
}
