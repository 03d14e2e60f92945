/*
 * Binds a list of class-hour commodities into item_transfer_out rows for a transfer-out choice,
 * highlighting the row that matches orderInfo. Each row shows the commodity title plus a type
 * label whose text and colours depend on whether it is a course card.
 */
package com.quanevan.tyty.inst.ui.course.deal.way.refund

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quanevan.service.order.model.eGoodsSourceType
import com.quanevan.service.social.model.course.IClassHourCommodity
import com.quanevan.tyty.inst.R
import com.ruffian.library.widget.RTextView
import resource.ResourceUtils

class TransferOutAdapter(private val list: List<IClassHourCommodity>, val orderInfo:IClassHourCommodity): BaseQuickAdapter<IClassHourCommodity, BaseViewHolder>(R.layout.item_transfer_out, list){

    override fun convert(helper: BaseViewHolder, item: IClassHourCommodity) {
        // A row counts as the current order only when both commodityId and commoditySourceType
        // match. The same id under a different source type stays black.
        helper.setTextColor(R.id.tv_name, ResourceUtils.getColor(
            if(orderInfo.commodityId==item.commodityId && orderInfo.commoditySourceType == item.commoditySourceType){
                R.color.ls_color_theme
            }
            else{
                R.color.ls_color_black
            }
        ))
        helper.setText(R.id.tv_name, item.commodityTitle)
        // Both branches set the label text, background and text colour. This matters because rows
        // are reused, and any style left unset would keep the look of the previous item.
        if(item.commoditySourceType== eGoodsSourceType.courseCard){
            helper.setText(R.id.tv_type, ResourceUtils.getString(R.string.description_p_o_class_hour_card))
            helper.getView<RTextView>(R.id.tv_type).apply {
                this.helper.setBackgroundColorNormal(ResourceUtils.getColor(R.color.white))
                setTextColor(ResourceUtils.getColor(R.color.ls_color_theme))
            }
        }
        else{
            helper.setText(R.id.tv_type, ResourceUtils.getString(R.string.description_k_cheng))
            helper.getView<RTextView>(R.id.tv_type).apply {
                this.helper.setBackgroundColorNormal(ResourceUtils.getColor(R.color.ls_color_theme_80))
                setTextColor(ResourceUtils.getColor(R.color.white))
            }
        }
    }
}
