/*
 * Edits the two course-warning thresholds, hours left and days left. onCreate fills the fields
 * with the current values. Reset reports the default for both, and confirm reports the trimmed
 * entries once neither is empty. Each button closes the dialog before telling the listener, and
 * the keyword passed on is always null.
 */
package app.course.warning;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.R;

import toast.ToastUtils;

/** Sets the course-warning thresholds: the hours left and the days left at which a student is listed. */
public class WarningThresholdDialog extends AppCompatDialog {
    /** Told the thresholds set (reset: they were put back to the defaults). */
    public interface OnConfirmListener {
        void onConfirm(boolean reset, String thresholdPeriod, String thresholdDay, String keyword);
    }

    /**
     * Reset puts both the hours and the days threshold back to this one value.
     */
    private static final String DEFAULT_THRESHOLD = "7";
    private final String title;
    private final String periodWarn;
    private final String dayWarn;
    private final OnConfirmListener listener;

    public WarningThresholdDialog(BaseActivity activity, String title, String periodWarn, String dayWarn, OnConfirmListener listener) {
        super(activity, R.style.common_dialog_style);
        this.title = title;
        this.periodWarn = periodWarn;
        this.dayWarn = dayWarn;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_warning_threshold);
        ((TextView) findViewById(R.id.threshold_title)).setText(title);
        EditText period = findViewById(R.id.threshold_period);
        EditText day = findViewById(R.id.threshold_day);
        period.setText(periodWarn);
        day.setText(dayWarn);
        // The reset flag tells the listener that the values are the defaults rather than the
        // user's entries.
        findViewById(R.id.threshold_reset).setOnClickListener(v -> {
            dismiss();
            listener.onConfirm(true, DEFAULT_THRESHOLD, DEFAULT_THRESHOLD, null);
        });
        findViewById(R.id.threshold_confirm).setOnClickListener(v -> {
            // Trimming makes a field of only spaces count as empty. Apart from that, the text is
            // passed on as typed.
            String hours = period.getText().toString().trim();
            String days = day.getText().toString().trim();
            if (TextUtils.isEmpty(hours) || TextUtils.isEmpty(days)) {
                ToastUtils.show(getContext(), R.string.message_warning_threshold_empty);
                // The dialog stays open, so the user can fill in the missing field.
                return;
            }
            dismiss();
            listener.onConfirm(false, hours, days, null);
        });
    }
}
