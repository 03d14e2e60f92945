package device;

import android.content.pm.PackageManager;

import com.quanevan.tyty.common.app.AppConfig;

/** What the device can do. */
public final class DeviceUtils {
    private DeviceUtils() {
    }

    /** A device without a camera cannot take the photos and videos that a task asks for. */
    public static boolean isUnsupported() {
        return !AppConfig.appContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    public static boolean isNotSupported() {
        return isUnsupported();
    }

    public static boolean isRestricted() {
        return isUnsupported();
    }
}
