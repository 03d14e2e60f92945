package access;

import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.inst.R;

import toast.ToastUtils;

/** The gate of the paid series: open only where the institution bought paid content. */
public final class AccessChecker {
    private AccessChecker() {
    }

    /** Whether the paid series may open; tells the user when not. */
    public static boolean canAccess() {
        boolean bought = AppConfig.features.on("paidContent");
        if (!bought) ToastUtils.show(AppConfig.appContext, R.string.message_tst_paid_content_locked);
        return bought;
    }
}
