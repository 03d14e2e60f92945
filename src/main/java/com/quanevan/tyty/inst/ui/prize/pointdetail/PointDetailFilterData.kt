/*
 * Pairs a point type with the menu text shown for it in the filter.
 */
package com.quanevan.tyty.inst.ui.prize.pointdetail

import com.quanevan.service.social.model.course.ePointType

data class PointDetailFilterData(val type: ePointType, val content: String)
