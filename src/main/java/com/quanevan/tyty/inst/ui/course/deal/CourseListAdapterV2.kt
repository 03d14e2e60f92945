/*
 * Extends the base row binding by showing a coloured type label when the course has a type. The
 * label text depends on the open type, and its background colour depends on whether the lecture
 * type is offline.
 */
package com.quanevan.tyty.inst.ui.course.deal

import resource.ResourceUtils
import com.chad.library.adapter.base.BaseViewHolder
import com.quanevan.service.social.model.course.ICoursePair
import com.quanevan.service.social.model.course.eCourseOpenType
import com.quanevan.service.social.model.course.eLectureType
import com.quanevan.tyty.inst.R
import com.ruffian.library.widget.RTextView

/**
 * 列表
 */
class CourseListAdapterV2(private val listV2: List<ICoursePair>): CourseListAdapter(listV2) {
    override fun convert(helper: BaseViewHolder, item: ICoursePair) {
       // The parent hides the label and sets its radius first; this override then decides whether
       // the label is visible.
       super.convert(helper, item)
        //类型
        if(item.courseType == null) {
            // With false, setGone makes the label GONE, so untyped courses take no label space.
            helper.setGone(R.id.tv_lecture_type, false)
        }else {
            helper.setVisible(R.id.tv_lecture_type, true)
            // Series courses always show the shared series title, whatever their underlying
            // courseType is.
            if(item.openType == eCourseOpenType.seriesCourses) {
                //系列课堂的类型统一为 系列课堂
                helper.setText(R.id.tv_lecture_type, ResourceUtils.getString(R.string.title_series_zhkt))
            } else {
                helper.setText(R.id.tv_lecture_type, item.courseType.typeName)
            }
            val tv = helper.getView<RTextView>(R.id.tv_lecture_type)
            // Offline lectures get the theme colour at 80; every other type gets the yellow
            // background.
            if(item.courseType == eLectureType.offline) {
                tv.helper.setBackgroundColorNormal(ResourceUtils.getColor(R.color.ls_color_theme_80))
            } else {
                tv.helper.setBackgroundColorNormal(ResourceUtils.getColor(R.color.ls_color_yellow_new))
            }
        }
    }
}
