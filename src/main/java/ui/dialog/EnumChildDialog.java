/*
 * Shows a dialog with a single-choice list built from the children's titles, ticking the title
 * equal to current. A tap hands the child at that position to whatever listener is set by then.
 * List positions match positions in children because the titles are added in the same order.
 */
package ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quanevan.tyty.inst.R;

import java.util.ArrayList;
import java.util.List;

/** Picks one of a list of named choices (such as the school grades); the current one starts ticked. */
public class EnumChildDialog<T extends EnumChildDialog.Child> extends Dialog {
    /** A choice, by the name it shows. */
    public interface Child {
        String getTitle();
    }

    public interface OnChildSelectedListener<T> {
        void onChildSelected(T item);
    }

    /**
     * The listener is read at tap time, so one set after the constructor still hears taps. While
     * it is null, taps reach no one.
     */
    private OnChildSelectedListener<T> listener;

    public EnumChildDialog(Activity activity, List<T> children, String current, String title) {
        super(activity);
        setContentView(R.layout.dialog_enum_child);
        ((TextView) findViewById(R.id.enum_child_title)).setText(title);
        ListView list = findViewById(R.id.enum_child_list);
        List<String> titles = new ArrayList<>();
        for (T child : children) titles.add(child.getTitle());
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_single_choice, titles));
        // With repeated titles, indexOf ticks the first match. A current equal to no title leaves
        // nothing ticked.
        if (titles.contains(current)) list.setItemChecked(titles.indexOf(current), true);
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null) listener.onChildSelected(children.get(position));
        });
    }

    public void setOnChildSelectedListener(OnChildSelectedListener<T> listener) {
        this.listener = listener;
    }
}
