/*
 * Binds WordListTitle items to the title cells. The bookAllWord type shows the item's own title,
 * and every other type shows its type's text. A selected cell gets theme-coloured text inside a
 * 2-unit theme-coloured stroke, and an unselected cell gets black text on a plain rounded
 * background. Every cell has the same minimum width, and only bookAllWord cells measure their text
 * to choose narrower padding.
 */
package com.quanevan.tyty.inst.ui.memorizeWords.userWordsList.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanevan.service.social.model.eWordListType;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.inst.R;

import java.util.List;

import com.quanevan.tyty.inst.ui.memorizeWords.userWordsList.beans.WordListTitle;

import resource.ResourceUtils;

import style.ViewStyler;

public class UserWordsListTitleAdapter extends BaseQuickAdapter<WordListTitle, BaseViewHolder> {

    /**
     * Converted from 120 base units to pixels once, when the adapter is built. It is used both as
     * the cell's minimum width and as the threshold for narrower padding.
     */
    private int minTitleWidth = AppConfig.display.scaler.baseScale().toPx(120);//默认的最小长度

    public UserWordsListTitleAdapter(@Nullable List<WordListTitle> data) {
        super(R.layout.my_words_list_title_item_layout, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, WordListTitle item) {
        TextView view = helper.getView(R.id.tv_title);

        //#region 调整cell的宽度
        view.setMinWidth(minTitleWidth);
        //#endregion

        //#region 文字
        if (item.type == eWordListType.bookAllWord) {
            // Only bookAllWord uses the item's own title text. Other types take their label from
            // the enum.
            view.setText(item.title);
        } else {
            view.setText(item.type.getText());
        }
        //#endregion

        //#region 样式
        if (item.selected) {
            view.setTextColor(ResourceUtils.getColor(R.color.ls_color_theme));
            // The stroke replaces the plain background, so the colour and background are set
            // together in each branch to stop recycled cells mixing the two styles.
            ViewStyler.setRoundStrokeBackground(view, ResourceUtils.getColor(R.color.ls_color_white), AppConfig.display.scaler.baseScale().toPx(14), AppConfig.display.scaler.baseScale().toPx(2), ResourceUtils.getColor(R.color.ls_color_theme));
        } else {
            ViewStyler.setRoundBackground(view, ResourceUtils.getColor(R.color.ls_color_white), AppConfig.display.scaler.baseScale().toPx(14));
            view.setTextColor(ResourceUtils.getColor(R.color.ls_color_black));
        }
        //#endregion

        //#region 调整cell的宽度（如果是“课本单词”，那么则看文字所占的长度；同时调整左右边距）
        if (item.type == eWordListType.bookAllWord) {
            // This reads the text already set above, so it must come after the text step. For
            // example, text that measures 150 px against a 120 px minimum gets 10-unit side
            // padding, while 90 px text gets 20.
            float textWidth = view.getPaint().measureText(view.getText().toString());
            //文字的长度超过默认的“最小长度”时，左右边距为（10，10），否则为默认值（20，20）
            if (minTitleWidth < textWidth) view.setPadding(AppConfig.display.scaler.scale(10, 10), 0, AppConfig.display.scaler.scale(10, 10), 0);
            else view.setPadding(AppConfig.display.scaler.scale(20, 20), 0, AppConfig.display.scaler.scale(20, 20), 0);
        } else {
            // Fixed 20-unit side padding for every type except bookAllWord.
            view.setPadding(AppConfig.display.scaler.scale(20, 20), 0, AppConfig.display.scaler.scale(20, 20), 0);
        }
        //#endregion
    }
}
