/*
 * Describes one row of the point detail list as an ItemDelegate. It holds a single point record,
 * names the row layout, and inflates that layout's binding into a PointDetailContentVH that also
 * gets the shared AdapterSupport.
 */
package com.quanevan.tyty.inst.ui.prize.pointdetail

import android.view.LayoutInflater
import android.view.ViewGroup
import com.quanevan.common.UI.adapter.AdapterSupport
import com.quanevan.common.UI.adapter.ItemDelegate
import com.quanevan.service.social.model.course.PointRecordResponse
import com.quanevan.tyty.inst.R
import com.quanevan.tyty.inst.databinding.ItemPrizePointDetailContentBinding

class PointDetailContentAdapter(
    val pointRecordList: PointRecordResponse.PointRecordList
) : ItemDelegate {
    override val layoutId: Int get() = R.layout.item_prize_point_detail_content

    /**
     * Title and subtitle both come from the record's toString, so they are the same text.
     */
    override fun getTitle(): String = pointRecordList.toString()

    override fun getSubtitle(): String = pointRecordList.toString()

    /**
     * Inflates with attachToRoot false so the list, not this call, adds the row view to parent.
     */
    override fun createViewHolder(
        parent: ViewGroup,
        support: AdapterSupport
    ): PointDetailContentVH {

        return PointDetailContentVH(
            ItemPrizePointDetailContentBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            support
        )
    }

}
