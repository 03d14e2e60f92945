package stableadapter

import com.quanevan.common.UI.adapter.AdapterSupport
import com.quanevan.common.UI.adapter.StableAdapter

/** A [StableAdapter] whose support (row-click listener ...) the block sets up. */
fun createStableAdapter(setup: AdapterSupport.() -> Unit): StableAdapter {
    val support = AdapterSupport()
    support.setup()
    return StableAdapter(support)
}
