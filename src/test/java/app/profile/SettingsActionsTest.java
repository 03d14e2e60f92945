/*
 * Tests three settings jobs against a seeded fake server: clearing the cache, uploading logs and
 * updating the location. Before each test, setup seeds account s1, creates a cached file under the
 * app's cache directory and grants location permissions. Clearing the cache goes through a confirm
 * dialog. Uploading stores a Base64-encoded zip as a "log" row in the files table. Updating the
 * location reads AppConfig.settings.location, writes it to the server and to the in-memory
 * profile, and reports and toasts the outcome.
 */
package app.profile;

import static app.profile.JobHost.await;
import static app.profile.JobHost.openJob;
import static app.profile.JobHost.report;
import static app.profile.JobHost.seed;
import static app.profile.JobHost.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;

import com.google.gson.JsonObject;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.inst.app.HostActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.Base64;
import java.util.zip.ZipInputStream;

import backend.Server;

@RunWith(RobolectricTestRunner.class)
public class SettingsActionsTest {
    /**
     * The file created in setup. The clear-cache tests check whether it survives.
     */
    private File cached;

    @Before
    public void seedServer() throws IOException {
        seed("{\"account\":{\"userId\":\"s1\"},\"users\":[{\"userId\":\"s1\",\"nickname\":\"Amy\"}]}");
        File books = new File(RuntimeEnvironment.getApplication().getCacheDir(), "books/b1");
        books.mkdirs();
        cached = new File(books, "page1.png");
        // createNewFile returns false if the file already exists, so setup fails unless the file
        // is created fresh.
        assertTrue(cached.createNewFile());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private static Dialog shown() {
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void clearCacheJob() {
        HostActivity host = openJob("Settings: clear cache");
        tap(shown().getWindow().getDecorView(), "OK");
        // Clearing finishes later than the tap, so the test waits until the report reads Cache
        // cleared.
        await(() -> report(host).equals("Cache cleared"));
        assertEquals("Cache cleared", report(host));
        assertEquals("Cache cleared", ShadowToast.getTextOfLatestToast());
        assertFalse(cached.exists());
    }

    @Test
    public void clearCacheCancelledKeepsTheFiles() {
        HostActivity host = openJob("Settings: clear cache");
        tap(shown().getWindow().getDecorView(), "Cancel");
        // shown still returns the dialog after it has been dismissed, so isShowing being false
        // proves Cancel closed it.
        assertFalse(shown().isShowing());
        assertEquals("Nothing done yet", report(host));
        assertTrue(cached.exists());
    }

    @Test
    public void uploadLogsJob() throws IOException {
        HostActivity host = openJob("Settings: upload logs");
        await(() -> report(host).equals("Logs uploaded"));
        assertEquals("Logs uploaded", report(host));
        // The first row of the files table holds the upload. Its content is Base64 text that
        // decodes to a zip.
        JsonObject stored = Server.table("files").rows().list.get(0);
        assertEquals("log", stored.get("type").getAsString());
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(
                Base64.getDecoder().decode(stored.get("content").getAsString())))) {
            // The first zip entry must be device.log.
            assertEquals("device.log", zip.getNextEntry().getName());
        }
        // The temporary logs.zip in the cache directory is gone once the upload is done.
        assertFalse(new File(host.getCacheDir(), "logs.zip").exists());
    }

    @Test
    public void updateLocationJob() {
        // A comma-separated fix. Its first three fields appear in the report separated by spaces.
        // The city is stored in the server's location object for s1, and the district in the
        // in-memory profile.
        AppConfig.settings.location = "Zhejiang,Hangzhou,Xihu,30.25,120.16";
        HostActivity host = openJob("Settings: update location");
        assertEquals("Location updated: Zhejiang Hangzhou Xihu", report(host));
        assertEquals("Hangzhou", Server.table("users").get("s1").getAsJsonObject("location").get("city").getAsString());
        assertEquals("Xihu", AppConfig.account.profile.location.district);
    }

    @Test
    public void noFixOrServerFailureKeepsTheLocationAndTells() {
        // With no fix, the report reads "Location kept: none" and a toast asks the user to try
        // again.
        AppConfig.settings.location = null;
        HostActivity host = openJob("Settings: update location");
        assertEquals("Location kept: none", report(host));
        assertEquals("Could not find your location, please try again later", ShadowToast.getTextOfLatestToast());

        AppConfig.settings.location = "Zhejiang,Hangzhou,Xihu,30.25,120.16";
        // This time there is a fix, but the empty users table makes the server update fail, which
        // gives a different toast.
        Server.load("{\"users\":[]}");
        host = openJob("Settings: update location");
        assertEquals("Location kept: none", report(host));
        assertEquals("Could not update your area, please try again later", ShadowToast.getTextOfLatestToast());
        // After the failed server update, the in-memory profile location is still null.
        assertNull(AppConfig.account.profile.location);
    }
}
