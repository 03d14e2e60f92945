/*
 * Shows today's word-recitation results and shares them as an image poster. onCreate binds two
 * sets of views, one on screen and one inside the share layout. It fills them with the study-day
 * count from the launch extra, the avatars, the names and the date, then requests today's
 * statistics, which loadStudyAchieve copies into both sets. The share button loads a QR code into
 * the poster. Its callback hands off to a single-thread executor, which captures the share layout
 * to a file and then opens the share sheet on the main thread.
 */
package com.quanevan.tyty.inst.ui.memorizeWords

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.quanevan.common.UI.activity.BaseActivity
import com.quanevan.service.common.CommonServices
import com.quanevan.service.common.ResponseCallback
import com.quanevan.service.common.ResponseChecker
import com.quanevan.service.social.model.eStatTimeType
import com.quanevan.service.user.model.StudyWordAchieveResponse
import com.quanevan.tyty.common.app.AppConfig
import com.quanevan.tyty.common.customView.CircleImageView
import com.quanevan.tyty.common.customView.ColorFiltButton
import com.quanevan.tyty.common.customView.ColorFiltImageView
import com.quanevan.tyty.common.tools.PosterUtils
import com.quanevan.tyty.common.tools.ViewCapture
import com.quanevan.tyty.inst.R
import com.zhy.autolayout.AutoConstraintLayout

import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import tracking.ClickTracker

import share.PosterShareParams
import share.ShareHelper
import share.ShareParams

import resource.ResourceUtils

import style.ViewStyler

import toast.ToastUtils

class WordsSettlementActivity : BaseActivity() {
    private lateinit var tvWordCount: TextView
    private lateinit var tvWordDay: TextView
    private lateinit var tvWordZWCount: TextView
    private lateinit var tvWordTime: TextView
    private lateinit var tvShareWordCount: TextView
    private lateinit var erweima: ImageView
    private lateinit var tvErweima: TextView
    private lateinit var shareImaView: AutoConstraintLayout //分享本图的布局
    private lateinit var ivInstPhoto: CircleImageView
    private lateinit var tvInstName: TextView
    private lateinit var tvStudyDays: TextView
    private lateinit var tvShareWordZwCount: TextView
    /**
     * Cached path of the captured share layout; once it is non-null, every later share reuses it
     * without capturing again.
     */
    private var shareImagePath: String? = null
    private lateinit var tvToDayTime: TextView
    private lateinit var tvShareZwTip: TextView
    private lateinit var ivBack: ColorFiltImageView
    private lateinit var ivUserPhoto: CircleImageView
    private lateinit var tvUserName: TextView
    private lateinit var tvTime: TextView
    private lateinit var viewShareWordZw: View
    private lateinit var btnShare: ColorFiltButton

    /**
     * Kept as text because it is only shown in two TextViews; it stays "0" when the extra is
     * missing.
     */
    private var studyDay = "0"

    companion object {
        /**
         * Launch entry point; the day count travels as an int extra under "studyDay" and is read
         * back in onCreate.
         */
        fun start(context: Context, studyDay: Int) {
            val intent = Intent(context, WordsSettlementActivity::class.java)
            intent.putExtra("studyDay", studyDay)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_word_settlement)

        //设置view
        shareImaView = findView(R.id.layout_share)
        ivBack = findView(R.id.iv_back)
        tvShareWordCount = findView(R.id.tv_word_count2)
        ivInstPhoto = findView(R.id.iv_inst_photo)
        tvInstName = findView(R.id.tv_inst_name)

        tvStudyDays = findView(R.id.tv_study_days)
        tvShareWordZwCount = findView(R.id.tv_share_word_zw_count)
        tvToDayTime = findView(R.id.tv_toDay_time)
        tvShareZwTip = findView(R.id.tv_share_zw_tip)
        viewShareWordZw = findView(R.id.view_share_word_zw)

        tvWordCount = findView(R.id.tv_word_count)
        tvWordTime = findView(R.id.tv_word_time)
        tvWordZWCount = findView(R.id.tv_word_zw_count)
        tvWordDay = findView(R.id.tv_word_day)

        btnShare = findView(R.id.btn_share)
        ivUserPhoto = findView(R.id.iv_user_photo)
        tvUserName = findView(R.id.tv_user_name)
        tvTime = findView(R.id.tv_time)
        val btnChengJiuZw: ViewGroup = findView(R.id.ll_ljzw)
        btnChengJiuZw.setOnClickListener {
            ClickTracker.onClick(it)
            ToastUtils.show(this, ResourceUtils.getString(R.string.description_word_wcsycszw))
        }
        erweima = findView(R.id.erweima)
        tvErweima = findView(R.id.tv_erweima)

        //学习天数
        studyDay = intent.getIntExtra("studyDay", 0).toString()
        // The same day count feeds both the on-screen value and the share poster.
        tvWordDay.text = studyDay
        tvStudyDays.text = studyDay

        //返回
        ivBack.setOnClickListener {
            ClickTracker.onClick(it)
            finish()
        }
        ViewStyler.setLayoutPadding(findView(R.id.layout_content), 32)

        //个人头像
        val userInfo = AppConfig.user.profile
        AppConfig.imageLoader.loadAvatar(userInfo.photourl, ivUserPhoto)
        //机构头像
        if (AppConfig.account.branchInfo != null && !TextUtils.isEmpty(AppConfig.account.branchInfo.photoUrl)) {
            // The branch photo takes precedence; the institution logo is the fallback when there
            // is no branch or its photo URL is empty.
            AppConfig.imageLoader.display(AppConfig.account.branchInfo.photoUrl, ivInstPhoto)
        } else {
            AppConfig.imageLoader.display(AppConfig.user.institution.logoUrl, ivInstPhoto)
        }
        //机构名字
        PosterUtils.getInstance().showInstInfo(ivInstPhoto, tvInstName)
        //个人名字
        tvUserName.text = AppConfig.user.profile.getShowName()
        // Dot-separated date stamped on the poster; loadStudyAchieve uses a dashed format for the
        // request instead.
        val dateFormal = SimpleDateFormat("yyyy.MM.dd")
        tvTime.text = dateFormal.format(Date())

        btnShare.setOnClickListener {
            ClickTracker.onClick(it)
            loadQrCode()
        }
        //拉取学习数据
        loadStudyAchieve()
    }

    /**
     * 加载二维码
     */
    private fun loadQrCode() {
        showLoading()
        // wcProgAddQrCodeUrl wins when non-empty, otherwise adQrCodeUrl is used; if both are empty
        // the else branch shares straight away with no QR image loaded.
        val qrCodeUrl = if (!TextUtils.isEmpty(AppConfig.user.institution.wcProgAddQrCodeUrl)) {
            AppConfig.user.institution.wcProgAddQrCodeUrl //优先使用该地址
        } else {
            AppConfig.user.institution.adQrCodeUrl
        }
        if (!TextUtils.isEmpty(qrCodeUrl)) {
            // The callback receives whether the image loaded, and updateQrCodeView carries on to
            // the share from there.
            AppConfig.imageLoader.display(qrCodeUrl, erweima, R.drawable.img_scan_defult) { loaded ->
                updateQrCodeView(loaded)
            }
        } else {
            // 二维码为null也复用回调直接去分享
            shareInBackground()
        }
    }

    /**
     * 二维码加载回调：按结果更新提示文字，然后分享海报。
     */
    private fun updateQrCodeView(loaded: Boolean) {
        // Only a successful load changes the hint under the QR code; after a failed load the
        // layout's text stays, but the poster is still shared.
        if (loaded) {
            tvErweima.text = ResourceUtils.getString(R.string.description_word_casbewmyqbdc)
        }
        shareInBackground()
    }

    //把秒转化为分钟
    fun toMinutes(second: Int): String {
        // Rounds up to whole minutes: 61 s gives (61+59)/60 = 2, 60 s gives 1, 0 s gives 0.
        val minutes = (second + 59) / 60
        return minutes.toString()
    }

    //拉取学习数据
    fun loadStudyAchieve() {
        showLoading()
        //获取今天日期
        val dateFormal = SimpleDateFormat("yyyy-MM-dd")
        // The request covers only today: the date string is paired with eStatTimeType.day.
        val timestamp = dateFormal.format(Date())
        CommonServices.userService.getStudyWordAchieve(timestamp,
            eStatTimeType.day, object : ResponseCallback<StudyWordAchieveResponse> {
                override fun onResponse(response: StudyWordAchieveResponse?, ex: Exception?) {
                    // Loading is hidden before the check, so it also goes away on failure; on
                    // failure or a null achieve, the views keep their layout text.
                    hideLoading()
                    if (ResponseChecker.check(getActivity(), response, ex, "", false, true) && response!!.achieve != null) {
                        tvWordCount.text = response!!.achieve.reciteWordNum.toString()
                        tvWordZWCount.text = response.achieve.reciteWordGraspNum.toString()
                        // The share-layout views copy the on-screen values, so the captured poster
                        // matches what the user sees.
                        tvShareWordZwCount.text = tvWordZWCount.text
                        tvWordTime.text = toMinutes(response.achieve.reciteWordDur)
                        tvToDayTime.text = tvWordTime.text
                        tvShareWordCount.text = tvWordCount.text.toString()

                        //如果掌握的单词为0，不显示单词掌握量item
                        if (response.achieve.reciteWordGraspNum <= 0) {
                            // These three views are only ever hidden here, never shown again, and
                            // only after a successful response with no grasped words.
                            tvShareWordZwCount.visibility = View.GONE
                            tvShareZwTip.visibility = View.GONE
                            viewShareWordZw.visibility = View.GONE
                        }
                    }
                }
            })
    }

    /**
     * Runs on the executor thread and is always reached through shareInBackground; the share
     * itself goes back to the main thread.
     */
    private fun submitShareImage() {
        //截取分享布局，只截一次
        if (shareImagePath == null) {
            // Runs on the executor thread; while the path is still null, each share attempts the
            // capture again.
            shareImagePath = ViewCapture.captureToFile(shareImaView)
        }
        // the loading view and the share sheet belong to the main thread
        runOnUiThread {
        // The loading view was shown from the main thread by loadQrCode, so it is hidden back on
        // that thread together with the share.
        hideLoading()
        //分享数据
        val shareData: ShareParams = PosterShareParams(shareImagePath, true, false) //只有图片
        shareData.setLinkEnabled(false)
        shareData.setTextEnabled(false)
        //分享
        ShareHelper.share(getActivity(), shareData)
        }
    }

    //在后台线程生成分享图并分享
    fun shareInBackground() {
        // Skips submitting once the activity is destroyed, because onDestroy shuts the executor
        // down.
        if (isDestroyed) return
        executor.execute { submitShareImage() }
    }

    /**
     * A single worker thread, so repeated share taps run one after another and each sees the path
     * cached by an earlier capture.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    override fun onDestroy() {
        // shutdownNow interrupts a running share task and drops any queued ones.
        executor.shutdownNow()
        super.onDestroy()
    }

}
