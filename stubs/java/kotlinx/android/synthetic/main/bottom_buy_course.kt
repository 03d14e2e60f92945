// Stand-in for Kotlin's synthetic view properties (kotlinx.android.synthetic, no longer served):
// the views of layout bottom_buy_course, looked up in the view by their ids.
package kotlinx.android.synthetic.main.bottom_buy_course.view

import android.view.View
import android.widget.TextView
import com.quanevan.tyty.common.customView.FitTextView
import com.quanevan.tyty.inst.R

val View.course_desc_limit_tv: TextView get() = findViewById(R.id.course_desc_limit_tv)
val View.course_operate_time_show: FitTextView get() = findViewById(R.id.course_operate_time_show)
val View.course_operate_time_flag: View get() = findViewById(R.id.course_operate_time_flag)
val View.course_operator_show: TextView get() = findViewById(R.id.course_operator_show)
val View.course_buy_belonger_show: TextView get() = findViewById(R.id.course_buy_belonger_show)
val View.course_buy_delete_belonger_btn: View get() = findViewById(R.id.course_buy_delete_belonger_btn)
val View.course_belonger_flag: View get() = findViewById(R.id.course_belonger_flag)
