package com.quanevan.common.UI.adapter

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/** A holder of a [StableAdapter] row, over the row's view binding. */
abstract class RecyclerVH(viewBinding: ViewBinding, val support: AdapterSupport) :
    RecyclerView.ViewHolder(viewBinding.root) {

    abstract fun bindData(data: ItemDelegate, payloads: List<Any>)
}
