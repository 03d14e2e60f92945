package app.garvatia;

import android.text.TextUtils;
import android.widget.Toast;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.service.social.model.PaidBookTypeConstant;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.select.media.subview.LiveContentSubview;

import resource.ResourceUtils;
import selection.CourseProvider;
import selection.MediaSelectListener;
import toast.ToastUtils;
import tracking.ClickTracker;
import viewstack.ViewStack;

/**
 * A module's page of a picker (amuse learn, love with words, attainment): the books of the
 * module's paid series, searched by title; a locked book is not picked.
 */
public class ModuleMediaPage extends PaperListPage {
    private final String[] keyword;

    public ModuleMediaPage(BaseActivity activity, eMainItemActionType actionType, String title, String categoryId, boolean selectable,
                           MediaSelectListener selector, CourseProvider host, ViewStack pages, boolean inDialog) {
        this(activity, title, new String[1], PaidBookTypeConstant.getPaidBookType(actionType), selector, host, pages);
    }

    private ModuleMediaPage(BaseActivity activity, String title, String[] keyword, String paidBookType, MediaSelectListener selector,
                            CourseProvider host, ViewStack pages) {
        super(activity, title, PaperDataSource.paidBooks(activity, paidBookType, keyword), selector, host, pages, null, false);
        this.keyword = keyword;
    }

    /** Makes the page load its books when it shows. */
    public void setup() {
        initPage();
    }

    /** The button searches the books by title; while a search is on, it clears it. */
    public void bindSearchButton(ColorFiltButton button) {
        button.setOnClickListener(v -> {
            ClickTracker.onClick(v);
            if (keyword[0] != null) {
                keyword[0] = null;
                LiveContentSubview.resetSearchButton(button, false);
                reload();
                return;
            }
            new InputDialog(hostActivity, ResourceUtils.getString(R.string.button_s_suo), "", ResourceUtils.getString(R.string.description_qsrkbmc), text -> {
                if (TextUtils.isEmpty(text)) {
                    ToastUtils.makeText(hostActivity, ResourceUtils.getString(R.string.description_qsrkbmc), Toast.LENGTH_SHORT).show();
                    return;
                }
                keyword[0] = text;
                LiveContentSubview.setSearchActive(button, false);
                reload();
            }).show();
        });
    }
}
