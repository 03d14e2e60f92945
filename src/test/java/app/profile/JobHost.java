/*
 * Gives tests one way into the app. seed loads server data and the account, and openJob clicks a
 * launcher entry by its text and builds a host activity from the intent it starts. tap, findByText
 * and report then act on and read the resulting views. Most actions end with settle, which runs
 * the main looper for one second of its clock so posted work finishes before the caller asserts.
 * await adds real sleeps for work on other threads.
 */
package app.profile;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;
import com.quanevan.tyty.inst.app.LauncherActivity;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.Server;

/** Test helper: seeds the stand-in server, opens launcher entries, taps views by text or id. */
public final class JobHost {
    private JobHost() {
    }

    /** Starts the server from this data and loads the signed-in account from it. */
    public static void seed(String json) {
        Server.load(json);
        // The account is loaded after the server data, so it reads the account that was just
        // seeded.
        AppConfig.account.load(null);
        settle();
    }

    public static void settle() {
        // idleFor advances Robolectric's main looper clock by one second, running every task due
        // within it, including delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Settles until the condition holds (work on other threads), for up to five seconds. */
    public static void await(BooleanSupplier condition) {
        // Runs at most 100 rounds of a 50 ms sleep followed by a settle. If the condition never
        // holds it returns without error, so callers assert afterwards.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupted sleep fails the test instead of being ignored.
                throw new AssertionError(e);
            }
            settle();
        }
    }

    /** Opens a launcher entry and returns its host. */
    public static HostActivity openJob(String title) {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // The title must equal an entry's whole text. Otherwise findByText returns null and the
        // click throws.
        findByText(launcher.getWindow().getDecorView(), title).performClick();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        HostActivity host = Robolectric.buildActivity(HostActivity.class, started).setup().get();
        settle();
        return host;
    }

    public static String report(HostActivity host) {
        return ((TextView) host.findViewById(R.id.job_report)).getText().toString();
    }

    public static View findByText(View view, String text) {
        // Searches depth first in child order and returns the first match. When texts repeat, the
        // earliest view in the tree wins.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findByText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static void tap(View root, String text) {
        // Throws if no view has the text, which fails the test at the tap.
        findByText(root, text).performClick();
        settle();
    }

    public static void tap(View root, int id) {
        // findViewById checks root itself as well as the views below it.
        root.findViewById(id).performClick();
        settle();
    }
}
