/*
 * Lists the two time-based sort orders for the user's word list. getText gives a label for each:
 * TimePositiveSequence has one string resource, and any other constant gets the other.
 */
package com.quanevan.tyty.inst.ui.memorizeWords.userWordsList.beans;

import com.quanevan.tyty.inst.R;

import resource.ResourceUtils;

public enum eQueryUserWordsOrderEnum {

    TimePositiveSequence,//时间正序
    TimeReverseOrder,//时间倒序
    ;

    public String getText() {
        if (this == TimePositiveSequence) {
            return ResourceUtils.getString(R.string.description_shijianzhengxu);
        } else {
            return ResourceUtils.getString(R.string.description_shijiandaoxu);
        }
    }
}
