package com.quanevan.tyty.inst.ui.course.deal.way

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quanevan.tyty.inst.R
import com.quanevan.tyty.inst.ui.course.deal.CourseListAdapter
import course.CoursePresenter
import dialogs.DialogUtils
import resource.ResourceUtils

/**
 * The heading of the incoming courses of a deal form, with the button that picks a course (or
 * card) of the institution's price list into the form.
 */
class CourseSubTitleView(context: Context) : LinearLayout(context) {
    /** How the picker picks: one course only, and the one it may not pick with the tip why. */
    class SelectParam {
        var isSingleSelect = false
        var unSelectTips: String? = null
        var unSelectCommodityMapId: String? = null
    }

    private var prepareListener: ((SelectParam) -> Unit)? = null
    private var courseName = ""
    private lateinit var presenter: CoursePresenter
    private val addButton = TextView(context)
    private var added = 0
    private var singleSelect = false

    fun setParamPrepareListener(listener: (SelectParam) -> Unit) {
        prepareListener = listener
    }

    fun setCourseName(name: String) {
        courseName = name
    }

    fun setBuyCourse(presenter: CoursePresenter) {
        this.presenter = presenter
    }

    fun initView() {
        orientation = HORIZONTAL
        addView(TextView(context).also { it.text = courseName }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addButton.text = ResourceUtils.getString(R.string.button_add_course)
        ResourceUtils.setTextColorRes(addButton, R.color.ls_color_theme)
        addButton.setOnClickListener { pick() }
        addView(addButton)
    }

    private fun pick() {
        val param = SelectParam()
        prepareListener?.invoke(param)
        singleSelect = param.isSingleSelect
        presenter.loadCommodities { commodities ->
            val adapter = CourseListAdapter(commodities)
            val dialog = DialogUtils.showListDialog(presenter.activity, courseName, adapter)
            adapter.setOnItemClickListener { _, _, position ->
                val picked = commodities[position]
                if (picked.commodityMapId == param.unSelectCommodityMapId) {
                    presenter.activity.showToast(param.unSelectTips ?: "")
                } else {
                    dialog.dismiss()
                    presenter.addCommodities(listOf(picked))
                }
            }
        }
    }

    /** With one course only, the button goes once one is in the form and comes back when it leaves. */
    fun onCourseAdded() {
        added++
        if (singleSelect) addButton.visibility = View.GONE
    }

    fun onCourseRemoved() {
        added = maxOf(0, added - 1)
        if (added == 0) addButton.visibility = View.VISIBLE
    }
}
