package search;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

/** Joins a page's search bar (its search_bar_edit field and search_bar_cancel button) to a listener. */
public class SearchBarBinder {
    /** Puts a search bar on the title bar and joins it to the listener. */
    public void bind(titlebar.TitleBarView bar, String hint, SearchListener listener) {
        View searchBar = View.inflate(bar.getActivity(), com.quanevan.tyty.inst.R.layout.header_search_bar, null);
        bar.addCustomView(searchBar);
        bind(searchBar, hint, listener);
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
