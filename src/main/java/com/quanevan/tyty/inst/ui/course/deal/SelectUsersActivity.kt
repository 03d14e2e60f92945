/*
 * Shows a paged grid of users to pick from, with optional keyword search. onCreate rebuilds the
 * selection listener from the intent extra, then starts PagedListAdapter. The adapter pulls pages
 * through loadData and renders cells through createCellView and bindCell. Item clicks go to the
 * listener. The search button toggles: it opens an input dialog when no keyword is set, or clears
 * the active keyword. Both paths refresh the adapter so paging restarts with the current
 * searchKeyword.
 */
package com.quanevan.tyty.inst.ui.course.deal

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.GridView
import cell.ItemClickListener
import cell.CellVisibilityHolder as iCell
import adapter.ListCell
import adapter.PagedListAdapter
import resource.ResourceUtils
import titlebar.CourseTitleBar
import titlebar.TitleBar
import tracking.ClickTracker
import com.handmark.pulltorefresh.library.PullToRefreshGridView
import com.quanevan.common.UI.base.BasePresenter
import com.quanevan.common.UI.base.BaseView
import com.quanevan.service.common.CommonServices
import com.quanevan.service.common.ResponseChecker
import com.quanevan.service.user.model.SUser
import com.quanevan.tyty.common.customView.InputDialog
import com.quanevan.tyty.common.model.CourseListCallback
import com.quanevan.tyty.common.model.DataCallback
import com.quanevan.tyty.common.model.ErrorResult
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator
import com.quanevan.tyty.inst.R
import com.quanevan.tyty.inst.ui.adapter.cell.UserGridCell
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity
import com.quanevan.tyty.inst.ui.select.user.iSelectUserListener

/**
 * 选择用户
 */
class SelectUsersActivity<V : BaseView?, P : BasePresenter<V>?> : ViewBaseActivity<V, P>(),
        CourseListCallback<SUser?>, ListCell<SUser?> {

    /**
     * Its label reflects the search state: it reads as search when there is no keyword and as
     * cancel while one is active.
     */
    private lateinit var searchBtn: Button

    private lateinit var mGridView: PullToRefreshGridView

    /**
     * Null or empty means no filter; the value is passed to searchUsers unchanged on every page
     * load.
     */
    private var searchKeyword: String? = null

    private lateinit var mGridDataHelper: PagedListAdapter<SUser?, GridView?>

    /**
     * This is set in onCreate, and the item click handler dereferences it with !!, so it must
     * exist before any click.
     */
    private var selectListener: iSelectUserListener? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast fails if the extra is missing or has another type. create receives this
        // activity as the host the delegate will finish.
        val creator = intent.getSerializableExtra("kActivityLisstenerCreator") as iActivityListenerCreator<*>
        selectListener = creator.create(this) as iSelectUserListener
        val bar: TitleBar = CourseTitleBar(ResourceUtils.getString(R.string.title_select_belonger))
        bindHeader(bar)
        searchBtn = bar.addLongerBtn(R.string.button_s_suo)
        searchBtn.setOnClickListener { v: View? ->
            ClickTracker.onClick(v)
            if (TextUtils.isEmpty(searchKeyword)) {
                showSearchDialog()
            } else {
                clearSearch()
            }
        }
        mGridView = inflateGridContainer()
        // The grid shows six users per row.
        mGridView.getRefreshableView().setNumColumns(6)
        // The activity is passed three times because it is the host and also implements
        // CourseListCallback and ListCell; pages hold 20 users.
        mGridDataHelper = PagedListAdapter<SUser?, GridView?>(this, this, this, mGridView, 20)
        mGridDataHelper.start()
        mGridDataHelper.setOnItemClickListener(object:ItemClickListener<SUser?> {
            // The listener's return value is passed straight back; SelectUserDelegate always
            // returns true.
            override fun onItemClick(index: Int, item: SUser?): Boolean {
                return selectListener!!.onSelectUser(item, null)
            }
        })
    }

    /**
     * The page index and count are forwarded with the current keyword. On success the users go to
     * the callback with a null error; otherwise the result is null with the exception wrapped in
     * ErrorResult.
     */
    override fun loadData(pageIndex: Int, pageCount: Int, callback: DataCallback<SUser?>?) {
        CommonServices.socialService.searchUsers(pageIndex, pageCount, searchKeyword) { ur, ex ->
            if (ResponseChecker.check(this, ur, ex, ResourceUtils.getString(R.string.description_hqsyxy))) {
                callback!!.onResult(ur.users, null)
            } else {
                callback!!.onResult(null, ErrorResult(ex))
            }
        }
    }

    override fun bindCell(index: Int, cellView: View?, item: SUser?) {
        // The cell view's tag must hold a UserGridCell; a null view or any other tag makes this
        // cast throw.
        val gridCell = cellView?.getTag() as UserGridCell
        gridCell.setUser(item)
        gridCell.updateSelection(item)
    }

    override fun createCellView(parent: ViewGroup?): View? {
        return UserGridCell.create(layoutInflater, parent)
    }

    /**
     * Cell views whose tag is not an iCell are skipped without error.
     */
    override fun setCellVisible(cellView: View?, visible: Boolean) {
        if (cellView!!.getTag() is iCell) {
            (cellView.getTag() as iCell).setVisible(visible)
        }
    }

    override fun getCellClass(): Class<*> {
        return UserGridCell::class.java
    }

    /**
     * The input starts empty and uses the username hint as its message.
     */
    private fun showSearchDialog() {
        val ip = InputDialog(this,
                ResourceUtils.getString(com.quanevan.tyty.common.R.string.button_s_suo),
                "",
                ResourceUtils.getString(R.string.message_dia_input_username), object : InputDialog.InputListener {
            override fun onInput(string: String?) {
                searchKeyword = string
                // The label depends on the input. For example, entering "li" sets the keyword and
                // shows cancel, while empty input keeps the search label, so the next tap opens
                // the dialog again.
                searchBtn.setText(ResourceUtils.getString(if (TextUtils.isEmpty(string)) R.string.button_s_suo else R.string.button_q_xiao))
                mGridDataHelper.refresh()
            }
        })
        ip.show()
    }

    /**
     * This resets the keyword and label together, so the button's next tap opens the search dialog
     * again.
     */
    private fun clearSearch() {
        searchKeyword = null
        searchBtn.setText(ResourceUtils.getString(R.string.button_s_suo))
        mGridDataHelper.refresh()
    }
}
