/*
 * Edits a single name with a label that becomes an edit box when tapped. The label shows when a
 * starting name exists. Tapping it reveals the edit box with the cursor at the end and requests
 * the keyboard. Save trims the input and rejects empty text with a toast, leaving the dialog open;
 * otherwise it reports the text through the optional callback and closes.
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

import callback.ResultCallback;
import tracking.ClickTracker;
import resource.ResourceUtils;
import style.ViewStyler;
import toast.ToastUtils;

public class EditSchoolDialog extends Dialog implements View.OnClickListener {

    private BaseActivity activity;
    private ResultCallback<String> callback;

    private EditText nameEdit;
    private TextView nameText;
    String name;

    public EditSchoolDialog(BaseActivity activity, String name, ResultCallback<String> callback) {
        super(activity, R.style.DiscoverDialog);
        this.activity = activity;
        this.callback = callback;
        this.name = name;
    }

    // private --------------------------------------------------------------------------------------------------------------------------------------------------------

    private void showKeyboard() {
        nameEdit.setFocusable(true);
        nameEdit.setFocusableInTouchMode(true);
        // Focus is taken before showSoftInput, which acts on the focused view.
        nameEdit.requestFocus();

        InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The input method service may be null, and then no keyboard is requested.
        if (inputManager != null) {
            inputManager.showSoftInput(nameEdit, 0);
        }
    }

    // click --------------------------------------------------------------------------------------------------------------------------------------------------------

    @Override
    public void onClick(View view) {
        ClickTracker.onClick(view);
        int id = view.getId();
        if (id == com.quanevan.tyty.inst.R.id.dialog_top_right_cancel_btn) {
            dismiss();
        } else if (id == com.quanevan.tyty.inst.R.id.dialog_save_info_btn) {
            // This local name shadows the field, so the field keeps the starting value after save.
            String name= nameEdit.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                ToastUtils.show(this.activity, ResourceUtils.getString(com.quanevan.tyty.inst.R.string.message_tst_editparameterview_pleaseenter));
                return;
            } else if (this.callback != null) {
                // The callback always receives true, because empty input has already returned.
                this.callback.onResult(true, name);
            }
            // This is reached only for non-empty input, with or without a callback.
            dismiss();
        } else if (id == com.quanevan.tyty.inst.R.id.tv_name) {
            this.nameEdit.setVisibility(View.VISIBLE);
            this.nameText.setVisibility(View.GONE);
            int length = this.nameEdit.getText().toString().length();
            // The cursor goes to the end of the text, e.g. index 6 for a six-character name.
            this.nameEdit.setSelection(length);
            showKeyboard();
        }
    }

    // create --------------------------------------------------------------------------------------------------------------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.quanevan.tyty.inst.R.layout.dialog_edit_school_layout);
        findViewById(com.quanevan.tyty.inst.R.id.dialog_top_right_cancel_btn).setOnClickListener(this);
        findViewById(com.quanevan.tyty.inst.R.id.dialog_save_info_btn).setOnClickListener(this);
        this.nameEdit = (EditText) findViewById(com.quanevan.tyty.inst.R.id.edit_name);
        this.nameText = (TextView) findViewById(com.quanevan.tyty.inst.R.id.tv_name);
        this.nameEdit.setText(this.name);
        this.nameText.setText(this.name);

        // Null and empty names both open straight into the edit box.
        if (!TextUtils.isEmpty(name)) {
            this.nameEdit.setVisibility(View.GONE);
            this.nameText.setVisibility(View.VISIBLE);
        } else {
            this.nameEdit.setVisibility(View.VISIBLE);
            this.nameText.setVisibility(View.GONE);
        }
        this.nameText.setOnClickListener(this);

        ViewStyler.apply(this);
    }
}
