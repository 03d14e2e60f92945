package helpers;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.R;

import app.dialog.MessageDialog;
import resource.ResourceUtils;

/** Tells the user that the content is locked until it is exchanged (bought) for the institution. */
public final class ExchangeGuard {
    private ExchangeGuard() {
    }

    public static void promptExchange(BaseActivity activity) {
        MessageDialog.showSimple(activity, ResourceUtils.getString(R.string.title_exchange_code),
                ResourceUtils.getString(R.string.message_content_locked), ResourceUtils.getString(R.string.button_q_ding), view -> {
                });
    }
}
