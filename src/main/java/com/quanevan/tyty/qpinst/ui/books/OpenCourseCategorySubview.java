/*
 * Loads the institution's categories each time the sheet is opened, then routes the sheet's add,
 * rename, delete and move-up actions to the category service. Every change call reports back
 * through onChanged with a CategoriesResponse, and the open sheet redraws from it. The local list
 * is filled only on load.
 */
package com.quanevan.tyty.qpinst.ui.books;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.social.model.CategoriesResponse;
import com.quanevan.service.social.model.LSCategory;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.qpinst.ui.books.dialog.EditCategoryDialogFragment;

import java.util.ArrayList;
import java.util.List;

import app.dialog.ConfirmDialog;
import resource.ResourceUtils;
import rk.CategoryActionListener;

/**
 * The institution's categories of open courses: loads them and manages them in the category
 * sheet (add, rename, delete, move up), each change stored on the server.
 */
public class OpenCourseCategorySubview {
    /** eNormal: rows edit and delete; eSort: rows show their place and move up. */
    public enum eShowType {
        eNormal, eSort
    }

    private final BaseActivity activity;
    /**
     * Filled in place on load and handed to the sheet by reference.
     */
    private final List<LSCategory> categories = new ArrayList<>();
    private EditCategoryDialogFragment dialog;
    private CategoryActionListener listener;

    public OpenCourseCategorySubview(BaseActivity activity) {
        this.activity = activity;
    }

    /** Loads the categories and opens the sheet that manages them, its rows in the mode given. */
    public void showEditDialog(eShowType showType) {
        // Built before the load so the sheet can be given it; each action reads the row through
        // listener.getCategory at the moment it fires.
        listener = new CategoryActionListener(v -> addCategory(), v -> renameCategory(listener.getCategory()),
                v -> deleteCategory(listener.getCategory()), v -> CommonServices.categoryService.moveCategoryUp(listener.getCategory().id, this::onChanged));
        // When the check fails, no sheet opens and the categories and dialog stay as they were.
        CommonServices.categoryService.getCategories(0, 0, null, (response, e) -> {
            if (ResponseChecker.check(activity, response, e, ResourceUtils.getString(R.string.message_tst_hqfl))) {
                // Cleared first so that a second opening does not list each category twice.
                categories.clear();
                categories.addAll(response.categories);
                dialog = new EditCategoryDialogFragment(categories, listener);
                dialog.setShowType(showType);
                dialog.show(activity.getSupportFragmentManager(), "categories");
            }
        });
    }

    private void addCategory() {
        new InputDialog(activity, ResourceUtils.getString(R.string.title_add_category), "", "",
                text -> CommonServices.categoryService.addCategory(text, this::onChanged)).show();
    }

    private void renameCategory(LSCategory category) {
        new InputDialog(activity, ResourceUtils.getString(R.string.title_rename_category), category.title, "",
                text -> CommonServices.categoryService.renameCategory(category.id, text, this::onChanged)).show();
    }

    private void deleteCategory(LSCategory category) {
        ConfirmDialog confirm = new ConfirmDialog(activity);
        confirm.setMessage(ResourceUtils.formatString(R.string.message_delete_category_s, category.title));
        confirm.setCancelButton(ResourceUtils.getString(R.string.button_cancel_category));
        // The delete request goes to the server only after the user confirms.
        confirm.setOnConfirmClick(() -> CommonServices.categoryService.deleteCategory(category.id, this::onChanged));
        confirm.show();
    }

    /**
     * Needs showEditDialog to have opened the sheet first, since dialog is used without a check.
     * After each add, rename, delete or move, the sheet gets the success flag together with the
     * new list on success, or null on failure.
     */
    private void onChanged(CategoriesResponse response, Exception e) {
        boolean success = ResponseChecker.check(activity, response, e, ResourceUtils.getString(R.string.message_tst_hqfl));
        dialog.refreshCategories(success, success ? response.categories : null);
    }
}
