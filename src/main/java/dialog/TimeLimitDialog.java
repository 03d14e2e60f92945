package dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevan.tyty.inst.R;

/** Picks how long the player may play: no limit, or a number of minutes; a pick closes it. */
public class TimeLimitDialog extends Dialog {
    public interface TimeLimitListener {
        /** noLimit: the user took the limit off; else the minutes chosen. */
        void onTimeLimit(boolean noLimit, int minutes);
    }

    public static final int[] MINUTES = {10, 20, 30, 60};

    public TimeLimitDialog(Context context, TimeLimitListener listener) {
        super(context);
        LinearLayout rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        rows.addView(row(context, context.getString(R.string.description_time_limit_none), () -> listener.onTimeLimit(true, 0)));
        for (int minutes : MINUTES) {
            rows.addView(row(context, context.getString(R.string.description_time_limit_minutes, minutes), () -> listener.onTimeLimit(false, minutes)));
        }
        setContentView(rows);
    }

    private TextView row(Context context, String text, Runnable pick) {
        TextView row = new TextView(context);
        int padding = Math.round(16 * context.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setText(text);
        row.setOnClickListener(v -> {
            dismiss();
            pick.run();
        });
        return row;
    }
}
