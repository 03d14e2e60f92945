/*
 * Asks for a number of points and sends it to one or more users. The constructors build a Sender,
 * hand it to InputDialog as the input listener, then link it back, so a successful send can reach
 * the listener set on the dialog.
 */
package points;

import android.text.InputType;
import android.widget.Toast;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.inst.R;

import java.util.Collections;
import java.util.List;

import resource.ResourceUtils;
import toast.ToastUtils;

/** Asks how many points (stars) to give, and gives them to the users. */
public class SendPointsDialog extends InputDialog {
    /** Told the number of points given, once the server took them. */
    public interface OnPointsSentListener {
        void onPointsSent(int points);
    }

    private OnPointsSentListener onPointsSent;

    public SendPointsDialog(BaseActivity activity, String userId) {
        this(activity, Collections.singletonList(userId));
    }

    public SendPointsDialog(BaseActivity activity, List<String> userIds) {
        this(activity, userIds, new Sender(activity, userIds));
    }

    /**
     * The Sender is made before super runs, since super's arguments cannot refer to this; the
     * back-link is set once super returns.
     */
    private SendPointsDialog(BaseActivity activity, List<String> userIds, Sender sender) {
        super(activity, ResourceUtils.getString(R.string.button_jljf), "", ResourceUtils.getString(R.string.description_input_points), 4, sender);
        sender.dialog = this;
    }

    public void setOnPointsSentListener(OnPointsSentListener listener) {
        this.onPointsSent = listener;
    }

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Brings up a digit keyboard; onInput still checks the text itself.
        inputView.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    /** Sends what was typed: a whole number above 0. */
    private static final class Sender implements InputListener {
        private final BaseActivity activity;
        private final List<String> userIds;
        private SendPointsDialog dialog;

        Sender(BaseActivity activity, List<String> userIds) {
            this.activity = activity;
            this.userIds = userIds;
        }

        @Override
        public void onInput(String text) {
            // One to four digits after trimming, so parseInt cannot overflow: " 25 " gives 25,
            // while "12345", "-3" or "" give 0, as do "0" and "0000", and all of these are refused
            // below.
            int points = text.trim().matches("\\d{1,4}") ? Integer.parseInt(text.trim()) : 0;
            if (points <= 0) {
                ToastUtils.makeText(activity, R.string.message_tst_input_points, Toast.LENGTH_SHORT).show();
                return;
            }
            // dialog.onPointsSent is read when the response arrives, so a listener set after
            // construction is still told.
            CommonServices.userService.sendPoints(userIds, points, null, (response, e) -> {
                if (ResponseChecker.check(activity, response, e, ResourceUtils.getString(R.string.message_tst_send_integration))) {
                    ToastUtils.makeText(activity, R.string.message_tst_points_sent, Toast.LENGTH_SHORT).show();
                    if (dialog.onPointsSent != null) dialog.onPointsSent.onPointsSent(points);
                }
            });
        }
    }
}
