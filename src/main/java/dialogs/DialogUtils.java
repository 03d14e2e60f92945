package dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.tyty.inst.R;

import java.util.Collections;
import java.util.List;

import picker.PickerItem;

/**
 * Pickers shown over a screen. The linked picker shows up to three lists side by side (e.g.
 * province, city, district): picking in one list shows the matching choices of the next; confirm
 * hands the picked item of each list to the listener.
 */
public class DialogUtils<T> {
    /** Receives the picked item of each list; the view is the confirm button. */
    public interface OnSelectListener<T> {
        void onSelect(PickerItem<T> option1, PickerItem<T> option2, PickerItem<T> option3, View view);
    }

    private final Activity activity;
    private OnSelectListener<T> listener;

    public DialogUtils(Activity activity) {
        this.activity = activity;
    }

    public DialogUtils<T> setOnSelectListener(OnSelectListener<T> listener) {
        this.listener = listener;
        return this;
    }

    /** Shows a list (the adapter's rows) under the title, with a button that closes it. */
    public static Dialog showListDialog(Activity activity, String title, RecyclerView.Adapter<?> adapter) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_list);
        ((TextView) dialog.findViewById(R.id.list_dialog_title)).setText(title);
        RecyclerView list = dialog.findViewById(R.id.list_dialog_rows);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        dialog.findViewById(R.id.list_dialog_close).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
        return dialog;
    }

    /** Told the date picked in a date dialog, and the dialog. */
    public interface DateCallback {
        void onDate(java.util.Date date, Dialog dialog);
    }

    /** Shows a date picker (at today) under the title; OK hands the picked day to the callback. */
    public static Dialog showDateDialog(Activity activity, String title, DateCallback callback) {
        java.util.Calendar today = java.util.Calendar.getInstance();
        android.app.DatePickerDialog dialog = new android.app.DatePickerDialog(activity, null,
                today.get(java.util.Calendar.YEAR), today.get(java.util.Calendar.MONTH), today.get(java.util.Calendar.DAY_OF_MONTH));
        dialog.setTitle(title);
        dialog.setOnDateSetListener((picker, year, month, day) -> {
            java.util.Calendar picked = java.util.Calendar.getInstance();
            picked.clear();
            picked.set(year, month, day);
            callback.onDate(picked.getTime(), dialog);
        });
        dialog.show();
        return dialog;
    }

    /** Shows the three linked lists under the title; the first choice of each is picked to start. */
    public Dialog showPicker(List<? extends PickerItem<?>> options1, List<? extends List<? extends PickerItem<?>>> options2,
                             List<? extends List<? extends List<? extends PickerItem<?>>>> options3, String title) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_linked_picker);
        ((TextView) dialog.findViewById(R.id.picker_title)).setText(title);
        ListView list1 = dialog.findViewById(R.id.picker_options1);
        ListView list2 = dialog.findViewById(R.id.picker_options2);
        ListView list3 = dialog.findViewById(R.id.picker_options3);
        fill(list1, options1);
        list1.setOnItemClickListener((parent, view, position, id) -> {
            fill(list2, at(options2, position));
            fill(list3, at(at(options3, position), 0));
        });
        list2.setOnItemClickListener((parent, view, position, id) ->
                fill(list3, at(at(options3, list1.getCheckedItemPosition()), position)));
        fill(list2, at(options2, 0));
        fill(list3, at(at(options3, 0), 0));
        dialog.findViewById(R.id.picker_cancel).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.picker_confirm).setOnClickListener(v -> {
            dialog.dismiss();
            PickerItem<T> item1 = picked(list1), item2 = picked(list2), item3 = picked(list3);
            if (listener != null && item1 != null) listener.onSelect(item1, item2, item3, v);
        });
        dialog.show();
        return dialog;
    }

    private static <E> List<? extends E> at(List<? extends List<? extends E>> lists, int index) {
        return lists != null && index >= 0 && index < lists.size() ? lists.get(index) : Collections.emptyList();
    }

    private void fill(ListView list, List<? extends PickerItem<?>> items) {
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_single_choice, items));
        if (!items.isEmpty()) list.setItemChecked(0, true);
    }

    @SuppressWarnings("unchecked")
    private PickerItem<T> picked(ListView list) {
        int position = list.getCheckedItemPosition();
        return position == ListView.INVALID_POSITION || position >= list.getCount() ? null : (PickerItem<T>) list.getItemAtPosition(position);
    }

    /** Receives the picked date; the view is the picker. */
    public interface OnDateSelectListener {
        void onDateSelect(java.util.Date date, View view);
    }

    /** Shows a date picker on the day given (month 0-11), up to the latest day given; the title over it where not empty. */
    public static Dialog showDatePicker(Activity activity, String title, int year, int month, int day,
                                        int maxYear, int maxMonth, int maxDay, OnDateSelectListener listener) {
        android.app.DatePickerDialog dialog = new android.app.DatePickerDialog(activity, (picker, y, m, d) -> {
            java.util.Calendar picked = java.util.Calendar.getInstance();
            picked.set(y, m, d, 0, 0, 0);
            listener.onDateSelect(picked.getTime(), picker);
        }, year, month, day);
        java.util.Calendar latest = java.util.Calendar.getInstance();
        latest.set(maxYear, maxMonth, maxDay, 23, 59, 59);
        dialog.getDatePicker().setMaxDate(latest.getTimeInMillis());
        if (title != null && !title.isEmpty()) dialog.setTitle(title);
        dialog.show();
        return dialog;
    }
}
