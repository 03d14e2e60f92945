/*
 * Lists the two sort keys for the user's word list. getText returns one string resource for
 * AddTime and the other for every remaining constant.
 */
package com.quanevan.tyty.inst.ui.memorizeWords.userWordsList.beans;

import com.quanevan.tyty.inst.R;

import resource.ResourceUtils;

public enum eQueryUserWordsTypeEnum {

    AddTime,//添加时间
    LetterOrder,//字母顺序
    ;

    public String getText() {
        if (this == AddTime) {
            return ResourceUtils.getString(R.string.description_tianjiashijian);
        } else {
            return ResourceUtils.getString(R.string.description_zimupaixu);
        }
    }
}
