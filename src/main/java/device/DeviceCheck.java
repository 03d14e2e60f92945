package device;

import android.content.pm.PackageManager;

import com.quanevan.tyty.common.app.AppConfig;

/** What this device can do for the app's jobs. */
public final class DeviceCheck {
    private DeviceCheck() {
    }

    /** Whether the device lacks a camera, so that photos cannot be taken on it. */
    public static boolean isUnsupported() {
        return !AppConfig.appContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }
}
