package dialog;

import android.view.Gravity;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.R;

import app.dialog.MessageDialog;

/** A message dialog given its look by a style number (3: a tip, titled "Tip" at the left). */
public class CommonDialog extends MessageDialog {
    public static final int STYLE_TIP = 3;

    public CommonDialog(BaseActivity activity) {
        super(activity);
    }

    public CommonDialog setStyle(int style) {
        if (style == STYLE_TIP) {
            setTitleText(getContext().getString(R.string.title_t_shi));
            setTitleGravity(Gravity.LEFT);
        }
        return this;
    }

    public CommonDialog setConfirmButton(String text, ClickListener listener) {
        addConfirmButton(text, listener);
        return this;
    }
}
