package com.quanevan.tyty.inst.ui.opw.ui.activity

import adapter.AdapterCallback
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quanevan.service.social.model.offlineCourse.CourseResponse
import com.quanevan.tyty.common.app.AppConfig
import com.quanevan.tyty.common.customView.ColorFiltImageView
import com.quanevan.tyty.common.model.CourseListCallback
import com.quanevan.tyty.common.model.DataCallback
import com.quanevan.tyty.common.ui.base.RecyclerAdapterBase
import com.quanevan.tyty.common.ui.base.RecyclerViewBinder
import com.quanevan.tyty.inst.R
import com.quanevan.tyty.inst.customView.CourseGridSpacingItemDecoration
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity
import com.quanevan.tyty.inst.ui.opw.beans.CourseParam
import com.quanevan.tyty.inst.ui.opw.items.CourseListViewHolder
import com.quanevan.tyty.inst.ui.opw.presenter.SeriesPresenter
import com.quanevan.tyty.inst.ui.opw.ui.CenteredGridLayoutManager
import com.quanevan.tyty.inst.ui.opw.ui.CourseOutlineActivity
import tracking.ClickTracker
import resource.ResourceUtils

class CourseSeriesListActivity : ViewBaseActivity<Any, SeriesPresenter>(), CourseListCallback<CourseResponse.Course>,
    AdapterCallback<CourseResponse.Course, CourseListViewHolder>,
    RecyclerAdapterBase.UnitBindListener<CourseResponse.Course, CourseListViewHolder> {
    private lateinit var mSeriesId: String
    private lateinit var mTitle: String
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readExtras(intent)
        setupRecycler()
        initListeners()
    }

    private fun readExtras(intent: Intent) {
        // Missing extras become empty strings, so both lateinit fields are always set before
        // setupRecycler reads them. An empty id is still passed on to loadCourses.
        mSeriesId = intent.getStringExtra("seriesId") ?: ""
        mTitle = intent.getStringExtra("seriesTitle") ?: ""
    }

    private fun setupRecycler() {
        // This screen reuses activity_course_series. Here the title and list are always shown,
        // with no tab menu.
        findViewById<TextView>(R.id.mTvSeriesTitle).visibility = View.VISIBLE
        findViewById<RecyclerView>(R.id.mRecyclerViewSeries).visibility = View.VISIBLE
        findViewById<TextView>(R.id.mTvSeriesTitle).text = mTitle
        // The same count goes to the spacing decoration and the layout manager so the spacing
        // columns match the grid columns.
        val spanCount = 4
        val eachItemSpacing = AppConfig.app.screen.sizes().pickWidth(60, 36)
        val binder = RecyclerViewBinder(mContext, findViewById(R.id.mRecyclerViewSeries),
            CourseGridSpacingItemDecoration(spanCount, eachItemSpacing, true)
                .setTopSpacing(AppConfig.app.screen.sizes().pick(20, 20))
                .setBottomSpacing(AppConfig.app.screen.sizes().pick(30, 18))
                .setEdgeSpacing(AppConfig.app.screen.sizes().pick(92, 84)), 2, spanCount)
        findViewById<RecyclerView>(R.id.mRecyclerViewSeries).layoutManager =
            CenteredGridLayoutManager(mContext, spanCount)
        binder.bindAdapter(this, this, -1)
        binder.setEmptyText(ResourceUtils.getString(R.string.message_course_zwccxl_tips))
        binder.setItemClickListener(this)
        // Called last, after the adapter, empty text and click listener are set, so the first page
        // loads into a fully configured list.
        binder.refresh()
    }

    override fun onItemClick(viewHolder: CourseListViewHolder, index: Int, course: CourseResponse.Course) {
        // Only the course id and photo are known from the list item; the other two fields stay
        // null.
        CourseOutlineActivity.start(
            mContext,
            CourseParam(course.courseId, course.photoUrl, null, null)
        )
    }

    /**
     * The page and perPage values from the binder are passed through unchanged, scoped to this
     * series id.
     */
    override fun loadPage(page: Int, perPage: Int, receiver: DataCallback<CourseResponse.Course>) {
        mPresenter.loadCourses(mSeriesId, page, perPage, receiver)
    }

    override fun bindItem(viewHolder: CourseListViewHolder, position: Int, data: CourseResponse.Course) {
        viewHolder.bind(data)
    }

    override fun createViewHolder(parent: ViewGroup, type: Int): CourseListViewHolder {
        return CourseListViewHolder(parent, type)
    }

    protected override fun createPresenter(): SeriesPresenter {
        return SeriesPresenter()
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_course_series
    }

    private fun initListeners() {
        findViewById<ColorFiltImageView>(R.id.mImageSeriesBack).setOnClickListener { v: View? ->
            onBackClicked(
                this@CourseSeriesListActivity,
                v
            )
        }
    }

    companion object {
        fun start(context: Context, title: String, seriesId: String) {
            val it = Intent(context, CourseSeriesListActivity::class.java)
            it.putExtra("seriesId", seriesId)
            it.putExtra("seriesTitle", title)
            context.startActivity(it)
        }

        /**
         * Back only closes this screen. Unlike CourseSeriesActivity, it never asks about logging
         * out.
         */
        private fun onBackClicked(activity: CourseSeriesListActivity?, v: View?) {
            ClickTracker.onClick(v)
            activity!!.finish()
        }
    }
}
