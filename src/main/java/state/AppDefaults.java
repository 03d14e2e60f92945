package state;

import com.quanevan.tyty.common.app.AppConfig;

/** The app-wide values as they stand when no screen has changed them. */
public final class AppDefaults {
    private AppDefaults() {
    }

    /** The app-wide state flag (AppConfig.stateFlag) as it is when no picker dialog is up. */
    public static boolean getState() {
        return AppConfig.DEFAULT_STATE;
    }
}
