/*
 * Hosts a homework collection screen whose list, selection, loading state and submission all live
 * in a CollectionHomeworkSubView, while the base activity decides when to call them. Every
 * override here forwards to that sub view, and switchStage turns a stage constant into an editable
 * or loading state plus the matching stage panel. onCreate hides or shows option layouts according
 * to the current subject, then attaches the sub view to the container the base class inflates. The
 * companion builders start the screen in group, personal or add-to-set mode, using intent extras.
 */
package com.quanevan.tyty.inst.ui.homework

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.quanevan.common.UI.activity.ActivityResults
import com.quanevan.common.UI.activity.BaseActivity
import com.quanevan.service.social.model.ePubTempStatus
import com.quanevan.tyty.common.app.AppConfig
import com.quanevan.tyty.inst.ui.course.remark.CollectionHomeworkSubView
import style.ViewStyler

class CollectionHomeworkActivity : CollectionHomeworkBaseActivity() {

    /**
     * Built on first access with this activity as its context; onCreate attaches it to the screen,
     * and every override below reads from it.
     */
    private val subView by lazy { CollectionHomeworkSubView(this) }

    override fun switchStage(stage: Int) {
        // Stage values other than these three are ignored, so the current state stays as it is.
        when(stage){
            CollectionHomeworkBaseActivity.STAGE_PICKING -> {
                setEditable(true)
                showStageThree(true)
            }
            CollectionHomeworkBaseActivity.STAGE_SENDING -> {
                setLoading(true)
                showStageFour(true)
            }
            CollectionHomeworkBaseActivity.STAGE_FAILED ->{
                setEditable(true)
                showStageSix(true)
            }
        }
    }

    override fun setEditable(editable: Boolean) {
        subView.setEditable(editable)
        // The action button style is only changed when editing is turned off.
        if(!editable)  ViewStyler.setEnabledStyle(getActionButton(),false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The first matching subject wins: art hides both option layouts, calligraphy hides them
        // and shows its own two layouts, Chinese hides only the extra options, and any other
        // subject keeps the layout defaults.
        if(AppConfig.subjectInfo.isArtSubject()){
            getCommonOptionLayout()?.visibility = View.GONE
            getExtraOptionLayout()?.visibility = View.GONE
        }else if(AppConfig.subjectInfo.isCalligraphySubject()){
            getCommonOptionLayout()?.visibility = View.GONE
            getExtraOptionLayout()?.visibility = View.GONE
            getCalligraphyLayout()?.visibility = View.VISIBLE
            getCalligraphyExtraLayout()?.visibility = View.VISIBLE
        }else if(AppConfig.subjectInfo.isChineseSubject()){
            getExtraOptionLayout()?.visibility = View.GONE
        }

        // The sub view goes into the frame container inflated by the base class, after the layout
        // visibility has been set.
        subView.attachTo(inflateFrameContainer())
    }

    override fun getSelectedIds(): ArrayList<String> {
        return subView.getSelectedIds()
    }

    override fun getTotalCount(): Int {
        return subView.getTotalCount()
    }

    override fun reload() {
        subView.reload()
    }

    override fun loadData() {
        subView.loadData()
    }

    override fun submit(errorMsg: String?) {
        // The selection is read back from the sub view at the moment of submitting and sent along
        // with the message.
        subView.submit(errorMsg,getSelectedIds())
    }

    override fun setLoading(loading:Boolean) {
        subView.setLoading(loading)
    }

    override fun setFooterVisible(visible:Boolean) {
        subView.setFooterVisible(true)
    }

    companion object{

        @JvmStatic
        fun startGroup(activity: Activity){
            val intent = Intent(activity,CollectionHomeworkActivity::class.java)
            intent.putExtra("is_group",true)
            activity.startActivity(intent)
        }

        /**
         * Personal mode carries the filter values and collector id as extras, and null arguments
         * are stored as null extras.
         */
        fun startPersonal(activity: Activity,grade:String?,level:String?,duration:String?,tempStatus: ePubTempStatus?,collectorId:String?){
            val intent = Intent(activity,CollectionHomeworkActivity::class.java)
            intent.putExtra("is_group",false)
            intent.putExtra("grade",grade)
            intent.putExtra("level",level)
            intent.putExtra("duration",duration)
            intent.putExtra("tempStatus",tempStatus)
            intent.putExtra("workcellCollectorId",collectorId)
            activity.startActivity(intent)
        }

        /**
         * 添加活动到集合
         */
        fun startAddToSet(activity: BaseActivity,workcellCollectorId:String?,listener:ActivityResults.ActivityResultListener){
            val intent = Intent(activity,CollectionHomeworkActivity::class.java)
            intent.putExtra("is_group",true)
            intent.putExtra("isAddActivityToSet",true)
            intent.putExtra("workcellCollectorId",workcellCollectorId)
            // The result comes back through the listener, via BaseActivity's
            // startActivityForResult overload, rather than through onActivityResult.
            activity.startActivityForResult(intent,listener)
        }
    }


}
