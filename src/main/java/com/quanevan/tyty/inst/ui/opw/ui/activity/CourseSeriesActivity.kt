/*
 * Shows a course series screen whose header is either a single title or a tab bar, depending on
 * whether the presenter returns any custom series. onCreate reads the title extra. loadSeriesTabs
 * then sets the title and asks SeriesPresenter for the first page of custom series. Its callback
 * reaches setupTabs through the companion's rebuildTabs. setupTabs adds an optional custom tab and
 * a system tab, each backed by a CourseUISubview bound to an ItemListHost, and keeps the TabMenu
 * and host selection in step. The back button either finishes or, when AppConfig requires
 * confirmation, opens a logout dialog.
 */
package com.quanevan.tyty.inst.ui.opw.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.quanevan.service.social.model.offlineCourse.SeriesResponse
import com.quanevan.service.social.model.offlineCourse.eCourseSourceType
import com.quanevan.tyty.common.app.AppConfig
import com.quanevan.tyty.common.customView.ColorFiltImageView
import com.quanevan.tyty.common.customView.TabMenu
import com.quanevan.tyty.common.tools.IntentUtils
import com.quanevan.tyty.inst.R
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity
import com.quanevan.tyty.inst.ui.opw.presenter.SeriesPresenter
import com.quanevan.tyty.inst.ui.opw.ui.view.CourseUISubview
import com.quanevan.common.UI.base.IBaseView
import tracking.ClickTracker
import app.dialog.MessageDialog
import viewstack.ItemListHost
import resource.ResourceUtils
import style.ViewStyler

class CourseSeriesActivity : ViewBaseActivity<IBaseView, SeriesPresenter>(), IBaseView {
    @Volatile
    private var seriesParam: String? = null
    /**
     * Assigned only inside setupTabs, so it is unset until the presenter callback in
     * loadSeriesTabs has run.
     */
    private lateinit var tabSubviewManager: ItemListHost
    /**
     * Assigned only when setupTabs runs with hasCustom true; otherwise it stays unassigned and
     * reading it throws.
     */
    private lateinit var customCourseUISubview: CourseUISubview
    private lateinit var systemCourseUISubview: CourseUISubview
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        seriesParam = intent.getStringExtra("seriesParam")
        loadSeriesTabs()
        initListeners()
    }

    /**
     * Builds the tabs and their pages in order. With hasCustom true the custom tab is index 0 and
     * the system tab index 1; with it false the system tab alone is index 0. Either way, the
     * selectTab(0) and select(0) calls below open whichever tab was added first.
     */
    private fun setupTabs(hasCustom: Boolean) {
        // create
        val frameLayout = findView(R.id.layout_frame) as ViewGroup
        tabSubviewManager = ItemListHost(frameLayout)
        if (hasCustom) {
            val tabBtn = findViewById<TabMenu>(R.id.tab_menu).addTab(
                ResourceUtils.getString(
                    R.string.title_course_series_custom
                )
            )
            styleTabTitle(tabBtn)
            customCourseUISubview = CourseUISubview(activity, presenter, eCourseSourceType.custom)
            tabSubviewManager.bind(customCourseUISubview, tabBtn)
        }

        val tabBtn1 = findViewById<TabMenu>(R.id.tab_menu).addTab(
            ResourceUtils.getString(
                R.string.title_course_series_systom
            )
        )
        styleTabTitle(tabBtn1)
        // 调整间距
        for (i in 0 until findViewById<TabMenu>(R.id.tab_menu).childCount) {
            val child = findViewById<TabMenu>(R.id.tab_menu).getTabView(i)
            val params = child.layoutParams as ViewGroup.MarginLayoutParams
            params.leftMargin = AppConfig.display.scaler.widthScale().toPx(6)
            params.topMargin = 0
            params.rightMargin = AppConfig.display.scaler.widthScale().toPx(6)
        }
        systemCourseUISubview = CourseUISubview(activity, presenter, eCourseSourceType.system)
        tabSubviewManager.bind(systemCourseUISubview, tabBtn1)
        findViewById<TabMenu>(R.id.tab_menu).selectTab(0)
        tabSubviewManager.select(0)
        // Mirrors host page changes back onto the TabMenu. identity is parsed with toInt, so it
        // must be a decimal tab index, or a NumberFormatException is thrown.
        tabSubviewManager.setLayoutListener(object : ItemListHost.LayoutListener {
            override fun onPageSelected(view: View, identity: String) {
                findViewById<TabMenu>(R.id.tab_menu).selectTab(identity.toInt())
            }

            override fun onPageShown(view: View, identity: String) {
                findViewById<TabMenu>(R.id.tab_menu).selectTab(identity.toInt())
            }
        })
    }

    private fun loadSeriesTabs() {
        if (TextUtils.isEmpty(seriesParam)) {
            findViewById<TextView>(R.id.mTvSeriesTitle).text =
                ResourceUtils.getString(R.string.button_course_kck)
        } else {
            findViewById<TextView>(R.id.mTvSeriesTitle).text = seriesParam
        }
        // Requests page 0 with 20 items of custom series. Only whether the result is empty matters
        // here: it picks between the plain title and the tab bar before the tabs are built.
        presenter.loadSeries(0, 20, eCourseSourceType.custom) { seriesList: List<SeriesResponse.Series> ->
            val hasCustom = !seriesList.isEmpty()
            // 系列不为空
            if (hasCustom) {
                findViewById<TextView>(R.id.mTvSeriesTitle).visibility = View.GONE
                findViewById<TabMenu>(R.id.tab_menu).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.mTvSeriesTitle).visibility = View.VISIBLE
                findViewById<TabMenu>(R.id.tab_menu).visibility = View.GONE
            }
            rebuildTabs(this@CourseSeriesActivity, hasCustom)
        }
    }

    private fun styleTabTitle(view: View) {
        if (view is TextView) {
            // Caps the title width at 300 width-scaled px and sets the text size in raw pixels
            // from the dimension ViewStyler returns; views that are not TextViews are left
            // untouched.
            view.maxWidth = AppConfig.display.scaler.widthScale().toPx(300)
            view.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                ViewStyler.getDeviceDimension(
                    activity,
                    com.quanevan.tyty.common.R.dimen.common_text_first_level_tab,
                    com.quanevan.tyty.common.R.dimen.text_content_small_font
                )
            )
        }
    }

    private fun initListeners() {
        findViewById<ColorFiltImageView>(R.id.mImageSeriesBack).setOnClickListener({ v: View? ->
            onBackClicked(
                this@CourseSeriesActivity,
                v
            )
        })
    }

    /**
     * The confirm action runs onLogoutConfirmed, which calls IntentUtils.logout with this
     * activity; the cancel button is given no action here.
     */
    private fun showLogoutDialog() {
        MessageDialog(
            activity
        )
            .setTitleText(ResourceUtils.getString(R.string.title_tcdl))
            .setMessage(ResourceUtils.getString(R.string.message_dig_confirm_exit_current_login))
            .addCancelButton(ResourceUtils.getString(R.string.button_q_xiao))
            .addConfirmAction(
                ResourceUtils.getString(R.string.button_q_ding)
            ) { v: View? ->
                onLogoutConfirmed(
                    this@CourseSeriesActivity,
                    v
                )
            }.show()
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_course_series
    }

    protected override fun createPresenter(): SeriesPresenter {
        return SeriesPresenter()
    }

    companion object {
        /**
         * title may be null; the screen then falls back to the default title string in
         * loadSeriesTabs.
         */
        fun start(context: Context, title: String?) {
            val it = Intent(context, CourseSeriesActivity::class.java)
            it.putExtra("seriesParam", title)
            context.startActivity(it)
        }

        /**
         * Records the click, then either asks to confirm logout or finishes, depending on
         * AppConfig.shouldConfirmLogout. The activity argument must be non-null or the !! throws.
         */
        private fun onBackClicked(activity: CourseSeriesActivity?, v: View?) {
            ClickTracker.onClick(v)
            if (AppConfig.shouldConfirmLogout()) {
                activity!!.showLogoutDialog()
            } else {
                activity!!.finish()
            }
        }

        private fun onLogoutConfirmed(activity: CourseSeriesActivity?, view: View?) {
            IntentUtils.logout(activity!!.activity)
        }

        /**
         * Called from the presenter callback in loadSeriesTabs; it forwards hasCustom to setupTabs
         * on the given activity, which must be non-null.
         */
        fun rebuildTabs(activity: CourseSeriesActivity?, hasCustom: Boolean) {
            activity!!.setupTabs(hasCustom)
        }
    }
}
