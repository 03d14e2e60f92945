// Stand-in for Kotlin's synthetic view properties (kotlinx.android.synthetic, no longer served):
// the views of layout activity_clock_in_ranking_poster, looked up in the activity by their ids.
package kotlinx.android.synthetic.main.activity_clock_in_ranking_poster

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.quanevan.tyty.inst.R

/**
 * Kotlin's synthetic properties cache each view after the first lookup; these getters call
 * findViewById on every access.
 */
val Activity.sc: NestedScrollView get() = findViewById(R.id.sc)
val Activity.iv_bg: ImageView get() = findViewById(R.id.iv_bg)
val Activity.mTitleBg: View get() = findViewById(R.id.mTitleBg)
val Activity.mTvTopTitle: TextView get() = findViewById(R.id.mTvTopTitle)
val Activity.mTvTopTips: TextView get() = findViewById(R.id.mTvTopTips)
val Activity.mTvActivityName: TextView get() = findViewById(R.id.mTvActivityName)
val Activity.mTvDates: TextView get() = findViewById(R.id.mTvDates)
val Activity.mRecyclerView: RecyclerView get() = findViewById(R.id.mRecyclerView)
val Activity.mTvUnListTitle: TextView get() = findViewById(R.id.mTvUnListTitle)
val Activity.mUnListRecyclerView: RecyclerView get() = findViewById(R.id.mUnListRecyclerView)
val Activity.mTvSavePhoto: TextView get() = findViewById(R.id.mTvSavePhoto)
