/*
 * Turns a user's star, flower and thumb counts into point detail rows. buildRecords makes one row
 * for each kind, in that fixed order. Each row's points come from dividing the count by the
 * matching rate read from AppConfig.current at the time of the call.
 */
package com.quanevan.tyty.inst.ui.prize.pointdetail

import com.quanevan.service.social.model.SUserAchieve
import com.quanevan.service.social.model.course.PointRecordResponse
import com.quanevan.service.social.model.course.ePointType
import com.quanevan.tyty.common.app.AppConfig
import com.quanevan.tyty.inst.R
import resource.ResourceUtils

class PointRecordFactory {

    // Converts an achievement count into points using the configured exchange rate
    private fun buildRecord(
        value: Int,
        rate: Int,
        titleRes: Int,
        unitRes: Int,
        count:Int): PointRecordResponse.PointRecordList {
        // Integer division drops the remainder: 25 stars at rate 10 give "2", and a rate of 0
        // throws ArithmeticException. The description format gets the unit text first and the
        // count second, the middle field is always "-", and every row is typed plus.
        return PointRecordResponse.PointRecordList(
            value.div(rate).toString(),
            ResourceUtils.getString(titleRes),
            "-",
            java.lang.String.format(
                ResourceUtils.getString(R.string.description_d_qian_enq_2s),
                ResourceUtils.getString(unitRes),
                count
            ),
            ePointType.plus.toString()
        )
    }

    /**
     * Each kind's count is passed as both value and count, so a row shows the raw total in its
     * description and the converted points as its amount.
     */
    fun buildRecords(achieve: SUserAchieve): MutableList<PointRecordResponse.PointRecordList> {
        val list: MutableList<PointRecordResponse.PointRecordList> = mutableListOf()
        list.add(
            buildRecord(
            achieve.star,
                AppConfig.current.rates.rateStar,
            R.string.description_xxdh,
            R.string.description_x_xing,
                achieve.star
            )
        )
        list.add(
            buildRecord(
                achieve.flower,
                AppConfig.current.rates.rateFlower,
                R.string.description_hhdh,
                R.string.description_h_hua,
                achieve.flower
            )
        )
        list.add(
            buildRecord(
                achieve.thumb,
                AppConfig.current.rates.rateThumb,
                R.string.description_jzdh,
                R.string.description_j_zhang,
                achieve.thumb
            )
        )

        return list
    }

}
