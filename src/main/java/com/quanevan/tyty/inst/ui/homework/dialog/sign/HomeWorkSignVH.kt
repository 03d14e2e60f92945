package com.quanevan.tyty.inst.ui.homework.dialog.sign

import com.quanevan.common.UI.adapter.AdapterSupport
import com.quanevan.common.UI.adapter.ItemDelegate
import com.quanevan.common.UI.adapter.RecyclerVH
import com.quanevan.tyty.inst.databinding.ItemHomeWorkSignBinding

/** A row of the homework sign panel: the kind of homework and what it asks of the student. */
class HomeWorkSignVH(private val binding: ItemHomeWorkSignBinding, support: AdapterSupport) :
    RecyclerVH(binding, support) {

    override fun bindData(data: ItemDelegate, payloads: List<Any>) {
        if (data is HomeWorkSignItem) {
            binding.title.text = data.bean.title
            binding.content.text = data.bean.content
        }
    }
}
