package titlebar;

import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DimenRes;
import androidx.annotation.StringRes;

import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.SheetMenuControllerView;
import com.quanevan.tyty.inst.R;

import viewbase.HeaderPresenterBinder;
import viewbase.ViewBaseDelegate;

/**
 * A screen's title bar: back button, title, buttons on the right. The back button asks the screen
 * to finish.
 */
public abstract class TitleBar implements HeaderPresenterBinder {
    private final String title;
    private ViewBaseDelegate delegate;
    private TextView titleView;
    private LinearLayout buttons;

    protected TitleBar(String title) {
        this.title = title;
    }

    @Override
    public int getLayoutId() {
        return R.layout.title_bar;
    }

    @Override
    public void setDelegate(ViewBaseDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void bindView(View view) {
        titleView = view.findViewById(R.id.title_bar_title);
        titleView.setText(title);
        buttons = view.findViewById(R.id.title_bar_buttons);
        view.findViewById(R.id.title_bar_back).setOnClickListener(v -> {
            if (delegate != null) {
                delegate.finishActivity();
            }
        });
    }

    /** The filter button on the right, with the text of the string resource. */
    public ColorFiltButton addFilterButton(int textRes) {
        return addButton(buttons.getContext().getString(textRes), R.dimen.spinner_2_length_w);
    }

    /** A button on the right, as wide as the dimen. */
    public ColorFiltButton addButton(String text, @DimenRes int width) {
        return addButtonPx(text, buttons.getResources().getDimensionPixelSize(width));
    }

    /** A button on the right with the text, as wide as its text. */
    public ColorFiltButton addButton(@StringRes int text) {
        return addButtonPx(buttons.getContext().getString(text), LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    /** A button on the right with the text, as wide as its text. */
    public ColorFiltButton addTextButton(String text) {
        return addButtonPx(text, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    /** A button on the right for a longer label (as wide as its text). */
    public ColorFiltButton addLongerBtn(@StringRes int text) {
        return addButton(text);
    }

    private ColorFiltButton addButtonPx(String text, int widthPx) {
        ColorFiltButton button = new ColorFiltButton(buttons.getContext());
        button.setAllCaps(false);
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttons.getResources().getDimensionPixelSize(R.dimen.title_bar_button_text));
        buttons.addView(button, new LinearLayout.LayoutParams(widthPx, LinearLayout.LayoutParams.MATCH_PARENT));
        return button;
    }

    public TextView getTitleView() {
        return titleView;
    }

    /** A sort menu button on the right (with the dialog header's smaller text when dialogText). */
    public SheetMenuControllerView addSortMenu(boolean dialogText) {
        SheetMenuControllerView menu = new SheetMenuControllerView(buttons.getContext());
        menu.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttons.getResources().getDimensionPixelSize(dialogText ? R.dimen.header_text_dialog : R.dimen.title_bar_button_text));
        buttons.addView(menu, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return menu;
    }

    /** Shows the subtitle under the title (none when empty). */
    public void setSubtitle(String subtitle) {
        titleView.setText(subtitle == null || subtitle.isEmpty() ? title : title + "\n" + subtitle);
    }
}
