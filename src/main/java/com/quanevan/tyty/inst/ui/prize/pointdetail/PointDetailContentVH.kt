/*
 * Fills a row only when the delegate is a PointDetailContentAdapter, copying its record's strings
 * into the row's text views. Any other delegate leaves the row as it was.
 */
package com.quanevan.tyty.inst.ui.prize.pointdetail

import com.quanevan.common.UI.adapter.AdapterSupport
import com.quanevan.common.UI.adapter.ItemDelegate
import com.quanevan.common.UI.adapter.RecyclerVH
import com.quanevan.tyty.inst.databinding.ItemPrizePointDetailContentBinding

/** A point record row: its points, way, time, remark and kind; a tap reports the row. */
class PointDetailContentVH(private val binding: ItemPrizePointDetailContentBinding, support: AdapterSupport) :
    RecyclerVH(binding, support) {

    override fun bindData(data: ItemDelegate, payloads: List<Any>) {
        if (data is PointDetailContentAdapter) {
            val record = data.pointRecordList
            binding.moneyText.text = record.money
            binding.wayText.text = record.way
            binding.timeText.text = record.time
            binding.markText.text = record.mark
            binding.typeText.text = record.type
            // bindingAdapterPosition is read when the tap happens, so a row moved since binding
            // reports its current place. A null onItemClick makes the tap do nothing.
            binding.root.setOnClickListener { support.onItemClick?.invoke(bindingAdapterPosition) }
        }
    }
}
