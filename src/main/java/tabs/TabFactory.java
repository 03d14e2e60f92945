package tabs;

import android.view.View;
import android.widget.Button;

import androidx.annotation.LayoutRes;

import com.quanevan.tyty.common.customView.SheetScrollView;
import com.quanevan.tyty.inst.R;

import app.dialog.TabItem;

/** Makes the tabs of a picker's tab list, each placed at the end of the list. */
public class TabFactory {
    private final SheetScrollView tabList;

    public TabFactory(SheetScrollView tabList) {
        this.tabList = tabList;
    }

    /** Inflates a tab of that layout into the list. */
    public View inflate(android.app.Activity activity, @LayoutRes int layout) {
        View tab = activity.getLayoutInflater().inflate(layout, tabList, false);
        tabList.addItem(tab);
        return tab;
    }

    /** A plain tab; the page's title is set on it when the page is added. */
    public TabItem createDefaultTab(android.app.Activity activity) {
        View tab = inflate(activity, R.layout.tab_select_content);
        return new TabItem(tab, (Button) tab);
    }

    /** A plain tab that shows the title at once. */
    public TabItem createTitledTab(android.app.Activity activity, String title) {
        TabItem tab = createDefaultTab(activity);
        tab.button.setText(title);
        return tab;
    }
}
