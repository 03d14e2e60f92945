/*
 * Editable price row whose field is bound to the range 0 through 999999.99. num writes a formatted
 * price into the field, and getBuyNum reads the current text back.
 */
package com.quanevan.tyty.inst.ui.course.deal.way.view.cell

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.quanevan.tyty.inst.R
import com.quanevan.tyty.inst.ui.course.deal.way.CoursePriceFormat
import app.dialog.EditTextBinder
import input.EditTextHelper
import kotlinx.android.synthetic.main.course_generay_price_cell.view.*

class GeneralPriceCell @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    init {
        LayoutInflater.from(context).inflate(R.layout.course_generay_price_cell, this)
        EditTextHelper.forView(buy_price_num).setup()
        EditTextBinder.bind(buy_price_num)
            .minValue(0)
            .maxValue(999999.99)
            .commit()
    }


    var num: Double = 0.0
    set(value) {
        field = value
        buy_price_num.setText(CoursePriceFormat.format(value))
    }


    // Reads the field rather than num, so values the user typed are returned. Blank or
    // whitespace-only text gives 0.0.
    fun getBuyNum(): Double{
        val t = buy_price_num.getText()
        return if (t.isNullOrEmpty() || t.toString().trim().isEmpty()){
            0.0
        } else {
            t.toString().trim().toDouble()
        }
    }


}
