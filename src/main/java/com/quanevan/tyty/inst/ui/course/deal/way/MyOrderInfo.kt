package com.quanevan.tyty.inst.ui.course.deal.way

import com.quanevan.service.order.model.SOrderInfo
import com.quanevan.service.order.model.eGoodsSourceType
import com.quanevan.service.order.model.ePeriodType
import com.quanevan.service.social.model.course.IClassHourCommodity
import com.quanevan.service.social.model.course.IClassHourCommodityPrice
import com.quanevan.service.social.model.course.SCourseArgu
import com.quanevan.service.social.model.course.SCourseOrder

/**
 * One line of a deal's form: the course (or card) it is about, and the order line it fills in.
 * A line made from one of the student's order lines takes what is left of that line into each
 * order it is given.
 */
class MyOrderInfo(val id: Int, val courseInfo: IClassHourCommodity) {
    private var period: SOrderInfo? = null

    constructor(id: Int, period: SOrderInfo, goodsType: eGoodsSourceType) :
            this(id, SCourseArgu().also { it.goodsType = goodsType }) {
        this.period = period
    }

    /** The id of the order line this form line is about (a course card's: the card's). */
    var orderInfoId: String? = null

    /** The price package a bought line buys. */
    lateinit var coursePrice: IClassHourCommodityPrice

    /** Whether the line takes hours back as a refund or as the outgoing side of a switch. */
    var orderType: Int = refundOrderType()

    /** The outgoing side of a switch. */
    var isAsSrc = false
    val asSrc: Boolean
        get() = isAsSrc

    var courseOrder: SCourseOrder? = null

    var order: SOrderInfo = SOrderInfo()
        set(value) {
            field = value
            period?.let {
                value.id = it.id
                value.courseId = it.courseId
                value.sourceOrderNo = it.sourceOrderNo
                value.sourceType = it.sourceType
                value.periodType = it.periodType
                value.goodPrice = it.goodPrice
                value.rollinAvailable = it.rollinAvailable
                value.giftAvailable = it.giftAvailable
                value.periodBalance = it.periodBalance
            }
        }

    /** The line of general hours (not bound to a course). */
    var isGeneralHour = false
        private set

    /** Makes this the general-hours line: hours counted one by one, priced as typed. */
    fun withGeneraPriceArg(): MyOrderInfo {
        isGeneralHour = true
        order = SOrderInfo().also { it.periodType = ePeriodType.ordinary }
        return this
    }

    companion object {
        /** The id of the lines a refund form makes from the student's order lines. */
        const val buyCourseId = 1
        private var lastId = 1000
        private var lastSrcId = -1000

        /** Order types, as orders carry them. */
        @JvmStatic
        fun buyType() = 1

        @JvmStatic
        fun refundType() = 2

        @JvmStatic
        fun switchType() = 3

        /** Form-line types: a refund, or the outgoing side of a switch. */
        @JvmStatic
        fun refundOrderType() = 1

        @JvmStatic
        fun switchOutOrderType() = 2

        /** How general hours are paid for: by count of hours, or by the hour. */
        @JvmStatic
        fun payTypeByCount() = 1

        @JvmStatic
        fun payTypeByHour() = 2

        /** A new id of an incoming (bought) line. */
        @JvmStatic
        fun nextId() = ++lastId

        /** A new id of an outgoing line. */
        @JvmStatic
        fun nextSrcId() = --lastSrcId
    }
}
