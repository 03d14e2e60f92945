// Stand-in for the share sheets of outside apps (chat and social apps, reached through their
// share SDKs; not rebuilt): a plain dialog that shows what would be shared, and closes.
package sharesheet;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public final class ShareSheet {
    private ShareSheet() {
    }

    /** Offers the content (its title, text, picture address and link) to share; the dialog shown. */
    public static Dialog show(Activity activity, String title, String text, String imageUrl, String link) {
        return new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(text + "\n" + link + (imageUrl == null ? "" : "\n" + imageUrl))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
