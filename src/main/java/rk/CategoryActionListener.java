package rk;

import android.view.View;

import com.quanevan.service.social.model.LSCategory;

/**
 * The actions of the category manager's rows and its add button. A row stores its category here
 * before it calls an action, so the action works on that category.
 */
public class CategoryActionListener {
    private LSCategory category;
    private final View.OnClickListener addListener, editListener, deleteListener, sortListener;

    public CategoryActionListener(View.OnClickListener addListener, View.OnClickListener editListener,
                                  View.OnClickListener deleteListener, View.OnClickListener sortListener) {
        this.addListener = addListener;
        this.editListener = editListener;
        this.deleteListener = deleteListener;
        this.sortListener = sortListener;
    }

    public LSCategory getCategory() {
        return category;
    }

    public void setCategory(LSCategory category) {
        this.category = category;
    }

    public View.OnClickListener getAddListener() {
        return addListener;
    }

    public View.OnClickListener getEditListener() {
        return editListener;
    }

    public View.OnClickListener getDeleteListener() {
        return deleteListener;
    }

    public View.OnClickListener getSortListener() {
        return sortListener;
    }
}
