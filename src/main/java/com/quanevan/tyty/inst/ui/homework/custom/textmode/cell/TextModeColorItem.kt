/*
 * Describes one colour swatch to the shared adapter: its layout, its identity, and a view holder
 * built from the inflated binding.
 */
package com.quanevan.tyty.inst.ui.homework.custom.textmode.cell

import android.view.LayoutInflater
import android.view.ViewGroup
import com.quanevan.common.UI.adapter.AdapterSupport
import com.quanevan.common.UI.adapter.ItemDelegate
import com.quanevan.tyty.inst.R
import com.quanevan.tyty.inst.databinding.ItemHomeWorkTextModeColorSelectBinding

/** A colour swatch of the text mode ("#RRGGBB"), drawn ringed while selected. */
class TextModeColorItem(val colorValue: String, var selected: Boolean) : ItemDelegate {
    override val layoutId: Int
        get() = R.layout.item_home_work_text_mode_color_select

    /**
     * The colour string serves as both id and key, so two swatches of the same colour count as the
     * same item.
     */
    override val itemId: String
        get() = colorValue

    override fun getItemKey(): String = colorValue

    override fun createViewHolder(parent: ViewGroup, support: AdapterSupport): TextModeColorSelectVH =
        TextModeColorSelectVH(ItemHomeWorkTextModeColorSelectBinding.inflate(LayoutInflater.from(parent.context), parent, false), support)
}
