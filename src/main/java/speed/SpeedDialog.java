/*
 * Builds the picker in its constructor: one padded text row for each entry of SPEEDS, in that
 * order, stacked vertically. A tap dismisses the dialog, then hands that row's speed to the
 * listener.
 */
package speed;

import android.app.Dialog;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;

/** Picks the playback speed: one row for each speed the player offers; a pick closes it. */
public class SpeedDialog extends Dialog {
    public interface SpeedListener {
        void onSpeed(float speed);
    }

    public static final float[] SPEEDS = {0.5f, 0.75f, 1.0f, 1.25f, 1.5f, 2.0f};

    public SpeedDialog(BaseActivity activity, SpeedListener listener) {
        super(activity);
        LinearLayout rows = new LinearLayout(activity);
        rows.setOrientation(LinearLayout.VERTICAL);
        // 16 dp in pixels; for example, a density of 2.0 gives 32 px on each side.
        int padding = Math.round(16 * activity.getResources().getDisplayMetrics().density);
        for (float speed : SPEEDS) {
            TextView row = new TextView(activity);
            // Float concatenation labels the rows 0.5x, 0.75x, 1.0x, 1.25x and so on.
            row.setText(speed + "x");
            row.setPadding(padding, padding, padding, padding);
            row.setOnClickListener(v -> {
                dismiss();
                listener.onSpeed(speed);
            });
            rows.addView(row);
        }
        setContentView(rows);
    }
}
