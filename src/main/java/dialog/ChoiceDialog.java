/*
 * Shows a message with two buttons, built from the dialog_confirm layout in the common dialog
 * style. The layout is set in the constructor, so the setters can fill the title, message and
 * buttons at once. A button runs only the listener given to it and never closes the dialog, so
 * each listener must dismiss it.
 */
package dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.R;

/** A message with two choices, each button running its own action (which closes the dialog itself). */
public class ChoiceDialog extends AppCompatDialog {
    public ChoiceDialog(BaseActivity activity) {
        super(activity, R.style.common_dialog_style);
        setContentView(R.layout.dialog_confirm);
    }

    public void setCancelOnTouchOutside(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
    }

    public void setTitleText(String title) {
        ((TextView) findViewById(R.id.confirm_title_tv)).setText(title);
    }

    public void setMessage(String message) {
        ((TextView) findViewById(R.id.confirm_message_tv)).setText(message);
    }

    public void setLeftButton(String text, View.OnClickListener listener) {
        setButton(R.id.confirm_cancel_btn, text, listener);
    }

    public void setRightButton(String text, View.OnClickListener listener) {
        setButton(R.id.confirm_ok_btn, text, listener);
    }

    /**
     * Setting a button again replaces both its text and its earlier listener. The left button is
     * the layout's cancel button and the right one its OK button.
     */
    private void setButton(int id, String text, View.OnClickListener listener) {
        Button button = findViewById(id);
        button.setText(text);
        button.setOnClickListener(listener);
    }
}
