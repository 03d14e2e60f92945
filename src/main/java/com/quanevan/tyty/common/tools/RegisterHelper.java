/*
 * Validates a phone-number registration form and submits it through the user service, reporting
 * the outcome through a FinishCallback. Validation stops at the first failing check, and a failure
 * ends the flow with false before any request. On the response, a code of -2 shows the server
 * message in a confirm dialog, and any other answer goes through ResponseChecker to decide success
 * or failure.
 */
package com.quanevan.tyty.common.tools;

import android.content.Context;
import android.widget.Toast;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.user.model.AuthResponse;
import com.quanevan.service.user.model.eRegisterType;
import com.quanevan.tyty.common.R;

import callback.FinishCallback;
import app.dialog.ConfirmDialog;
import resource.ResourceUtils;

import toast.ToastUtils;

public class RegisterHelper {

    /**
     * Used for ResponseChecker on the response, while validation and the dialog use the activity
     * passed to register.
     */
    private Context context;

    public RegisterHelper(Context context) {
        this.context = context;
    }

    /**
     * Checks run in order: phone format, password rule, then confirmation match; the phone and
     * mismatch cases show their own toast, and a password-rule failure shows none here.
     */
    public static boolean validateRegisterInput(Context context, String mobileNum, String password, String confirmPassword) {
        if (!IntentUtils.isPhoneNumber(mobileNum)) {
            ToastUtils.makeText(context, ResourceUtils.getString(R.string.message_tst_input_correct_phone_num), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!IntentUtils.checkPassword(context, password)) {
            return false;
        }
        if (!password.equals(confirmPassword)) {
            ToastUtils.makeText(context, ResourceUtils.getString(R.string.message_two_pasword_diff), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * callback must not be null; it gets false straight away when validation fails.
     */
    public void register(final BaseActivity activity, String mobileNum, String password, String confirmPassword, String inviteCode, String nickName, final FinishCallback callback) {
        if (!validateRegisterInput(activity, mobileNum, password, confirmPassword)) {
            callback.onFinish(false);
            return;
        }

        CommonServices.userService.register(
                mobileNum,
                password, confirmPassword,
                eRegisterType.mobile,
                inviteCode, nickName,
                null, null,
                null, 0,
                new ResponseCallback<AuthResponse>() {
                    @Override
                    public void onResponse(AuthResponse data, final Exception e) {
                        // The -2 code is handled before ResponseChecker, so its message goes into
                        // a dialog; the callback is then called only from the confirm click
                        // listener.
                        if (data != null && data.code == -2) {
                            ConfirmDialog dialog = new ConfirmDialog(activity);
                            dialog.setMessage(data.message);
                            dialog.setConfirmText(ResourceUtils.getString(R.string.button_zdl));
                            dialog.setOnConfirmClick(new ConfirmDialog.ConfirmClickListener() {
                                @Override
                                public void onClick() {
                                    callback.onFinish(false);
                                }
                            });
                            dialog.show();
                        } else if (ResponseChecker.check(context, data, e, ResourceUtils.getString(R.string.message_tst_register), true)) {
                            callback.onFinish(true);
                        } else {
                            callback.onFinish(false);
                        }
                    }
                });
    }
}
