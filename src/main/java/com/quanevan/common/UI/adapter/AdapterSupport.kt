package com.quanevan.common.UI.adapter

/** What a [StableAdapter] hands its holders: the row-click listener (the row's position). */
open class AdapterSupport {
    var onItemClick: ((Int) -> Unit)? = null
}
