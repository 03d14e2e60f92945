package paidbook;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.R;

import app.dialog.MessageDialog;
import resource.ResourceUtils;

/** The messages of paid books. */
public final class PaidBookDialogs {
    private PaidBookDialogs() {
    }

    /** The book is paid content that the institution has not bought: it does not open. */
    public static void showNoPermission(BaseActivity activity) {
        MessageDialog dialog = new MessageDialog(activity);
        dialog.setMessage(ResourceUtils.getString(R.string.message_tst_paid_content_locked));
        dialog.addConfirmAction(ResourceUtils.getString(R.string.button_q_ding), view -> { });
        dialog.show();
    }
}
