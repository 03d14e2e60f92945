package com.quanevan.common.UI.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * A list of [ItemDelegate] rows: each row's layout is its view type and its key its stable id; the
 * first row of a type makes the holders of that type.
 */
class StableAdapter(val support: AdapterSupport) : RecyclerView.Adapter<RecyclerVH>() {
    private val items = ArrayList<ItemDelegate>()

    init {
        setHasStableIds(true)
    }

    val currentList: List<ItemDelegate>
        get() = items

    fun setItems(list: List<ItemDelegate>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = items[position].layoutId

    override fun getItemId(position: Int): Long = items[position].getItemKey().hashCode().toLong()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerVH =
        items.first { it.layoutId == viewType }.createViewHolder(parent, support)

    override fun onBindViewHolder(holder: RecyclerVH, position: Int) {
        holder.bindData(items[position], emptyList())
    }

    override fun onBindViewHolder(holder: RecyclerVH, position: Int, payloads: MutableList<Any>) {
        holder.bindData(items[position], payloads)
    }
}
