/*
 * Answers whether the device is online from the active network that the system connectivity
 * service reports, reached through the app-wide context in AppConfig.
 */
package utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.quanevan.tyty.common.app.AppConfig;

/** Whether the device is online. */
public final class NetworkChecker {
    private NetworkChecker() {
    }

    public static boolean isOnline() {
        ConnectivityManager manager = (ConnectivityManager) AppConfig.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated like no network, so the answer is false.
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}
