/*
 * Bottom panel of a purchase screen. It holds a note field limited to 100 characters with a live
 * counter, the operator's name, the operate date and a belonger picker. Tapping the date label or
 * its flag opens a date dialog. The picked date goes to the presenter first and is then shown in
 * the label. buyCoursePresenter must be set before user is assigned; if it is not, the user setter
 * only logs and adds no labels or belonger listeners.
 */
package com.quanevan.tyty.inst.ui.course.deal.way

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.TextView
import com.quanevan.common.UI.activity.BaseActivity
import com.quanevan.service.user.model.SUser
import com.quanevan.service.utils.LSLogUtils
import com.quanevan.tyty.common.app.AppConfig
import com.quanevan.tyty.common.tools.DateUtils
import com.quanevan.tyty.inst.R
import com.quanevan.tyty.inst.ui.course.deal.way.view.cell.StartDateCell
import com.ruffian.library.widget.RTextView
import com.zhy.autolayout.AutoLinearLayout
import dialogs.DialogUtils
import kotlinx.android.synthetic.main.bottom_buy_course.view.*
import buy.BuyPresenter
import resource.ResourceUtils
import style.ViewStyler
import app.dialog.TextLimitHelper
import tracking.ClickTracker

class BuyCourseFooter @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) :
    AutoLinearLayout(context, attributeSet, defStyleAttr) {

    var callback: StartDateCell.DateCallback? = null

    /**
     * The date dialog callback and the user setter both read this, so it must be set before either
     * runs.
     */
    lateinit var buyCoursePresenter: BuyPresenter<*>

    val tv_settlement: RTextView
    val course_buy_desc: EditText
    val course_buy_total_money_layout: AutoLinearLayout
    val course_total_money: TextView

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.bottom_buy_course, this, true)

        tv_settlement = findViewById(R.id.tv_settlement)
        course_buy_desc = findViewById(R.id.course_buy_desc)
        course_buy_total_money_layout = findViewById(R.id.course_buy_total_money_layout)
        course_total_money = findViewById(R.id.course_total_money)

        // The starting counter text matches the limit passed below, so it reads "0/100".
        course_desc_limit_tv.let {
            it.text = "0/" + 100
        }

        // The helper reports the current count and the limit on each change; a 37-character note
        // shows "37/100".
        TextLimitHelper.bind(course_buy_desc)
            .setLimit(100, object : TextLimitHelper.TextLimitListener {
                override fun onTextChanged(limit: Int, count: Int) {
                    course_desc_limit_tv.let {
                        it.text = "$count/$limit"
                    }
                }
            })

        // The label and the flag below both open the same picker.
        course_operate_time_show.let {
            it.setOnClickListener { v ->
                ClickTracker.onClick(v)
                showDatePicker()
            }
        }

        course_operate_time_flag.let {
            it.setOnClickListener { v ->
                ClickTracker.onClick(v)
                showDatePicker()
            }
        }

    }

    /**
     * Reformats the incoming date to the yyyy/MM/dd form and shows it with its weekday in
     * parentheses.
     */
    fun setDate(date: String) {
        val stDate = DateUtils.instance.format(date, "yyyy/MM/dd")

        course_operate_time_show.let {
            it.text = "$stDate(${DateUtils.getWeekday(stDate)})"
        }
    }

    private fun showDatePicker() {
        // The dialog title is a string resource followed by the current date.
        DialogUtils.showDateDialog(
            context as BaseActivity,
            "${ResourceUtils.getString(R.string.title_course_qxzjbrq)}${DateUtils.instance.getCurrentDate()}"
        ) { date, _ ->
            val txt = DateUtils.formatter.format(date, "yyyy-MM-dd")
            // The date in dash form is stored in the presenter before the label is updated through
            // setDate.
            buyCoursePresenter.setOperateDate(txt)
            setDate(txt)
        }

    }


    /**
     * The value is stored, but the name shown comes from AppConfig.account.user, not from the
     * assigned user.
     */
    var user: SUser? = null
        set(value) {
            field = value

            // Without this check, reading the presenter would throw, because the lateinit field is
            // not yet set.
            if(!::buyCoursePresenter.isInitialized){
                LSLogUtils.e("BuyCourseFooter, presenter 没有初始化")
                return
            }

            course_operator_show.let {
                it.text = AppConfig.account.user.nickname
            }

            val stDate = buyCoursePresenter.getOperateDate()
            course_operate_time_show.let {
                // The text auto-sizes between scaledSize(12) and scaledSize(26) pixels so the date
                // and weekday fit.
                it.setSizeToFit()
                it.setMaxTextSize(TypedValue.COMPLEX_UNIT_PX, ViewStyler.scaledSize(26).toFloat())
                it.setMinTextSize(TypedValue.COMPLEX_UNIT_PX, ViewStyler.scaledSize(12).toFloat())
                it.text = "$stDate(${DateUtils.getWeekday(stDate)})"
            }

            course_buy_belonger_show.let {
                it.setOnClickListener { v ->
                    ClickTracker.onClick(v)
                    // The presenter handles the choice itself and is given the delete button and
                    // the label to update.
                    buyCoursePresenter.selectBelonger(course_buy_delete_belonger_btn, course_buy_belonger_show)
                }
            }

            course_belonger_flag.let {
                it.setOnClickListener { v ->
                    ClickTracker.onClick(v)
                    // The flag runs the label's listener set above, so both taps follow the same
                    // selection path.
                    course_buy_belonger_show.callOnClick()
                }
            }

        }

    /** A view of the footer by id. */
    fun findCachedView(id: Int): android.view.View? = findViewById(id)
}
