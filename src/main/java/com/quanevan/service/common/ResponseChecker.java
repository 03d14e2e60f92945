package com.quanevan.service.common;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.quanevan.service.R;

/**
 * Checks an answer: it succeeds when there is a response, no exception and code 0. The failure's
 * text (title, then the server's message or the exception's) is shown as a toast; the success
 * text only when asked for. The first argument is whatever the caller shows things on: a Context
 * is used, anything else falls back to the application's.
 */
public final class ResponseChecker {
    private ResponseChecker() {
    }

    public static boolean check(Object host, ApiResult response, Exception e) {
        return check(host, response, e, "", false, true);
    }

    public static boolean check(Object host, ApiResult response, Exception e, String title) {
        return check(host, response, e, title, false, true);
    }

    public static boolean check(Object host, ApiResult response, Exception e, String title, boolean showSuccess) {
        return check(host, response, e, title, showSuccess, true);
    }

    public static boolean check(ApiResult response, Exception e, String title) {
        return check(null, response, e, title, false, true);
    }

    public static boolean check(ApiResult response, Exception e, String title, boolean showSuccess, boolean showError) {
        return check(null, response, e, title, showSuccess, showError);
    }

    public static boolean check(Object host, ApiResult response, Exception e, String title, boolean showSuccess, boolean showError) {
        Context context = host instanceof Context ? (Context) host : CommonServices.context;
        boolean success = e == null && response != null && response.code == 0;
        String text = null;
        if (!success && showError) {
            text = failureText(context, response, e, title);
        } else if (success && showSuccess && !TextUtils.isEmpty(title)) {
            text = context.getString(R.string.service_succeeded, title);
        }
        if (text != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
        return success;
    }

    public static boolean checkResult(Object host, ApiResult response, Exception e, String title, boolean showSuccess) {
        return check(host, response, e, title, showSuccess, true);
    }

    /** The text that tells of a failed request: the title, then the exception's message. */
    public static String getErrorMessage(Exception e, String title) {
        return failureText(CommonServices.context, null, e, title);
    }

    private static String failureText(Context context, ApiResult response, Exception e, String title) {
        String reason;
        if (response != null && !TextUtils.isEmpty(response.message)) {
            reason = response.message;
        } else if (e != null) {
            reason = TextUtils.isEmpty(e.getMessage()) ? e.getClass().getSimpleName() : e.getMessage();
        } else if (response != null) {
            reason = context.getString(R.string.service_error_code, response.code);
        } else {
            reason = context.getString(R.string.service_no_answer);
        }
        return TextUtils.isEmpty(title) ? reason : context.getString(R.string.service_failed, title, reason);
    }
}
