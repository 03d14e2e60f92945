package search;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.quanevan.service.social.model.eSearchType;
import com.quanevan.tyty.common.customView.SearchTypeInputDialog;
import com.quanevan.tyty.inst.R;

import app.ui.base.TabHeaderFragment;

/** Joins a page's search bar (its search_bar_edit field and search_bar_cancel button) to a listener. */
public class SearchBarBinder {
    /** Puts a search bar on the title bar and joins it to the listener. */
    public void bind(titlebar.TitleBarView bar, String hint, SearchListener listener) {
        View searchBar = View.inflate(bar.getActivity(), com.quanevan.tyty.inst.R.layout.header_search_bar, null);
        bar.addCustomView(searchBar);
        bind(searchBar, hint, listener);
    }

    /** Puts a search bar in the tab header, beside its tabs (cancelable: with its cancel button). */
    public void bindHeader(TabHeaderFragment header, boolean cancelable, String hint, SearchListener listener) {
        bindContainer(header.getRoot().getContext(), cancelable, header.findView(R.id.custom), hint, hint, listener, null);
    }

    /**
     * Puts a search bar in the container. With a type listener the bar also offers what to look
     * for (books, or lessons): the choice goes to the listener and the field's hint follows it.
     */
    public void bindContainer(Context context, boolean cancelable, ViewGroup container, String bookHint, String lessonHint,
                              SearchListener listener, SearchTypeInputDialog.SearchTypeListener typeListener) {
        ViewGroup bar = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.header_search_bar, container, false);
        container.addView(bar);
        bind(bar, bookHint, listener);
        bar.findViewById(R.id.search_bar_cancel).setVisibility(cancelable ? View.VISIBLE : View.GONE);
        if (typeListener == null) return;
        RadioGroup types = new RadioGroup(context);
        types.setOrientation(LinearLayout.HORIZONTAL);
        for (eSearchType type : eSearchType.values()) {
            RadioButton button = new RadioButton(context);
            button.setId(type == eSearchType.lesson ? R.id.search_type_lesson : R.id.search_type_book);
            button.setText(type == eSearchType.lesson ? R.string.search_type_lesson : R.string.search_type_book);
            types.addView(button);
        }
        types.check(R.id.search_type_book);
        types.setOnCheckedChangeListener((group, checkedId) -> {
            boolean lessons = checkedId == R.id.search_type_lesson;
            ((EditText) bar.findViewById(R.id.search_bar_edit)).setHint(lessons ? lessonHint : bookHint);
            typeListener.onSearchTypeChanged(lessons ? eSearchType.lesson : eSearchType.book);
        });
        bar.addView(types, 0);
    }

    /** The field searches for its text when the keyboard's search (or enter) is pressed; cancel clears it. */
    public void bind(View root, String hint, SearchListener listener) {
        EditText edit = root.findViewById(com.quanevan.tyty.inst.R.id.search_bar_edit);
        edit.setHint(hint);
        edit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        edit.setSingleLine(true);
        edit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                listener.onSearch(edit.getText().toString());
                return true;
            }
            return false;
        });
        root.findViewById(com.quanevan.tyty.inst.R.id.search_bar_cancel).setOnClickListener(v -> {
            edit.setText("");
            listener.onSearchCancel();
        });
    }
}
