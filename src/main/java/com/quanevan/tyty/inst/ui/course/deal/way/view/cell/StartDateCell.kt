/*
 * A date field that can be tapped. A tap opens the date dialog, and the picked date is written
 * into the text view as yyyy-MM-dd through the text property. Only after that is the callback
 * told, so a callback reading text sees the new date.
 */
package com.quanevan.tyty.inst.ui.course.deal.way.view.cell

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.quanevan.tyty.common.tools.DateUtils
import com.quanevan.tyty.inst.R
import dialogs.DialogUtils
import resource.ResourceUtils

/** The start date of a bought course: tapping it picks the date ("yyyy-MM-dd"); the callback hears each pick. */
class StartDateCell @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    fun interface DateCallback {
        fun onDateChanged()
    }

    val startDateTv: TextView
    private var callback: DateCallback? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.course_buy_start_time_element, this)
        startDateTv = findViewById(R.id.course_start_time)
        startDateTv.setOnClickListener {
            // The context is cast to Activity, so the cell must be created with an Activity
            // context. The second value the dialog passes is not used.
            DialogUtils.showDateDialog(context as Activity, ResourceUtils.getString(R.string.description_course_start_date)) { date, _ ->
                text = DateUtils.fullFormatter.format(date, "yyyy-MM-dd")
                callback?.onDateChanged()
            }
        }
    }

    /**
     * Setting text from code changes only the shown text. It does not notify the callback; only a
     * pick in the dialog does.
     */
    var text: String
        get() = startDateTv.text.toString()
        set(value) {
            startDateTv.text = value
        }

    fun setCallback(callback: DateCallback) {
        this.callback = callback
    }
}
