/*
 * Edits the user's nickname through a read-only label that becomes an edit box when tapped.
 * onCreate fills both views with the starting nickname. It shows the label when that nickname is
 * non-empty and the edit box otherwise. Tapping the label swaps the two views, moves the cursor to
 * the end and asks the input method for the keyboard. Save passes the trimmed, non-empty text to
 * the listener but does not dismiss the dialog itself; only cancel closes it here.
 */
package ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.R;

import tracking.ClickTracker;
import resource.ResourceUtils;
import style.ViewStyler;
import util.ClickFilter;
import toast.ToastUtils;

public class EditNicknameDialog extends Dialog implements View.OnClickListener {
    private BaseActivity activity;
    private String nickname;
    private OnNicknameSubmittedListener listener;

    private EditText nicknameEdit;
    private TextView nicknameText;

    public interface OnNicknameSubmittedListener {
        public void onSubmitted(String nickname);
    }

    public EditNicknameDialog(BaseActivity activity, String nickname) {
        super(activity, R.style.DiscoverDialog);
        this.activity = activity;
        this.nickname = nickname;
    }

    // private --------------------------------------------------------------------------------------------------------------------------------------------------------

    private void showKeyboard() {
        nicknameEdit.setFocusable(true);
        nicknameEdit.setFocusableInTouchMode(true);
        // The edit box has just become visible and must hold focus, because showSoftInput acts on
        // the focused view.
        nicknameEdit.requestFocus();

        InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService may return null, in which case the keyboard is simply not requested.
        if (inputManager != null) {
            inputManager.showSoftInput(nicknameEdit, 0);
        }
    }

    // click --------------------------------------------------------------------------------------------------------------------------------------------------------

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        ClickTracker.onClick(view);
        int id = view.getId();
        if (id == com.quanevan.tyty.inst.R.id.dialog_top_right_cancel_btn) {
            dismiss();
        } else if (id == com.quanevan.tyty.inst.R.id.dialog_save_info_btn) {
            // When ClickFilter reports a fast click, the tap is dropped before any input is read,
            // so the listener is not called for it.
            if (ClickFilter.isFastClick(view)) return;

            String input = this.nicknameEdit.getText().toString().trim();
            // Input made only of spaces trims to empty and gets the prompt toast instead of being
            // submitted.
            if (TextUtils.isEmpty(input)) {
                ToastUtils.makeText(this.activity, ResourceUtils.getString(R.string.description_qsrnc), 0).show();
            } else if (this.listener != null) {
                this.listener.onSubmitted(input);
            }
        } else if (id == com.quanevan.tyty.inst.R.id.tv_nick_name) {
            this.nicknameEdit.setVisibility(View.VISIBLE);
            this.nicknameText.setVisibility(View.GONE);
            int length = this.nicknameEdit.getText().toString().length();
            // The cursor goes to the end of the text, e.g. index 4 for a four-character nickname.
            this.nicknameEdit.setSelection(length);
            showKeyboard();
        }
    }

    // create --------------------------------------------------------------------------------------------------------------------------------------------------------

    @Override // android.app.Dialog
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(com.quanevan.tyty.inst.R.layout.dialog_edit_nickname_layout);
        findViewById(com.quanevan.tyty.inst.R.id.dialog_top_right_cancel_btn).setOnClickListener(this);
        findViewById(com.quanevan.tyty.inst.R.id.dialog_save_info_btn).setOnClickListener(this);
        this.nicknameEdit = (EditText) findViewById(com.quanevan.tyty.inst.R.id.edit_nickname);
        this.nicknameText = (TextView) findViewById(com.quanevan.tyty.inst.R.id.tv_nick_name);
        this.nicknameEdit.setText(this.nickname);
        this.nicknameText.setText(this.nickname);

        // TextUtils.isEmpty treats null and empty alike, so a missing nickname opens straight into
        // the edit box.
        if (!TextUtils.isEmpty(nickname)) {
            this.nicknameEdit.setVisibility(View.GONE);
            this.nicknameText.setVisibility(View.VISIBLE);
        } else {
            this.nicknameEdit.setVisibility(View.VISIBLE);
            this.nicknameText.setVisibility(View.GONE);
        }
        this.nicknameText.setOnClickListener(this);

        ViewStyler.apply(this);
    }

    public void setListener(OnNicknameSubmittedListener onNicknameSubmittedListener) {
        this.listener = onNicknameSubmittedListener;
    }
}
