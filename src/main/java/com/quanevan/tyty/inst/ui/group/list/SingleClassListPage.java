/*
 * Narrows ClassListPage to a one-class picker. The constructor fixes the page as selectable and
 * outside dialog mode. Its setup forwards to the full setup with no config and no empty-list
 * message.
 */
package com.quanevan.tyty.inst.ui.group.list;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.inst.ui.group.eClassType;
import com.quanevan.tyty.inst.ui.select.group.GroupSelectListener;

/** The class tab of a picker of one class (ClassListSinglePage's). */
public class SingleClassListPage extends ClassListPage {
    public SingleClassListPage(BaseActivity activity) {
        super(activity, true, false);
    }

    public void setup(eClassType classType, GroupSelectListener listener, boolean showClassNumber, ColorFiltButton lockButton) {
        setup(classType, null, listener, false, showClassNumber, lockButton, null);
    }
}
