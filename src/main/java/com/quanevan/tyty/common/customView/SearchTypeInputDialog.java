/*
 * Adds a row of two radio buttons, book and lesson, beside the input view of an InputDialog when
 * it is created. Each later change of choice goes to an optional SearchTypeListener as an
 * eSearchType; book starts checked.
 */
package com.quanevan.tyty.common.customView;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.eSearchType;
import com.quanevan.tyty.inst.R;

/** The search input with a choice of what to look for (books, or lessons): the choice goes to its listener. */
public class SearchTypeInputDialog extends InputDialog {
    /** Told the kind of search that the user chose. */
    public interface SearchTypeListener {
        void onSearchTypeChanged(eSearchType type);
    }

    /**
     * May stay null; it is read at each change, so it can be set after onCreate.
     */
    private SearchTypeListener searchTypeListener;

    public SearchTypeInputDialog(BaseActivity activity, String title, String text, String hint, InputListener listener) {
        super(activity, title, text, hint, listener);
    }

    public void setSearchTypeListener(SearchTypeListener listener) {
        this.searchTypeListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs first so inputView already sits in a parent before the row is added beside it.
        super.onCreate(savedInstanceState);
        RadioGroup types = new RadioGroup(getContext());
        types.setId(R.id.search_type_group);
        types.setOrientation(LinearLayout.HORIZONTAL);
        addType(types, R.id.search_type_book, R.string.search_type_book);
        addType(types, R.id.search_type_lesson, R.string.search_type_lesson);
        // Checked before the listener is attached, so this default is not reported.
        types.check(R.id.search_type_book);
        types.setOnCheckedChangeListener((group, checkedId) -> {
            if (searchTypeListener != null) {
                // Any id other than the lesson button counts as book.
                searchTypeListener.onSearchTypeChanged(checkedId == R.id.search_type_lesson ? eSearchType.lesson : eSearchType.book);
            }
        });
        ViewGroup parent = (ViewGroup) inputView.getParent();
        // Places the row just after inputView: inputView at index 1 puts the row at index 2.
        parent.addView(types, parent.indexOfChild(inputView) + 1);
    }

    private void addType(RadioGroup group, int id, int text) {
        RadioButton button = new RadioButton(getContext());
        button.setId(id);
        button.setText(text);
        group.addView(button);
    }
}
