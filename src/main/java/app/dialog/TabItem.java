package app.dialog;

import android.view.View;
import android.widget.Button;

/** A tab of a picker's tab list: the view placed in the list, and the button that carries the tab's title and shows its page. */
public class TabItem {
    public final View view;
    public final Button button;

    public TabItem(View view, Button button) {
        this.view = view;
        this.button = button;
    }
}
