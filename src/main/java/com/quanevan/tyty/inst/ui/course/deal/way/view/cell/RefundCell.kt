package com.quanevan.tyty.inst.ui.course.deal.way.view.cell

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import app.dialog.EditTextBinder
import com.quanevan.tyty.inst.R
import com.quanevan.tyty.inst.ui.course.deal.way.CoursePriceFormat

/**
 * A row of a refund line: a title, what is left (subtitle), and a count field from 0 to the
 * maximum with − and + buttons (money mode: an amount, no buttons).
 */
class RefundCell @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    fun interface CellValueListener {
        fun onValueChanged(num: Double)
    }

    val titleTv: TextView
    val subTitleTv: TextView
    val countEt: EditText
    private val minusBtn: View
    private val plusBtn: View
    private var max = Double.MAX_VALUE
    private var listener: CellValueListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.course_refund_cell, this)
        titleTv = findViewById(R.id.refund_cell_title)
        subTitleTv = findViewById(R.id.refund_cell_subtitle)
        countEt = findViewById(R.id.refund_cell_count)
        minusBtn = findViewById(R.id.refund_cell_minus)
        plusBtn = findViewById(R.id.refund_cell_plus)
        minusBtn.setOnClickListener { step(-1.0) }
        plusBtn.setOnClickListener { step(1.0) }
        countEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                listener?.onValueChanged(num)
            }
        })
    }

    /** The number in the field (0 when blank). */
    val num: Double
        get() = CoursePriceFormat.normalizeNumber(countEt.text?.toString()).toDouble()

    fun setChangeCallback(listener: CellValueListener) {
        this.listener = listener
    }

    /** The field takes 0 to max, and shows value. */
    fun setMaxAndValue(max: Double, value: Double) {
        this.max = max
        EditTextBinder.with(countEt).setMinValue(0).setMaxValue(max).bind()
        countEt.setText(CoursePriceFormat.formatNumber(value))
    }

    /** The field is an amount of money: decimals, no − and + buttons. */
    fun setMoneyMode() {
        countEt.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        minusBtn.visibility = View.GONE
        plusBtn.visibility = View.GONE
    }

    private fun step(by: Double) {
        if (!countEt.isEnabled) return
        countEt.setText(CoursePriceFormat.formatNumber((num + by).coerceIn(0.0, max)))
    }
}
