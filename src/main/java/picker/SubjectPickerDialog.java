/*
 * Shows the given SubjectItem list in a ListView with single or multiple choice, pre-checking rows
 * from each item's selected flag. On confirm it writes the checks back into every item's selected
 * flag, closes, and passes the checked items in list order to the listener. Cancel just closes.
 * multiSelect and any title set before the dialog is first created take effect in onCreate.
 */
package picker;

import android.app.Dialog;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.R;

import java.util.ArrayList;

import subject.SubjectItem;

/**
 * Lists the courses on offer, with those marked selected checked; confirm hands the checked ones
 * (marked selected, the others unmarked) to the listener. One or several can be checked, as
 * multiSelect says; with none checked confirm asks for a choice.
 */
public class SubjectPickerDialog extends Dialog {
    public interface OnSubjectsPickedListener {
        void onPicked(ArrayList<SubjectItem> subjects);
    }

    /**
     * Read only in onCreate, so changing it after the dialog is created leaves the list's mode as
     * it was.
     */
    public boolean multiSelect;
    private final BaseActivity activity;
    private final ArrayList<SubjectItem> subjects;
    private final OnSubjectsPickedListener listener;
    private TextView titleView;
    /**
     * Kept so that a title set before onCreate can be shown once the title view exists.
     */
    private CharSequence title;

    /** moreSubjects tells whether it offers further courses; the caller titles it so. */
    public SubjectPickerDialog(BaseActivity activity, ArrayList<SubjectItem> subjects, boolean moreSubjects, OnSubjectsPickedListener listener) {
        super(activity);
        this.activity = activity;
        this.subjects = subjects;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_subject_picker);
        titleView = findViewById(R.id.picker_title);
        titleView.setText(title);
        ListView list = findViewById(R.id.lv_subjects);
        list.setChoiceMode(multiSelect ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<>(activity, multiSelect ? android.R.layout.simple_list_item_multiple_choice
                : android.R.layout.simple_list_item_single_choice, subjects));
        // In single-choice mode, checking a row unchecks the others, so if several items are
        // marked selected, only the last stays checked.
        for (int i = 0; i < subjects.size(); i++) {
            list.setItemChecked(i, subjects.get(i).isSelected());
        }
        findViewById(R.id.picker_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.picker_confirm).setOnClickListener(v -> {
            ArrayList<SubjectItem> picked = new ArrayList<>();
            SparseBooleanArray checked = list.getCheckedItemPositions();
            for (int i = 0; i < subjects.size(); i++) {
                // A null array counts as nothing checked.
                boolean on = checked != null && checked.get(i);
                // Every item's flag is rewritten before the empty check, so a confirm with nothing
                // checked clears all the flags, shows a toast and leaves the dialog open.
                subjects.get(i).setSelected(on);
                if (on) picked.add(subjects.get(i));
            }
            if (picked.isEmpty()) {
                activity.showToast(R.string.message_select_subject);
                return;
            }
            // The dialog is closed before the listener hears the picks.
            dismiss();
            listener.onPicked(picked);
        });
    }

    @Override
    public void setTitle(CharSequence title) {
        this.title = title;
        // Before onCreate there is no view yet; onCreate then applies the stored title.
        if (titleView != null) titleView.setText(title);
    }
}
