/*
 * Binds a phone number to the account in three server steps: request an SMS code, verify the code,
 * then bind. The get-code button calls sendSmsCode with the bind type and, when the checker
 * accepts the response, starts the button's countdown. Save validates the input and calls
 * checkSmsCode. Only on success does it call bindMobile with the same number and code. A
 * successful bind notifies the optional listener with the number and closes the dialog, while a
 * failed step leaves the dialog open for another try.
 */
package ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ApiResult;
import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.user.UserService;
import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.tools.IntentUtils;
import com.quanevan.tyty.common.ui.base.GetVerificationButton;

import tracking.ClickTracker;
import resource.ResourceUtils;
import style.ViewStyler;
import toast.ToastUtils;

public class BindMobileDialog extends Dialog implements View.OnClickListener {
    private BaseActivity activity;
    private OnPhoneBoundListener listener;
    private GetVerificationButton verifyButton;
    private EditText phoneEdit;
    private EditText verifyCodeEdit;

    public BindMobileDialog(BaseActivity activity) {
        super(activity, R.style.DiscoverDialog);
        this.activity = activity;
    }

    private void requestVerifyCode(final String mobile) {
        // The format is checked locally first, so no request is sent for an invalid number.
        if (!IntentUtils.isPhoneNumber(mobile)) {
            ToastUtils.makeText(this.activity, ResourceUtils.getString(com.quanevan.tyty.inst.R.string.message_tst_please_input_valid_phone_number), 0).show();
            return;
        }

        this.activity.showLoading();
        CommonServices.userService.sendSmsCode(mobile, null, UserService.eSMSType.bind, new ResponseCallback<ApiResult>() {
            @Override
            public void onResponse(ApiResult apiResult, Exception e) {
                // Loading is hidden before the result is checked, so it clears on success and on
                // failure alike.
                BindMobileDialog.this.activity.hideLoading();
                if (ResponseChecker.checkResult(BindMobileDialog.this.activity, apiResult, e, ResourceUtils.getString(com.quanevan.tyty.inst.R.string.description_yzmfs), true)) {
                    // The countdown starts only on an accepted response, with 60 passed to the
                    // button; a failed send does not start it.
                    BindMobileDialog.this.verifyButton.startCountdown(60);
                }
            }
        });
    }

    private void submitBind(final String mobile, final String verifyCode) {
        // The checks run in order, phone format then a non-empty code. Only the first failing
        // check shows a toast, and nothing is sent.
        if (!IntentUtils.isPhoneNumber(mobile)) {
            ToastUtils.makeText(this.activity, ResourceUtils.getString(com.quanevan.tyty.inst.R.string.message_tst_please_input_valid_phone_number), 0).show();
        } else if (TextUtils.isEmpty(verifyCode)) {
            ToastUtils.makeText(this.activity, ResourceUtils.getString(com.quanevan.tyty.inst.R.string.description_qsryzm), 0).show();
        } else {
            this.activity.showLoading();
            CommonServices.userService.checkSmsCode(mobile, verifyCode, true, new ResponseCallback<ApiResult>() {
                @Override
                public void onResponse(ApiResult apiResult, Exception e) {
                    BindMobileDialog.this.activity.hideLoading();
                    // Binding runs only after the server accepts the code, reusing the number and
                    // code captured by this method.
                    if (ResponseChecker.check(BindMobileDialog.this.activity, apiResult, e, ResourceUtils.getString(com.quanevan.tyty.inst.R.string.description_yzyzm))) {
                        BindMobileDialog.this.bindPhone(mobile, verifyCode);
                    }
                }
            });
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        ClickTracker.onClick(view);
        // One listener serves all three buttons, chosen by view id. The edit boxes are read and
        // trimmed at click time.
        int id = view.getId();
        if (id == com.quanevan.tyty.inst.R.id.dialog_top_right_cancel_btn) {
            dismiss();
        } else if (id == com.quanevan.tyty.inst.R.id.dialog_save_info_btn) {
            submitBind(this.phoneEdit.getText().toString().trim(), this.verifyCodeEdit.getText().toString().trim());
        } else if (id == com.quanevan.tyty.inst.R.id.get_verify_code_btn) {
            requestVerifyCode(this.phoneEdit.getText().toString().trim());
        }
    }

    @Override // android.app.Dialog
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(com.quanevan.tyty.inst.R.layout.dialog_edit_mobile_layout);
        findViewById(com.quanevan.tyty.inst.R.id.dialog_top_right_cancel_btn).setOnClickListener(this);
        this.verifyButton = (GetVerificationButton) findViewById(com.quanevan.tyty.inst.R.id.get_verify_code_btn);
        this.verifyButton.setOnClickListener(this);
        this.verifyButton.setTextColor(ResourceUtils.getColor(com.quanevan.tyty.inst.R.color.ls_my_profile_text_color6));
        findViewById(com.quanevan.tyty.inst.R.id.dialog_save_info_btn).setOnClickListener(this);
        this.phoneEdit = (EditText) findViewById(com.quanevan.tyty.inst.R.id.input_bind_mobile);
        this.verifyCodeEdit = (EditText) findViewById(com.quanevan.tyty.inst.R.id.input_bind_verify_code);
        ViewStyler.apply(this);
    }

    private void bindPhone(final String mobile, String verifyCode) {
        CommonServices.userService.bindMobile(mobile, verifyCode, null, new ResponseCallback<ApiResult>() {
            @Override
            public void onResponse(ApiResult apiResult, Exception e) {
                // When the checker accepts the result, the optional listener is called first and
                // then the dialog closes. On a rejected result the dialog stays open.
                if (ResponseChecker.checkResult(BindMobileDialog.this.activity, apiResult, e, ResourceUtils.getString(com.quanevan.tyty.inst.R.string.message_tst_bind_phone), true)) {
                    if (BindMobileDialog.this.listener != null) {
                        BindMobileDialog.this.listener.onBound(mobile);
                    }
                    BindMobileDialog.this.dismiss();
                }
            }
        });
    }

    /**
     * Without a listener, a successful bind just closes the dialog.
     */
    public void setListener(OnPhoneBoundListener onPhoneBoundListener) {
        this.listener = onPhoneBoundListener;
    }

    public interface OnPhoneBoundListener {
        void onBound(String mobile);
    }
}
