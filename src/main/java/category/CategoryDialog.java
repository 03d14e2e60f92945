/*
 * Builds the dialog once, in the constructor, from the category titles in list order, and shows it
 * on request; tapping a row opens that category's materials screen.
 */
package category;

import android.app.AlertDialog;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.LSCategory;
import com.quanevan.tyty.inst.ui.books.AllMetrialsActivity;

import java.util.List;

/** The categories of a series to choose from; a chosen one opens its materials. */
public class CategoryDialog {
    private final AlertDialog dialog;

    public CategoryDialog(BaseActivity activity, List<LSCategory> categories) {
        String[] titles = new String[categories.size()];
        for (int i = 0; i < titles.length; i++) titles[i] = categories.get(i).title;
        // The tapped index matches the category index because titles were copied in order, so the
        // list must not change while the dialog is up.
        dialog = new AlertDialog.Builder(activity).setItems(titles, (d, which) ->
                AllMetrialsActivity.start(activity, true, categories.get(which).id, categories.get(which).title)).create();
    }

    public void show() {
        dialog.show();
    }
}
