// Stand-in for Kotlin's synthetic view properties (kotlinx.android.synthetic, no longer served):
// the views of layout course_buy_name_elem, looked up in the view by their ids.
package kotlinx.android.synthetic.main.course_buy_name_elem.view

import android.view.View
import com.quanevan.tyty.inst.R
import com.quanevan.tyty.inst.ui.homework.CustomPullDownButton

val View.btn_action: CustomPullDownButton get() = findViewById(R.id.btn_action)
