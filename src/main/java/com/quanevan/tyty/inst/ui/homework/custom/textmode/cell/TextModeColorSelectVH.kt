/*
 * Shows one colour choice in the text-mode colour picker. bindData sets the text colour from the
 * item's colour string and picks the selected or unselected background. A click passes the
 * holder's adapter position to the shared support.onItemClick callback, at most once per second.
 */
package com.quanevan.tyty.inst.ui.homework.custom.textmode.cell

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import androidx.viewbinding.ViewBinding
import com.quanevan.common.UI.adapter.AdapterSupport
import com.quanevan.common.UI.adapter.ItemDelegate
import com.quanevan.common.UI.adapter.RecyclerVH
import com.quanevan.tyty.inst.R
import com.quanevan.tyty.inst.databinding.ItemHomeWorkTextModeColorSelectBinding
import tracking.ClickTracker

class TextModeColorSelectVH(viewBinding: ViewBinding, support: AdapterSupport) :
    RecyclerVH(viewBinding, support) {

    private val binding = viewBinding

    init {
        // Captured by the listener, so it lasts for the life of this holder. It starts at 0, so
        // the first click always passes the check.
        var lastClickTime = 0L
        itemView.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {
                ClickTracker.onClick(v)
                val now = System.currentTimeMillis()
                // Ignore repeated clicks within one second
                if ((now - lastClickTime) > 1000) {
                    lastClickTime = now
                    support.onItemClick?.invoke(adapterPosition)
                }
            }
        })
    }

    @SuppressLint("ResourceType")
    override fun bindData(data: ItemDelegate, payloads: List<Any>) {
        // Binding does nothing unless both the binding and the item have the expected types.
        if (binding is ItemHomeWorkTextModeColorSelectBinding && data is TextModeColorItem) {
            binding.colorText.apply {
                setBackgroundResource(if (data.selected) R.drawable.bg_home_work_text_mode_color_selected else R.drawable.bg_home_work_text_mode_color_select)
                setTextColor(Color.parseColor(data.colorValue))
            }
        }
    }
}
