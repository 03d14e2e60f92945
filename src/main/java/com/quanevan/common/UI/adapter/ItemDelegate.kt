package com.quanevan.common.UI.adapter

import android.view.ViewGroup

/** One row of a [StableAdapter]: its layout (the row's view type), its key, and the holder that draws it. */
interface ItemDelegate {
    val layoutId: Int

    val itemId: String
        get() = getItemKey()

    /** Rows with the same key are the same row (stable ids); by default the row's title. */
    fun getItemKey(): String = getTitle()

    fun getTitle(): String = ""

    fun getSubtitle(): String = ""

    fun createViewHolder(parent: ViewGroup, support: AdapterSupport): RecyclerVH
}
