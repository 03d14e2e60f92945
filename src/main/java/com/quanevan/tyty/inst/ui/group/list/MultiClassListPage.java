package com.quanevan.tyty.inst.ui.group.list;

import com.quanevan.common.UI.activity.BaseActivity;

/** The class tab of a picker of one or several classes (ClassListMultiTabPage's). */
public class MultiClassListPage extends ClassListPage {
    public MultiClassListPage(BaseActivity activity, boolean selectable, boolean creatable, boolean dialogMode) {
        super(activity, selectable, dialogMode);
    }
}
