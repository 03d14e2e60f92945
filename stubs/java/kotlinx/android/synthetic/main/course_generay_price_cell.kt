// Stand-in for Kotlin's synthetic view properties (kotlinx.android.synthetic, no longer served):
// the views of layout course_generay_price_cell, looked up in the view by their ids.
package kotlinx.android.synthetic.main.course_generay_price_cell.view

import android.view.View
import android.widget.EditText
import com.quanevan.tyty.inst.R

val View.buy_price_num: EditText get() = findViewById(R.id.buy_price_num)
