package app.ui.cell;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevan.tyty.inst.R;

/**
 * Builds a table row: sections side by side, each of a fixed width or a share (weight) of the
 * rest, over a divider line.
 */
public class CellLayoutHelper {
    private final LinearLayout root;
    private final LinearLayout row;
    private final View divider;

    public CellLayoutHelper(Context context) {
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        root.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        divider = new View(context);
        divider.setBackgroundResource(R.color.ls_new_color_line);
        root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }

    public ViewGroup getRootView() {
        return root;
    }

    public void setDividerVisible(boolean visible) {
        divider.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Adds a section of the layout, widthPx wide. */
    public View inflateLayout(int widthPx, int layoutRes) {
        return add(LayoutInflater.from(root.getContext()).inflate(layoutRes, row, false), widthPx, 0);
    }

    /** Adds a section of the layout that takes the weight's share of the row's free width. */
    public View addSection(int weight, int layoutRes) {
        return add(LayoutInflater.from(root.getContext()).inflate(layoutRes, row, false), 0, weight);
    }

    /** Adds a column of one centred text that takes the weight's share of the row's free width. */
    public TextView addSpacer(int weight) {
        TextView text = new TextView(root.getContext());
        text.setGravity(Gravity.CENTER);
        text.setSingleLine(true);
        return (TextView) add(text, 0, weight);
    }

    private View add(View section, int width, int weight) {
        row.addView(section, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT, weight));
        return section;
    }
}
