/*
 * Shows a course's price packages as tappable rows in a full-width popup. The constructor builds
 * the column with the course title as its first row, and setPrices adds one row per package below
 * it. A tap on a row closes the popup, then passes that package to the callback set by
 * setOnSelectCallback. The callback is read only when a row is tapped, so it may be set after
 * setPrices; a tap while none is set just closes the window.
 */
package com.quanevan.tyty.inst.ui.course.deal.way.view

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.quanevan.service.social.model.course.IClassHourCommodity
import com.quanevan.service.social.model.course.IClassHourCommodityPrice
import com.quanevan.tyty.inst.R
import com.quanevan.tyty.inst.ui.course.deal.way.CoursePriceFormat
import resource.ResourceUtils

/** The price packages of a course (or card) over the screen: tapping one picks it and closes the window. */
class CoursePricesWindow(private val activity: Activity, data: IClassHourCommodity) :
        PopupWindow(LinearLayout(activity), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true) {
    fun interface SelectCallback {
        fun onSelect(price: IClassHourCommodityPrice)
    }

    /**
     * contentView is the LinearLayout handed to the PopupWindow constructor, so this cast always
     * holds, and every row goes into it.
     */
    private val rows = contentView as LinearLayout
    private var callback: SelectCallback? = null

    init {
        rows.orientation = LinearLayout.VERTICAL
        // setPadding takes pixels, so these 24s do not scale with screen density.
        rows.setPadding(24, 24, 24, 24)
        setBackgroundDrawable(ColorDrawable(ResourceUtils.getColor(R.color.white)))
        rows.addView(TextView(activity).also { it.text = data.commodityTitle })
    }

    /** One row per package; the one already picked is marked. */
    fun setPrices(selectedId: String?, prices: List<IClassHourCommodityPrice>?) {
        // A null list is treated as empty, so the popup then shows only the title row.
        for (price in prices.orEmpty()) {
            val row = TextView(activity)
            row.setPadding(0, 16, 0, 16)
            row.text = ResourceUtils.formatString(R.string.description_course_package, price.commodityPriceTitle,
                    CoursePriceFormat.formatCount(price.commodityPeriodNum), CoursePriceFormat.formatCount(price.giftPeriod), CoursePriceFormat.formatMoney(price.commodityTotalPrice))
            row.isSelected = price.priceId == selectedId
            if (row.isSelected) ResourceUtils.setTextColorRes(row, R.color.ls_color_theme)
            row.setOnClickListener {
                dismiss()
                callback?.onSelect(price)
            }
            rows.addView(row)
        }
    }

    fun setOnSelectCallback(callback: SelectCallback) {
        this.callback = callback
    }
}
