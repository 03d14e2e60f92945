/*
 * Wraps the platform Toast so a short message can be shown from either text or a string resource
 * in one call. The resource forms turn the id into text through the context and hand it to the
 * text forms, so every path builds its toast through the same makeText. showSuccess and showError
 * both end in the same short message.
 */
package toast;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.StringRes;

/** Short messages over the screen. */
public final class ToastUtils {
    private ToastUtils() {
    }

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }

    public static Toast makeText(Context context, @StringRes int text, int duration) {
        return makeText(context, context.getString(text), duration);
    }

    public static void show(Context context, CharSequence text) {
        makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, @StringRes int text) {
        show(context, context.getString(text));
    }

    /** A message that something worked. */
    public static void showSuccess(Context context, @StringRes int text) {
        // Shown exactly as showError is; only the method name tells the two apart.
        show(context, text);
    }

    /** A message that something could not be done. */
    public static void showError(Context context, @StringRes int text) {
        show(context, text);
    }
}
