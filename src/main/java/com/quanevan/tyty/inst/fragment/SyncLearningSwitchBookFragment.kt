/*
 * Builds a plain list in code, fills it with one category's papers from a service call, and hands
 * a tapped paper to the listener as a share. The category and the bound id are passed in the
 * fragment arguments set by newInstance, so they are kept when the fragment is re-created. The
 * listener is only a field, so the host must set it again after re-creation, or taps do nothing.
 */
package com.quanevan.tyty.inst.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quanevan.service.common.CommonServices
import com.quanevan.service.common.ResponseChecker
import com.quanevan.service.social.model.LSCategory
import com.quanevan.service.social.model.Paper
import com.quanevan.service.social.model.SShare
import com.quanevan.tyty.inst.R
import resource.ResourceUtils

/** The public books of one category; tapping one asks the listener to bind it. The bound book is marked. */
class SyncLearningSwitchBookFragment : Fragment() {
    companion object {
        /** Binds the book the user picked. */
        interface BookListener {
            fun bindSharedBook(sShare: SShare)
        }

        @JvmStatic
        fun newInstance(category: LSCategory, contentId: String): SyncLearningSwitchBookFragment {
            val fragment = SyncLearningSwitchBookFragment()
            fragment.arguments = Bundle().apply {
                // The category is stored as a Serializable and read back under the same key in
                // onCreateView.
                putSerializable("category", category)
                putString("contentId", contentId)
            }
            return fragment
        }
    }

    private var listener: BookListener? = null

    fun setListener(listener: BookListener) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = RecyclerView(inflater.context)
        list.id = R.id.sync_book_list
        list.layoutManager = LinearLayoutManager(inflater.context)
        // The bound id is read each time the view is created and captured by the adapter below.
        val boundId = requireArguments().getString("contentId")
        val adapter = object : BaseQuickAdapter<Paper, BaseViewHolder>(R.layout.item_sync_book) {
            override fun convert(helper: BaseViewHolder, item: Paper) {
                helper.setText(R.id.tv_book_title, item.title)
                // The bound marker's visibility depends on whether the paper's contentId equals
                // the bound id. Kotlin == treats two nulls as equal, so a missing id matches
                // papers that have no contentId.
                helper.setGone(R.id.tv_book_bound, item.contentId == boundId)
            }
        }
        // The item at a tapped position is asserted non-null and turned into a share before it
        // reaches the listener. With no listener set, the tap is ignored.
        adapter.setOnItemClickListener { _, _, position -> listener?.bindSharedBook(adapter.getItem(position)!!.toShare()) }
        list.adapter = adapter
        val category = requireArguments().getSerializable("category") as LSCategory
        // The list stays empty until the service answers. If ResponseChecker rejects the answer,
        // given the book-list message, the list is left unchanged.
        CommonServices.paperService.getCategoryPapers(category.id, 0, 0, "") { response, e ->
            if (ResponseChecker.check(response, e, ResourceUtils.getString(R.string.message_tst_get_book_list))) {
                // setNewData replaces the adapter's whole list with the papers from the answer.
                adapter.setNewData(response.papers)
            }
        }
        return list
    }
}
