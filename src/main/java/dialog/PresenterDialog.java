package dialog;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.LayoutRes;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.UI.base.BasePresenter;
import com.quanevan.tyty.inst.R;

/**
 * A dialog over a screen with an optional presenter. With setContentLayout it is a panel: a title,
 * the layout, and a row of buttons (cancel, confirm) under it. When created, back and a tap outside
 * close it as isCancelable() says.
 */
public class PresenterDialog<V, P extends BasePresenter<V>> extends BaseDialog<V, P> {
    private TextView titleView;
    private LinearLayout buttons;

    public PresenterDialog(BaseActivity activity) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(isCancelable());
    }

    /** Whether back and a tap outside close the dialog; a dialog that allows it overrides this. */
    public boolean isCancelable() {
        return false;
    }

    /** Shows the layout inside the dialog's panel, under its title. */
    public void setContentLayout(@LayoutRes int layoutId) {
        setContentView(R.layout.dialog_presenter_panel);
        titleView = findViewById(R.id.presenter_dialog_title);
        buttons = findViewById(R.id.presenter_dialog_buttons);
        ViewGroup content = findViewById(R.id.presenter_dialog_content);
        getLayoutInflater().inflate(layoutId, content, true);
    }

    /** With a panel, its title shows the text (the window keeps no title bar of its own). */
    @Override
    public void setTitle(CharSequence title) {
        if (titleView != null) {
            titleView.setText(title);
        } else {
            super.setTitle(title);
        }
    }

    public void setTitleVisible(boolean visible) {
        titleView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void addCancelButton(String text, View.OnClickListener listener) {
        addButton(text, listener, R.color.presenter_dialog_cancel);
    }

    public void addConfirmButton(String text, View.OnClickListener listener) {
        addButton(text, listener, R.color.ls_color_theme);
    }

    private void addButton(String text, View.OnClickListener listener, @ColorRes int color) {
        Button button = new Button(getContext());
        button.setAllCaps(false);
        button.setText(text);
        button.setTextColor(getContext().getResources().getColor(R.color.ls_color_white, null));
        button.setBackgroundColor(getContext().getResources().getColor(color, null));
        button.setOnClickListener(listener);
        buttons.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }
}
