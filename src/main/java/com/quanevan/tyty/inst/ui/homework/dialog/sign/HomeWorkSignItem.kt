package com.quanevan.tyty.inst.ui.homework.dialog.sign

import android.view.LayoutInflater
import android.view.ViewGroup
import com.quanevan.common.UI.adapter.AdapterSupport
import com.quanevan.common.UI.adapter.ItemDelegate
import com.quanevan.tyty.inst.R
import com.quanevan.tyty.inst.databinding.ItemHomeWorkSignBinding

class HomeWorkSignItem(val bean: HomeWorkSignBean) : ItemDelegate {
    override val layoutId: Int
        get() = R.layout.item_home_work_sign

    /**
     * The data class toString includes both title and content, so two beans with identical text
     * share a key.
     */
    override fun getItemKey(): String = bean.toString()

    override fun createViewHolder(parent: ViewGroup, support: AdapterSupport): HomeWorkSignVH {
        // Invokes the binding's static method inflate with (inflater, parent, false) by reflection. If
        // that method is renamed or its signature changes, this fails only at runtime.
        val binding = ItemHomeWorkSignBinding::class.java.getMethod(
            "inflate",
            LayoutInflater::class.java,
            ViewGroup::class.java,
            Boolean::class.javaPrimitiveType
        )
            .invoke(null, LayoutInflater.from(parent.context), parent, false) as ItemHomeWorkSignBinding

        return HomeWorkSignVH(binding, support)
    }

    override val itemId: String
        get() = bean.toString()
}
