/*
 * Joins the failure list into one message, one "nickname: reason" line per user, and shows it with
 * a title and a single confirm button that has no action.
 */
package com.quanevan.tyty.inst.ui.course.dialog;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.user.model.DeleteStudentMessage;
import com.quanevan.tyty.inst.R;

import app.dialog.MessageDialog;
import resource.ResourceUtils;

/** Lists the users that an action on several users could not be done for, each with why. */
public class ActionUserFailListDialog extends MessageDialog {
    public ActionUserFailListDialog(BaseActivity activity, DeleteStudentMessage message) {
        super(activity);
        StringBuilder lines = new StringBuilder();
        // A null list gives an empty message instead of an error.
        if (message.studentMessageList != null) {
            for (DeleteStudentMessage.StudentMessage failed : message.studentMessageList) {
                // A newline goes only between entries, so there is none at the end. For example,
                // two users give "A: x\nB: y".
                if (lines.length() > 0) lines.append('\n');
                lines.append(failed.nickname).append(": ").append(failed.failMessage);
            }
        }
        setTitleText(ResourceUtils.getString(R.string.title_user_fail_list));
        setMessageText(lines.toString());
        setConfirmButton(R.string.button_q_ding, null);
    }
}
