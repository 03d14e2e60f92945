/*
 * Pairs each point type with its label from string resources, in the fixed order all, plus, minus.
 * Each build call reads the strings again.
 */
package com.quanevan.tyty.inst.ui.prize.pointdetail

import com.quanevan.service.social.model.course.ePointType
import com.quanevan.tyty.inst.R
import resource.ResourceUtils

/** The entries of the points filter menu: all, gained, spent. */
object PointDetailFilterItems {
    fun build(): List<PointDetailFilterData> = listOf(
        PointDetailFilterData(ePointType.all, ResourceUtils.getString(R.string.point_filter_all)),
        PointDetailFilterData(ePointType.plus, ResourceUtils.getString(R.string.point_filter_plus)),
        PointDetailFilterData(ePointType.minus, ResourceUtils.getString(R.string.point_filter_minus))
    )
}
