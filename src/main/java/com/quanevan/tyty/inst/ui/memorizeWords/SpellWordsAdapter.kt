/*
 * Binds the letters of a word spelling into a multi-type list, choosing a layout from each
 * WordSpelling's itemType: 0 uses the letter layout, 1 the special-character layout. Only type 0
 * rows are colored, and all of them share one adapter-wide colorType, so the whole word turns
 * black, the passed color or red together. setColorType only stores the value; rows already on
 * screen change color only when the caller rebinds them.
 */
package com.quanevan.tyty.inst.ui.memorizeWords

import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quanevan.service.media.model.WordSpelling
import com.quanevan.tyty.inst.R
import resource.ResourceUtils
import java.util.ArrayList

class SpellWordsAdapter(data: ArrayList<WordSpelling>) :
    BaseMultiItemQuickAdapter<WordSpelling, BaseViewHolder>(data) {

    init {
        addItemType(0, R.layout.item_spell_word)
        addItemType(1, R.layout.item_spell_word_special_characters)
    }

    //    0-初始  1-选中   2-错误
    private var colorType: Int = 0

    override fun convert(helper: BaseViewHolder?, item: WordSpelling?) {
        // A null item, or an item type other than 0 or 1, binds nothing.
        when (item?.itemType) {
            0 -> {
                (helper?.getView<TextView>(R.id.tv_letter))?.text = item.str

                // A colorType outside 0 to 2 sets no color, so the view keeps whatever color its
                // last binding gave it.
                when (colorType) {
                    0 -> {
                        ResourceUtils.setTextColorRes(
                            helper?.getView<TextView>(R.id.tv_letter),
                            R.color.ls_color_black
                        )
                    }
                    1 -> {
                        ResourceUtils.setTextColorRes(
                            helper?.getView<TextView>(R.id.tv_letter),
                            R.color.ls_color_passed_txt
                        )
                    }
                    2 -> {
                        ResourceUtils.setTextColorRes(
                            helper?.getView<TextView>(R.id.tv_letter),
                            R.color.ls_new_color_red
                        )
                    }
                }
            }
            // Special-character rows show their text but are never recolored.
            1 -> {
                (helper?.getView<TextView>(R.id.tv_letter))?.text = item.str
            }
        }
    }

    fun setColorType(colorType: Int) {
        this.colorType = colorType
    }
}
