/*
 * Shows each SOrderArguLocal in a list as a BuyCourseItem built in code; the layout id passed is
 * 0. createBaseViewHolder runs once per new view. It links the view to the shared presenter and
 * sets the per-screen flags. convert runs on every bind and fills in that row's order data.
 */
package com.quanevan.tyty.inst.ui.course.deal.way

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quanevan.service.order.model.eBuyType
import com.quanevan.service.order.model.eGoodsSourceType
import com.quanevan.tyty.inst.ui.course.deal.way.view.BuyCourseItem
import density.DensityUtils

/**
 * delDisabled, courseCardMode and firstBuyMode are fixed for the life of the adapter and apply to
 * every row.
 */
class BuyCourseAdapter(private val buyPresenter: BuyCoursePresenter, private val delDisabled: Boolean, private val courseCardMode: Boolean, private val firstBuyMode:Boolean = false) :
    BaseQuickAdapter<SOrderArguLocal, BaseViewHolder>(0) {
    override fun createBaseViewHolder(group: ViewGroup, viewType: Int): BaseViewHolder {
        val buyCourseItem = BuyCourseItem(mContext)
        buyCourseItem.setBuyPresenter(buyPresenter)
        // Delete is turned off if either the presenter's order has group info or delDisabled is
        // set.
        if (buyPresenter.getOrderArgu().groupInfo != null || delDisabled) {
            buyCourseItem.setDelEnable(false)
        }
        // A group order shows its group info and also locks class selection.
        if (buyPresenter.getOrderArgu().groupInfo != null) {
            buyCourseItem.setSingleItemGroupInfo(buyPresenter.getOrderArgu().groupInfo!!)
            buyCourseItem.setSelectClzEnable(false)
        }
        // Layout params are only added when the view has none, giving full width, wrapped height
        // and a scaled top margin of 30.
        if (buyCourseItem.getLayoutParams() == null) {
            val layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.topMargin = DensityUtils.scale(30)
            buyCourseItem.setLayoutParams(layoutParams)
        }
        return createBaseViewHolder(buyCourseItem)
    }

    override fun convert(helper: BaseViewHolder, item: SOrderArguLocal) {
        val buyCourseItem = helper.itemView as BuyCourseItem

        val sOrderInfo = item.getOrderInfo()
        buyCourseItem.setOrderInfo4Buy(sOrderInfo, item)
        buyCourseItem.setIsMoreTop(false)
        // The deal-way layout is hidden if the whole adapter is in card mode or this item's source
        // type is courseCard, and shown otherwise.
        if(courseCardMode || item.getCourseArgu().getCommoditySourceType() == eGoodsSourceType.courseCard ) {
            buyCourseItem.setHideDealWayLayout(true)
        } else {
            buyCourseItem.setHideDealWayLayout(false)
        }

        // A buy type is only set in first-buy mode; no other branch sets one.
        if(firstBuyMode)
        {
            buyCourseItem.setBuyType(eBuyType.firstBuy)
        }
    }
}
