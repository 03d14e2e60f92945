package util;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import callback.FinishCallback;

/** Asks the user for runtime permissions, and tells whether all were granted. */
public final class PermissionUtils {
    public static final PermissionUtils instance = new PermissionUtils();
    /** The same object as instance. */
    public static final PermissionUtils INSTANCE = instance;

    private final AtomicInteger requests = new AtomicInteger();

    private PermissionUtils() {
    }

    /** Asks for reading the device's storage, which picking photos, files and media needs. */
    public void requestPermission(Context context, FinishCallback callback) {
        request(context, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, callback);
    }

    /**
     * Granted at once when the app holds them all; else the screen (an activity) asks the user and
     * the answer comes later. A context that cannot ask counts as a denial.
     */
    public void request(Context context, String[] permissions, FinishCallback callback) {
        boolean all = true;
        for (String permission : permissions) {
            all &= ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (all || !(context instanceof ComponentActivity)) {
            callback.onFinish(all);
            return;
        }
        AtomicReference<ActivityResultLauncher<String[]>> launcher = new AtomicReference<>();
        launcher.set(((ComponentActivity) context).getActivityResultRegistry().register(
                "permissions#" + requests.incrementAndGet(), new ActivityResultContracts.RequestMultiplePermissions(),
                (Map<String, Boolean> granted) -> {
                    launcher.get().unregister();
                    callback.onFinish(!granted.isEmpty() && !granted.containsValue(false));
                }));
        launcher.get().launch(permissions);
    }
}
