/*
 * Shows an end-of-session summary for memorized book words and lets the user share it as an image
 * poster. onCreate reads the word count, time and star flag passed by Launcher.start. It then
 * fills the card with user, institution and date details and wires up the share button. Sharing
 * runs loadQrCodeAndShare, which may first load a QR image into the card. submitPosterTask then
 * captures the card view to a file on a background executor and opens the share sheet on the main
 * thread; the executor lives until onDestroy shuts it down.
 */
package com.quanevan.tyty.inst.ui.memorizeWords

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.quanevan.common.UI.activity.BaseActivity
import com.quanevan.tyty.common.app.AppConfig as AppHelper
import com.quanevan.tyty.common.customView.CircleImageView
import com.quanevan.tyty.common.tools.PosterUtils
import com.quanevan.tyty.common.tools.ViewCapture
import com.quanevan.tyty.inst.R
import com.zhy.autolayout.AutoConstraintLayout
import tracking.ClickTracker
import share.PosterShareParams
import share.ShareHelper
import share.ShareParams
import resource.ResourceUtils
import style.ViewStyler
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class BookWordsSettlementActivity : BaseActivity() {

    /**
     * Root of the card that ViewCapture turns into the shared poster image, so whatever it shows
     * at capture time ends up in the file.
     */
    private lateinit var shareImaView: AutoConstraintLayout
    private lateinit var tvWordCount: TextView
    private lateinit var tvWordTime: TextView
    private lateinit var tvStudyDays: TextView
    private lateinit var tvStudyTime: TextView
    private lateinit var ivUserPhoto: CircleImageView
    private lateinit var tvUserName: TextView
    private lateinit var tvTime: TextView
    private lateinit var ivInstPhoto: CircleImageView
    private lateinit var tvInstName: TextView
    private lateinit var erweima: ImageView
    private lateinit var tv_erweima: TextView
    private var wordsCount = 0
    private var studyTime = 0
    /**
     * Star state from the launching screen: 2 and 3 swap the bottom tip text and hide the star
     * label, and any other value keeps the default tip.
     */
    private var starFlag = 0
    /**
     * Created lazily on the first share, so capture work runs off the main thread, one job at a
     * time.
     */
    private var executor: ExecutorService? = null
    /**
     * Path of the first captured poster, reused by later shares, so the poster keeps the content
     * the card had at that first capture.
     */
    private var sharePosterPath: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_book_word_settlement)
        shareImaView = findView(R.id.layout_share)
        tvWordCount = findView(R.id.tv_word_count)
        tvWordTime = findView(R.id.tv_word_time)
        tvStudyDays = findView(R.id.tv_study_days)
        tvStudyTime = findView(R.id.tv_study_time)
        ivUserPhoto = findView(R.id.iv_user_photo)
        tvUserName = findView(R.id.tv_user_name)
        tvTime = findView(R.id.tv_time)
        ivInstPhoto = findView(R.id.iv_inst_photo)
        tvInstName = findView(R.id.tv_inst_name)
        erweima = findView<ImageView>(R.id.erweima)
        tv_erweima = findView(R.id.tv_erweima)
        // Content padding is 25 on tablets and 32 on phones.
        ViewStyler.setLayoutPadding(
            findView<View>(R.id.layout_content),
            if (!AppHelper.isPhone()) 25 else 32
        )
        findView<View>(R.id.iv_back).setOnClickListener { v ->
            ClickTracker.onClick(v)
            finish()
        }

        // 底部提示文案
        val tempStr = ResourceUtils.getString(R.string.description_bchdxx)
        // The template is filled with the study-button label and an empty string as its two
        // arguments.
        val starTip = String.format(
            tempStr,
            ResourceUtils.getString(R.string.cell_button_study), ""
        )
        findView<TextView>(R.id.star_tip).text = starTip

        // Keys must match those written by Launcher.start; a missing extra yields 0, which leaves
        // the default tip and star label in place.
        wordsCount = intent.getIntExtra("wordsCount", 0)
        studyTime = intent.getIntExtra("time", 0)
        starFlag = intent.getIntExtra("starFlag", 0)
        if (starFlag == 2) {
            findView<TextView>(R.id.star_tip).text =
                ResourceUtils.getString(R.string.description_bzpnyjhdgx)
            findView<TextView>(R.id.tv_star).visibility = View.GONE
        } else if (starFlag == 3){
            findView<TextView>(R.id.star_tip).text =
                ResourceUtils.getString(R.string.description_jrxxydsx)
            findView<TextView>(R.id.tv_star).visibility = View.GONE
        }

        tvWordCount.text = wordsCount.toString()
        // The time extra is shown in units of 60, rounded up by formatMinutes.
        tvWordTime.text = formatMinutes(studyTime)
        // The days and study-time fields copy the text already set on the word count and word time
        // views, so they show the same numbers.
        tvStudyDays.text = tvWordCount.text
        tvStudyTime.text = tvWordTime.text

        val photoUrl = AppHelper.user.profile.photourl
        AppHelper.imageLoader.loadAvatar(photoUrl, ivUserPhoto)

        val instInfo = AppHelper.session.branchInfo
        // The branch photo is preferred; without branch info, or with an empty branch photo URL,
        // the institution logo is shown instead.
        if (instInfo == null || TextUtils.isEmpty(instInfo.photoUrl)) {
            AppHelper.imageLoader.display(AppHelper.user.institution.logoUrl, ivInstPhoto)
        } else {
            AppHelper.imageLoader.display(AppHelper.session.branchInfo.photoUrl, ivInstPhoto)
        }
        PosterUtils.getInstance().showInstInfo(ivInstPhoto, tvInstName)

        tvUserName.text = AppHelper.user.profile.showName

        // Uses the device default locale and the moment the screen is created, giving a four-digit
        // year, month and day joined by dots.
        val dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy.MM.dd")
        val date: Date = Date()
        val time: String = dateFormat.format(date)
        tvTime.text = time

        findView<View>(R.id.btn_share).setOnClickListener { v ->
            ClickTracker.onClick(v)
            loadQrCodeAndShare()
        }
    }

    /**
     * Adding 59 before integer division rounds up: 1 gives 1, 60 gives 1, 61 gives 2, and 0 gives
     * 0.
     */
    fun formatMinutes(time: Int): String {
        // 除以 60，向上取整，返回一个整数（String 类型）
        return ((time + 59) / 60).toString()
    }

    private fun loadQrCodeAndShare() {
        // The loading indicator stays up until submitPosterTask finishes its capture and hides it
        // on the main thread.
        showLoading()
        // 设置广告二维图
        var url: String?
        url = if (!TextUtils.isEmpty(AppHelper.user.institution.wcProgAddQrCodeUrl)) {
            AppHelper.user.institution.wcProgAddQrCodeUrl
        } else {
            AppHelper.user.institution.adQrCodeUrl
        }
        // With no URL, the card keeps its default QR image and caption, and capture starts right
        // away.
        if (!TextUtils.isEmpty(url)) {
            AppHelper.imageLoader.display(
                url,
                erweima,
                R.drawable.img_scan_defult
            ) { loadSuccess ->
                if (loadSuccess) {
                    tv_erweima.text = ResourceUtils.getString(R.string.description_word_casbewmyqbdc)
                }
                submitPosterTask()
            }
        } else {
            submitPosterTask()
        }
    }

    fun submitPosterTask() {
        // Stops work when the image-load callback arrives after the screen is gone, so no new
        // executor is created then.
        if (isDestroyed) return
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor()
        }
        executor!!.execute {
            if (sharePosterPath == null) {
                // Capture happens only when nothing is cached, so repeated taps on share do not
                // write new files.
                sharePosterPath = ViewCapture.captureToFile(shareImaView)
            }
            // Loading ends after the capture and before the share sheet opens, on the main thread.
            runOnUiThread {
            hideLoading()

            val shareParams: ShareParams =
                PosterShareParams(sharePosterPath, true, false)
            // The poster is shared without the logo and name overlays.
            shareParams.setShowLogo(false)
            shareParams.setShowName(false)

            ShareHelper.share(this, shareParams)
            }
        }
    }

    override fun onDestroy() {
        // shutdown lets an already queued capture finish but accepts no new tasks.
        executor?.shutdown()
        super.onDestroy()
    }

    companion object Launcher {

        /**
         * Extras are read back in onCreate under the same keys, and time is shown through
         * formatMinutes.
         */
        fun start(context: Context, time: Int, wordsCount: Int, starFlag: Int) {
            val intent = Intent(context, BookWordsSettlementActivity::class.java)
            intent.putExtra("time", time)
            intent.putExtra("wordsCount", wordsCount)
            intent.putExtra("starFlag", starFlag)
            context.startActivity(intent)
        }
    }
}
