package header;

import android.view.ViewGroup;

import com.quanevan.tyty.inst.R;

import app.ui.base.TabHeaderFragment;

/** The header of a table of contents: its category tabs, and beside them a place for a search bar. */
public class ContentTableBinder extends TabHeaderFragment {
    public ViewGroup getSearchContainer() {
        return findView(R.id.custom);
    }
}
