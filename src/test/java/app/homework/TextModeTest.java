/*
 * Opens the text mode of a custom task, lays out the five colour swatches and taps the third.
 * Checks that the answer field takes that colour and that the swatch is drawn with the selected
 * background.
 */
package app.homework;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.profile.JobHost;

/** The text mode of a custom task: a tapped colour swatch colours the answer. */
@RunWith(RobolectricTestRunner.class)
public class TextModeTest {
    @Test
    public void tappedSwatchColoursTheTextAndIsDrawnSelected() {
        JobHost.seed(SelectMediaDialogTest.data(""));
        HostActivity host = JobHost.openJob("Homework: text mode");
        RecyclerView swatches = host.findViewById(R.id.rl);
        swatches.measure(0, 0);
        swatches.layout(0, 0, 800, 100);
        assertEquals(5, swatches.getAdapter().getItemCount());
        // Child 2 is the blue swatch. Its text colour is checked first to pin down which colour
        // the tap should apply.
        TextView blue = swatches.getChildAt(2).findViewById(R.id.color_text);
        assertEquals(Color.parseColor("#FF2E9BF0"), blue.getCurrentTextColor());
        swatches.getChildAt(2).performClick();
        JobHost.settle();
        assertEquals(Color.parseColor("#FF2E9BF0"), ((EditText) host.findViewById(R.id.et)).getCurrentTextColor());
        // Laid out again so the rebound rows show the new selection.
        swatches.layout(0, 0, 800, 100);
        assertEquals(R.drawable.bg_home_work_text_mode_color_selected,
                org.robolectric.Shadows.shadowOf(swatches.getChildAt(2).findViewById(R.id.color_text).getBackground()).getCreatedFromResId());
    }
}
