package bottombar;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;

import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.inst.R;

/** A bottom bar of buttons, side by side; buttons are added once the bar is bound. */
public class BottomBinder {
    private LinearLayout buttons;

    @LayoutRes
    public int getLayoutId() {
        return R.layout.bottom_bar;
    }

    /** Finds the bar under the view. */
    public void bindView(View view) {
        buttons = view.findViewById(R.id.bottom_bar_buttons);
    }

    public ColorFiltButton addButton(String text) {
        ColorFiltButton button = new ColorFiltButton(buttons.getContext());
        button.setAllCaps(false);
        button.setText(text);
        buttons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        return button;
    }
}
