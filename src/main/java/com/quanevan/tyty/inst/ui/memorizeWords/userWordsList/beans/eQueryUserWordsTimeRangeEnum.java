/*
 * Lists the time ranges for filtering the user's word list. getText returns a string resource for
 * All and for Recently7Day, and every other constant falls to the last branch.
 */
package com.quanevan.tyty.inst.ui.memorizeWords.userWordsList.beans;

import com.quanevan.tyty.inst.R;

import resource.ResourceUtils;

public enum eQueryUserWordsTimeRangeEnum {

    All,
    Recently7Day,//最近7天
    Recently3Day,//最近3天
    ;

    public String getText() {
        if (this == All) {
            return ResourceUtils.getString(R.string.description_q_bu);
        } else if (this == Recently7Day) {
            return ResourceUtils.getString(R.string.description_zuijinqitian);
        } else {
            return ResourceUtils.getString(R.string.description_zuijinsantian);
        }
    }
}
