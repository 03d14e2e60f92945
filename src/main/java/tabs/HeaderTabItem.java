package tabs;

import android.view.View;
import android.widget.ImageView;

import com.quanevan.tyty.inst.R;

import app.dialog.TabItem;

/**
 * A category tab: a button with an arrow beside it (the arrow opens the page's category menu).
 * A collapsible one turns its arrow down while its page is shown.
 */
public class HeaderTabItem extends TabItem {
    private final ImageView arrow;

    public HeaderTabItem(View head) {
        super(head, head.findViewById(R.id.category_manage_button));
        arrow = head.findViewById(R.id.category_manage_arrow);
    }

    public void setCollapsible(boolean collapsible) {
        if (collapsible && arrow != null) {
            button.getViewTreeObserver().addOnGlobalLayoutListener(() -> arrow.setRotation(button.isSelected() ? 90 : 0));
        }
    }
}
