/*
 * Discount input row that switches between a percentage discount and a fixed amount off, keeping
 * the input type, the visible flag and the type label in step with the mode. Each switch notifies
 * switchCallback twice: onSwitchStarted before any change, then the matching selected callback
 * after the text is written. The discount getter reads back whatever is currently in the field.
 */
package com.quanevan.tyty.inst.ui.course.deal.way.view.cell

import android.content.Context
import android.text.InputType
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import com.quanevan.service.order.model.eDiscountType
import com.quanevan.tyty.inst.R
import com.quanevan.tyty.inst.ui.course.deal.way.CoursePriceFormat
import com.zhy.autolayout.AutoLinearLayout
import input.EditTextHelper
import resource.ResourceUtils

class DiscountCell @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    val discountTv: EditText
    val minusFlag: View
    val discountFlag: View
    val llDiscountType: AutoLinearLayout
    private val tvDiscountType: TextView
    var switchCallback: SwitchCallback? = null
    init {
        LayoutInflater.from(context).inflate(R.layout.course_buy_discount_element, this)
        discountTv = findViewById(R.id.buy_discount_num)
        minusFlag = findViewById(R.id.buy_discount_minus_flag)
        discountFlag = findViewById(R.id.buy_discount_discount_flag)
        llDiscountType = findViewById(R.id.ll_discount_type)
        tvDiscountType = findViewById(R.id.tv_discount_type)

        EditTextHelper.forView(discountTv).setup()
    }


    //默认是打折
    var discountType: eDiscountType = eDiscountType.discount
        private set

    var text: String? = "100"
        set(value) {
            field = value
            discountTv.setText(value)
        }

    fun showDiscount(value:Double){
        switchCallback?.onSwitchStarted()
        discountType = eDiscountType.discount
        discountTv.inputType = InputType.TYPE_CLASS_NUMBER
        // Whole numbers only. The value is scaled by 100, so 0.85 is shown as the formatted 85.
        // Values of 0 or below, or above 1, show "100" instead.
        discountTv.setText(if (value <=0  || value > 1) "100" else CoursePriceFormat.format(value * 100))
        // onDiscountSelected receives value as passed, unscaled, so 0.85 is reported rather than
        // 85. This holds even when the field has fallen back to 100.
        switchCallback?.onDiscountSelected(value)
        minusFlag.visibility = View.INVISIBLE
        discountFlag.visibility = View.VISIBLE
        ResourceUtils.setText(tvDiscountType, R.string.button_discount)
    }


    fun showMinus(value: Double){
        switchCallback?.onSwitchStarted()
        discountType = eDiscountType.minus
        // Decimal input is allowed here because an amount may be fractional.
        discountTv.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        // Zero or negative amounts become 0.0, and this clamped amount is what onMinusSelected
        // receives: -5 shows a formatted 0 and reports 0.0.
        val amount = if (value <= 0) 0.0 else value
        discountTv.setText(CoursePriceFormat.format(amount))
        switchCallback?.onMinusSelected(amount)
        minusFlag.visibility = View.VISIBLE
        discountFlag.visibility = View.INVISIBLE
        ResourceUtils.setText(tvDiscountType, R.string.button_minus)

    }


    fun applyDiscount(type: eDiscountType, value: Double){
        // The discount getter's when has no else branch, so discount and minus are the only types
        // and one of these branches always runs.
        if (type == eDiscountType.discount){
            showDiscount(value)
        } else if (type == eDiscountType.minus){
            showMinus(value)
        }
    }

    //返回输入框里面的值，
    val discount: Double
        get() = if (TextUtils.isEmpty(discountTv.text.toString())) when(discountType){
                    eDiscountType.discount -> 1.0
                    eDiscountType.minus -> 0.0
                } else discountTv.text.toString().toDouble()


    interface  SwitchCallback{
        fun onSwitchStarted()
        fun onDiscountSelected(value: Double)
        fun onMinusSelected(value: Double)
    }
}
