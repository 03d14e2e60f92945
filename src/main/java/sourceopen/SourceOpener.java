package sourceopen;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.tyty.common.activity.MallActivity;

/**
 * Opens a locked source for the user to unlock: its exchange page in the mall, where a code or a
 * purchase unlocks the paid book. Nothing is unlocked here; the page's result is not read.
 */
public final class SourceOpener {
    private SourceOpener() {
    }

    public static void openSource(BaseActivity activity, String sourceUrl, eContentType contentType, String paidBookType, String exchangeUrl, String paidBookId) {
        MallActivity.open(activity, exchangeUrl, "", (resultCode, data) -> {
        });
    }
}
