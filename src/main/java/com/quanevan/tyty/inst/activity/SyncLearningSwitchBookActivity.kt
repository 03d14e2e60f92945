/*
 * Shows a list of book categories fetched from the category service and, beside it, one book-list
 * fragment per selected category. A category pick reaches onCategorySelected, which creates the
 * category's fragment on first use, caches it by title, hides the previously shown fragment and
 * shows the chosen one. The fragment reports a chosen shared book back through bindSharedBook,
 * which binds it on the server, posts the result on the app event bus and hands it to
 * SchedulerManager, showing a success toast only when that step reports true.
 */
package com.quanevan.tyty.inst.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quanevan.common.UI.activity.BaseActivity
import com.quanevan.service.common.CommonServices
import com.quanevan.service.common.ApiResult
import com.quanevan.service.common.ResponseCallback
import com.quanevan.service.common.ResponseChecker
import com.quanevan.service.common.model.eBindType
import com.quanevan.service.social.model.BindBookResponse
import com.quanevan.service.social.model.CategoriesResponse
import com.quanevan.service.social.model.LSCategory
import com.quanevan.service.social.model.SShare
import com.quanevan.tyty.common.app.AppConfig
import com.quanevan.tyty.common.customView.ColorFiltImageView
import com.quanevan.tyty.inst.R
import com.quanevan.tyty.inst.adapter.SyncSwitchBookCategoryAdapter
import com.quanevan.tyty.inst.fragment.SyncLearningSwitchBookFragment
import resource.ResourceUtils
import scheduler.SchedulerManager
import toast.ToastUtils
import tracking.ClickTracker

class SyncLearningSwitchBookActivity() : BaseActivity(), SyncSwitchBookCategoryAdapter.CategorySelectListener, SyncLearningSwitchBookFragment.Companion.BookListener {

    /**
     * Lazy because the adapter needs the title extra, and the launching intent can only be read
     * after the activity is created; first use is in initViews.
     */
    private val categoryAdapter: SyncSwitchBookCategoryAdapter by lazy { SyncSwitchBookCategoryAdapter(null,currentTitle) }
    /**
     * Fragments are reused by category title, so two categories with the same title share one
     * fragment and its state.
     */
    private val fragmentsByTitle: HashMap<String, Fragment> = HashMap()
    /**
     * The fragment now visible in mFlRightContent; it is hidden before another is shown, so only
     * one category list is visible at a time.
     */
    private var currentFragment: Fragment? = null
    /**
     * Both extras fall back to an empty string when the launcher passed null.
     */
    private val currentContentId: String by lazy { intent.getStringExtra("contentId") ?: "" }
    private val currentTitle: String by lazy { intent.getStringExtra("title") ?: "" }

    companion object {
        @JvmStatic
        fun start(context: Context,
                  contentId: String?,
                  title: String?) {
            val intent = Intent(context, SyncLearningSwitchBookActivity::class.java)
            intent.putExtra("contentId", contentId)
            intent.putExtra("title", title)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sync_learning_switch_book)
        initViews()
        loadCategories()
    }

    private fun loadCategories() {
        showLoading()
        CommonServices.categoryService.getCategories(0, 0,null) { response: CategoriesResponse?, e: Exception? ->
            onCategoriesLoaded(response, e)
        }
    }

    /**
     * The list is filled only when the check passes, the activity reference still exists and the
     * category list is non-null and non-empty; otherwise the list stays empty and no fragment is
     * shown. Loading is hidden first on every path.
     */
    private fun onCategoriesLoaded(response: CategoriesResponse?, e: Exception?) {
        hideLoading()
        if (ResponseChecker.check(response, e,
                        ResourceUtils.getString(R.string.message_tst_hqfl)) && activityRef != null && response!!.categories != null && response.categories.size != 0) {
            categoryAdapter.setNewData(response.categories)
            //设置默认选中
            findViewById<RecyclerView>(R.id.mRecyclerView)?.smoothScrollToPosition(categoryAdapter.getSelectedPosition())
        }

    }

    /**
     * All steps share one transaction: add the new fragment if needed, hide the old one, show the
     * new one, then commit. Picking the already visible category hides and shows the same
     * fragment, so it stays visible.
     */
    private fun showCategory(category: LSCategory) {
        val beginTransaction = supportFragmentManager.beginTransaction()
        if (fragmentsByTitle[category.title] == null) {
            val fragment = SyncLearningSwitchBookFragment.newInstance(category,currentContentId)
            fragment.setListener(this)
            fragmentsByTitle[category.title] = fragment
            // A freshly created fragment is not yet added, so this adds it to the container before
            // it is shown below.
            if (!fragment.isAdded()) {
                beginTransaction.add(R.id.mFlRightContent, fragment, fragment.tag)
            }
        }
        if (currentFragment != null) {
            //隐藏已经显示的fragment
            beginTransaction.hide(currentFragment!!)
        }
        currentFragment = fragmentsByTitle[category.title]
        if (currentFragment != null) {
            beginTransaction.show(currentFragment!!)?.commit()
        }
    }

    private fun initViews() {
        setImmersive(true)
        //关闭窗口
        val mActivityCloseBtn = findViewById<ColorFiltImageView>(R.id.mActivityCloseBtn)
        mActivityCloseBtn?.setOnClickListener { view ->
            ClickTracker.onClick(view)
            finish()
        }
        val mRecyclerView = findViewById<RecyclerView>(R.id.mRecyclerView)
        mRecyclerView?.layoutManager = (LinearLayoutManager(this))
        mRecyclerView?.adapter = (categoryAdapter)
        // Clicks only move the adapter's selected position; fragment switching happens in
        // onCategorySelected, not here.
        categoryAdapter.setOnItemClickListener { adapter, adapter_view, position ->
            categoryAdapter.setSelectedPosition(position)
        }
        categoryAdapter.setOnCategorySelectListener(this)


    }

    override fun onCategorySelected(category: LSCategory?) {
        if (category != null) {
            showCategory(category)
        }
    }

    /**
     * Loading stays visible until the bind call answers, whether it succeeds or fails. On success
     * the event carries the share's media id, content type, title and snapshot URL so other
     * screens can react without reloading.
     */
    override fun bindSharedBook(sShare: SShare) {
        showLoading()
        CommonServices.bookService.bindBook(sShare.mediaId, eBindType.Public_Book,object : ResponseCallback<ApiResult> {
            override fun onResponse(result: ApiResult?, e: Exception?) {
                hideLoading()
                if (ResponseChecker.check(getActivity(), result, e, ResourceUtils.getString(R.string.tst_q_qiu), false, true)) {
                    //通知其他页面绑定成功
                    val bindResponse = BindBookResponse(sShare.mediaId, sShare.contentType, sShare.title, sShare.snapshotUrl)
                    AppConfig.services.eventBus.post(151, bindResponse)

                    val schedulerMgr = SchedulerManager()
                    schedulerMgr.onBookBound(this@SyncLearningSwitchBookActivity,bindResponse,true, {
                        if (it) {
                            // The application context is used so the toast does not depend on this
                            // activity staying alive.
                            ToastUtils.show(getActivity().applicationContext,
                                    ResourceUtils.getString(R.string.message_tst_bind_book_success))
                        }
                    })
                }
            }
        })


    }

}
