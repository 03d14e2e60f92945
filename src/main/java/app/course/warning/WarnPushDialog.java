/*
 * Sends one reminder text about their courses to a group of students. onCreate drops the students
 * already reminded today, lists the rest by name, course and what is left, and wires the buttons.
 * On send, the typed text and the remaining students go to the social service. The dialog closes,
 * and the sent listener runs, only after ResponseChecker accepts the response.
 */
package app.course.warning;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.social.model.gson_WarnPushArgu;
import com.quanevan.tyty.inst.R;

import java.util.ArrayList;
import java.util.List;

import resource.ResourceUtils;
import toast.ToastUtils;

/**
 * Sends a renewal reminder to the students picked, each about the course and what is left on it;
 * students already reminded today are left out.
 */
public class WarnPushDialog extends AppCompatDialog {
    private final BaseActivity activity;
    private final List<gson_WarnPushArgu.SWarnPushUser> users;
    private Runnable sentListener;

    public WarnPushDialog(BaseActivity activity, List<gson_WarnPushArgu.SWarnPushUser> users, boolean fromWarnings) {
        super(activity, R.style.common_dialog_style);
        this.activity = activity;
        this.users = users;
    }

    /** Runs after the reminder went out. */
    public void setOnSentListener(Runnable listener) {
        sentListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_warn_push);
        // The targets are fixed when the dialog is created; changes made to the users list
        // afterwards don't reach them.
        List<gson_WarnPushArgu.SWarnPushUser> targets = new ArrayList<>();
        StringBuilder names = new StringBuilder();
        for (gson_WarnPushArgu.SWarnPushUser user : users) {
            if (user.hasRemindedToday) continue;
            targets.add(user);
            // A newline goes between name lines, never before the first.
            names.append(names.length() == 0 ? "" : "\n").append(ResourceUtils.formatString(R.string.description_warn_push_user, user.userName, user.courseTitle, user.available));
        }
        ((TextView) findViewById(R.id.warn_push_users)).setText(names);
        EditText content = findViewById(R.id.warn_push_content);
        findViewById(R.id.warn_push_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.warn_push_send).setOnClickListener(v -> {
            // If every student was already reminded today, nothing is sent and a toast is shown
            // instead.
            if (targets.isEmpty()) {
                ToastUtils.show(activity, R.string.description_ytx);
                return;
            }
            gson_WarnPushArgu argu = new gson_WarnPushArgu();
            // The text is sent as typed, even when it is empty.
            argu.content = content.getText().toString();
            argu.users = targets;
            CommonServices.socialService.pushCourseWarning(argu, (response, e) -> {
                // When the check fails, the dialog stays open and the sent listener is not run.
                if (ResponseChecker.check(activity, response, e)) {
                    ToastUtils.show(activity, R.string.message_warn_push_sent);
                    dismiss();
                    if (sentListener != null) sentListener.run();
                }
            });
        });
    }
}
