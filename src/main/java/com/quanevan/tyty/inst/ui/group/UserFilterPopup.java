package com.quanevan.tyty.inst.ui.group;

import android.view.View;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.eQueryActiveType;
import com.quanevan.service.social.model.eSearchUserType;
import com.quanevan.tyty.common.customView.ActionSheet;
import com.quanevan.tyty.inst.R;

import callback.Callback;
import resource.ResourceUtils;

/** The menus of a class's user list that filter it: by account state, or by kind of member. */
public class UserFilterPopup {
    private final BaseActivity activity;

    public UserFilterPopup(BaseActivity activity) {
        this.activity = activity;
    }

    /** The states a teacher can be in (no trial); picked gets the state's name. */
    public void showActiveTypes(View anchor, String current, Callback<String> picked) {
        show(anchor, current, picked, eQueryActiveType.all, eQueryActiveType.activated, eQueryActiveType.unactivated);
    }

    /** The states a member can be in; picked gets the state's name. */
    public void showStatusTypes(View anchor, String current, Callback<String> picked) {
        show(anchor, current, picked, eQueryActiveType.values());
    }

    public void showSearchTypes(View anchor, eSearchUserType current, Callback<eSearchUserType> picked) {
        ActionSheet.SheetMenuBuilder menu = new ActionSheet.SheetMenuBuilder();
        for (eSearchUserType type : eSearchUserType.values()) {
            menu.addItem(label(type.name()), v -> picked.onResult(type));
        }
        menu.attach(activity, anchor);
        menu.showWithSelection(current.ordinal());
    }

    private void show(View anchor, String current, Callback<String> picked, eQueryActiveType... types) {
        ActionSheet.SheetMenuBuilder menu = new ActionSheet.SheetMenuBuilder();
        int selected = 0;
        for (int i = 0; i < types.length; i++) {
            String name = types[i].name();
            if (name.equals(current)) selected = i;
            menu.addItem(label(name), v -> picked.onResult(name));
        }
        menu.attach(activity, anchor);
        menu.showWithSelection(selected);
    }

    /** The menu label of a state or kind, by its name. */
    static String label(String name) {
        switch (name) {
            case "activated":
                return ResourceUtils.getString(R.string.description_state_activated);
            case "auditioned":
            case "audition":
                return ResourceUtils.getString(R.string.description_syyh);
            case "unactivated":
                return ResourceUtils.getString(R.string.description_state_unactivated);
            case "member":
                return ResourceUtils.getString(R.string.description_x_yuan);
            default:
                return ResourceUtils.getString(R.string.button_q_bu);
        }
    }
}
