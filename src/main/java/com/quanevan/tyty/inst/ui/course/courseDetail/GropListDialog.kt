/*
 * Lists the titles of the groups it is given and lets the user open one of them. onCreate installs
 * the layout and then initViews wires the close button and a RecyclerView whose adapter receives
 * the same list passed to the constructor. Tapping a row opens that group's screen and dismisses
 * the dialog.
 */
package com.quanevan.tyty.inst.ui.course.courseDetail

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quanevan.common.UI.activity.BaseActivity
import com.quanevan.service.social.model.SGroupInfo
import com.quanevan.tyty.inst.R
import com.quanevan.tyty.inst.ui.group.GroupMainActivity_V2
import tracking.ClickTracker
import app.dialog.BaseMvpDialog
import style.ViewStyler

class GropListDialog(private val activity: BaseActivity, private val classInfoList: ArrayList<SGroupInfo>) :
        BaseMvpDialog<CourseDetailView, CourseDetailV3Presenter>(activity) {

    private fun onCloseClick(view1: View?) {
        ClickTracker.onClick(view1)
        dismiss()
    }

    /**
     * Reads the tapped group back from the adapter's own data by position, and dismisses only
     * after starting the group screen.
     */
    private fun onGroupItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val info = adapter!!.data[position] as SGroupInfo
        GroupMainActivity_V2.start(activity, info, 0, 1)
        dismiss()
    }

    private fun initViews() {
        findViewById<ImageView>(R.id.dialog_class_sn_close_btn).setOnClickListener { view1 -> onCloseClick(view1) }

        val rv = findViewById<View>(R.id.rv) as RecyclerView
        val adapter = LectureDetailAdapter()
        adapter.setOnItemClickListener { adapter1, view, position -> onGroupItemClick(adapter1, view, position) }
        adapter.setNewData(classInfoList)
        rv.adapter = adapter
        rv.layoutManager = LinearLayoutManager(activity)
    }

    /**
     * Binds only each group's title into the row's text view.
     */
    class LectureDetailAdapter : BaseQuickAdapter<SGroupInfo, BaseViewHolder>(R.layout.item_group_list) {

        override fun convert(helper: BaseViewHolder, item: SGroupInfo) {
            helper.setText(R.id.tv, item.title)
        }
    }

    /**
     * setContentView must run before initViews, because its findViewById calls need the dialog
     * layout; touching outside the dialog closes it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_group_list)
        setCanceledOnTouchOutside(true)
        ViewStyler.apply(this)
        initViews()
    }
}
