/*
 * Read-only row that displays a course end date, reformatting a full date-time string into
 * year/month/day form.
 */
package com.quanevan.tyty.inst.ui.course.deal.way.view.cell

import android.content.Context
import android.util.AttributeSet
import android.util.Pair
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.quanevan.tyty.common.tools.DateRangeFormatter
import com.quanevan.tyty.common.tools.DateUtils
import com.quanevan.tyty.inst.R

class EndDateCell @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    private val endTimeTv: TextView
    /**
     * Built lazily on first display, and only the first formatter of the pair is given.
     */
    private val timeUtils: DateRangeFormatter by lazy {
        DateRangeFormatter(Pair<DateUtils.Formatter, DateUtils.Formatter>(DateUtils.Formatter("yyyy/MM/dd"), null))
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.course_buy_end_time_element, this)
        endTimeTv = findViewById(R.id.course_end_time)


    }

    var text: String = ""
        set(value) {
            field = value
            endTimeTv.text = formatDate(value)
        }

    /** Shows the date ("yyyy-MM-dd"). */
    @JvmName("showDate")
    fun setText(value: String) {
        // Goes through the property so that formatting runs. The JvmName keeps this function's JVM
        // name apart from the property's generated setText.
        text = value
    }

    /**
     * A "-" result becomes empty text. If formatting throws, the raw input is shown instead, or
     * empty text for null.
     */
    private  fun formatDate(date: String?): String{
        return try {
            timeUtils.formatWithTime(DateUtils.fullFormatter,date).let {
                if (it == "-")
                    ""
                else
                    it
            }
        } catch (e: Exception){
            e.printStackTrace()
            date ?: ""
        }
    }

}
