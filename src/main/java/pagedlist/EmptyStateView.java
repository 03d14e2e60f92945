package pagedlist;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.quanevan.common.UI.ListEmptyView;

/** What a paged list shows while it has no rows: an icon, a title, a subtitle and an action button. */
public class EmptyStateView extends ListEmptyView {
    private final TextView subtitle;
    private final Button button;

    /** With large, the view fills the list's place. */
    public EmptyStateView(Context context, boolean large) {
        super(context);
        subtitle = new TextView(context);
        button = new Button(context);
        button.setVisibility(GONE);
        addView(subtitle);
        addView(button);
        setMinimumHeight(large ? context.getResources().getDisplayMetrics().heightPixels / 2 : 0);
    }

    /** With autoShow, the list shows the view only while it is empty (else the host shows it). */
    public void setAutoShow(boolean autoShow) {
        setVisibility(autoShow ? GONE : VISIBLE);
    }

    public void setIcon(@DrawableRes int icon) {
        setImage(icon);
    }

    public void setTitle(@StringRes int title) {
        setHeader(title);
    }

    public void setSubtitle(@StringRes int text) {
        subtitle.setText(text);
    }

    public void setButton(@StringRes int text, View.OnClickListener listener) {
        button.setText(text);
        button.setOnClickListener(listener);
    }

    public void showButton() {
        button.setVisibility(VISIBLE);
    }

    public void hideButton() {
        button.setVisibility(GONE);
    }
}
