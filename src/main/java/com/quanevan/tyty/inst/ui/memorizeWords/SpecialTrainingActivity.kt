/*
 * Shows one study plan's word lists as a row of tabs with word counts, and starts practice
 * sessions for the selected tab. launch puts the plan into the intent and clears the shared word
 * list. onCreate reads the plan back and wires the views. Every onResume fires five count requests
 * joined by a CourseCardLoader, then refreshTabs writes the counts and fixes the selection. Each
 * practice button goes through invokeWithSelectedTab, which turns the selected tab's index into a
 * type; the last tab (the word book) goes through startLearning instead, which fetches the whole
 * book once into the companion's sharedWords.
 */
package com.quanevan.tyty.inst.ui.memorizeWords

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import callback.FinishCallback
import com.quanevan.common.UI.activity.BaseActivity
import com.quanevan.service.common.CommonServices
import com.quanevan.service.common.ResponseCallback
import com.quanevan.service.common.ResponseChecker
import com.quanevan.service.media.model.Word
import com.quanevan.service.social.model.MemorizeWordsResponse
import com.quanevan.service.social.model.eWordListType
import com.quanevan.service.user.model.DataStartAndEnd
import com.quanevan.service.user.model.ReciteWordStudyPlan
import com.quanevan.service.user.model.WordListWordsCountResultResponse
import com.quanevan.tyty.common.app.AppConfig
import com.quanevan.tyty.common.customView.ColorFiltImageView
import com.quanevan.tyty.common.tools.IntentUtils
import com.quanevan.tyty.inst.R
import com.quanevan.tyty.inst.ui.memorizeWords.userWordsList.UserWordsListActivity
import com.quanevan.tyty.inst.ui.memorizeWords.views.SpecialTrainingTabLayout
import com.zhy.autolayout.AutoFrameLayout
import com.zhy.autolayout.AutoHorizontalScrollView
import com.zhy.autolayout.AutoLinearLayout
import util.CourseCardLoader
import resource.ResourceUtils
import tracking.ClickTracker

/**
 * 特训界面。
 */
class SpecialTrainingActivity : BaseActivity() {

    /**
     * The order here is the contract: a tab's index is passed as the type to LearnWordsActivity,
     * and index 5 (lastIndex, the book tab) means the whole word book. initView fills the list.
     */
    private val tabLayouts = ArrayList<SpecialTrainingTabLayout>()

    /**
     * Set once in onCreate. Later code dereferences it with !!, relying on onCreate finishing the
     * activity when the intent carried no plan.
     */
    private var studyPlan: ReciteWordStudyPlan? = null

    /**
     * These five counts are written by applyLexiconCount and applyReviewCount and read by
     * refreshTabs. When a response check fails, the count keeps its previous value, or 0 on the
     * first load.
     */
    private var collectCount = 0
    private var wrongCount = 0
    private var learnedCount = 0
    private var reviewingCount = 0
    private var masteredCount = 0

    // 刷新各个tab的单词数量
    private fun loadWordCounts() {
        // Each waiting object goes to one fetch. The fetch's apply method calls onFinish(true) on
        // it whether or not the response passed its check, and the refreshTabs block is handed to
        // waitAll.
        val waitHelper = CourseCardLoader("checkWordListCount")
        // Paired with hideLoading at the start of refreshTabs.
        showLoading()

        val e1 = waitHelper.newWaitingObj("lexiconCollect")
        fetchLexiconCount(eWordListType.lexiconCollect, e1)  //我的收藏，第一个tab

        val e2 = waitHelper.newWaitingObj("lexiconWrong")
        fetchLexiconCount(eWordListType.lexiconWrong, e2)  //错误的词，第二个tab

        val e3 = waitHelper.newWaitingObj("newlyLearned")
        // The three study-plan counts use studyPlan!!.studyPlanId. This method runs from onResume,
        // which Android skips when onCreate has already called finish() on a missing plan.
        fetchStudyPlanCount(eWordListType.newlyLearned, e3)  //已学习的词，第三个tab

        val e4 = waitHelper.newWaitingObj("reviewing")
        fetchStudyPlanCount(eWordListType.reviewing, e4)  //复习中的词，第四个tab

        val e5 = waitHelper.newWaitingObj("lexiconGrasp")
        fetchStudyPlanCount(eWordListType.lexiconGrasp, e5)  //已掌握的词，第五个tab

        // refreshTabs reads all five count fields, so it is registered only after every fetch has
        // been started.
        waitHelper.waitAll {
            refreshTabs()
        }
    }

    // 刷新 tab 栏显示的数量和选中状态
    private fun refreshTabs() {
        hideLoading()
        // A tab with a zero count is hidden. For example, collectCount = 0 sets the collect tab to
        // GONE, and it then fails the selection check below.
        findViewById<SpecialTrainingTabLayout>(R.id.tab_SpecialTraining_shengci).setNumber("$collectCount")
        findViewById<SpecialTrainingTabLayout>(R.id.tab_SpecialTraining_shengci).visibility =
            if (collectCount > 0) View.VISIBLE else View.GONE
        findViewById<SpecialTrainingTabLayout>(R.id.tab_SpecialTraining_cuoci).setNumber("$wrongCount")
        findViewById<SpecialTrainingTabLayout>(R.id.tab_SpecialTraining_cuoci).visibility =
            if (wrongCount > 0) View.VISIBLE else View.GONE
        findViewById<SpecialTrainingTabLayout>(R.id.tab_SpecialTraining_yixuexi).setNumber("$learnedCount")
        findViewById<SpecialTrainingTabLayout>(R.id.tab_SpecialTraining_yixuexi).visibility =
            if (learnedCount > 0) View.VISIBLE else View.GONE
        findViewById<SpecialTrainingTabLayout>(R.id.tab_SpecialTraining_fuxizhong).setNumber("$reviewingCount")
        findViewById<SpecialTrainingTabLayout>(R.id.tab_SpecialTraining_fuxizhong).visibility =
            if (reviewingCount > 0) View.VISIBLE else View.GONE
        findViewById<SpecialTrainingTabLayout>(R.id.tab_SpecialTraining_yizhangwo).setNumber("$masteredCount")
        findViewById<SpecialTrainingTabLayout>(R.id.tab_SpecialTraining_yizhangwo).visibility =
            if (masteredCount > 0) View.VISIBLE else View.GONE

        // 如果当前没有选中可见的 tab，选中第一个有单词的（优先从第一个开始）
        val selectedTab = tabLayouts.firstOrNull { it.isSelect() }
        if (selectedTab == null || selectedTab.visibility != View.VISIBLE) {
            // Without this, the hidden tab would stay selected next to the new one, and
            // firstOrNull would keep finding it first.
            selectedTab?.setSelect(false)
            when {
                collectCount > 0 -> findViewById<SpecialTrainingTabLayout>(R.id.tab_SpecialTraining_shengci).setSelect(true)
                wrongCount > 0 -> findViewById<SpecialTrainingTabLayout>(R.id.tab_SpecialTraining_cuoci).setSelect(true)
                learnedCount > 0 -> findViewById<SpecialTrainingTabLayout>(R.id.tab_SpecialTraining_yixuexi).setSelect(true)
                reviewingCount > 0 -> findViewById<SpecialTrainingTabLayout>(R.id.tab_SpecialTraining_fuxizhong).setSelect(true)
                masteredCount > 0 -> findViewById<SpecialTrainingTabLayout>(R.id.tab_SpecialTraining_yizhangwo).setSelect(true)
                // 默认选中词书
                else -> findViewById<SpecialTrainingTabLayout>(R.id.tab_SpecialTraining_book).setSelect(true)
            }
        }
    }

    companion object {

        /**
         * Word list shared with LearnWordsActivity across screens. Once set, startLearning reuses
         * it until the next launch, which may be of another book.
         */
        private var sharedWords: List<Word>? = null

        /**
         * Clearing sharedWords here means the first whole-book session after each launch fetches
         * the list again instead of reusing one left from an earlier plan.
         */
        fun launch(baseActivity: BaseActivity, studyPlan: ReciteWordStudyPlan) {
            val intent = Intent(baseActivity, SpecialTrainingActivity::class.java)
            IntentUtils.putObject(intent, studyPlan)
            setSharedWords(null)
            baseActivity.startActivity(intent)
        }

        fun getSharedWords(): List<Word>? = sharedWords

        fun setSharedWords(words: List<Word>?) {
            sharedWords = words
        }

        /**
         * Completes the fetch started by startLearning. On success it stores the words in
         * sharedWords and opens the session for the given type code: 6 opens dictation, any other
         * code opens startLearn with that code.
         */
        private class WordsFetchCallback(
            private val type: Int,
            private val activity: SpecialTrainingActivity,
            private val studyPlanId: String
        ) : ResponseCallback<MemorizeWordsResponse> {
            override fun onResponse(response: MemorizeWordsResponse?, e: Exception?) {
                // The response is dereferenced with !! only after this check passes; on failure no
                // session is started.
                if (ResponseChecker.check(null, response, e, "", false, true)) {
                    // Words with no dictionaryType get "default" before the list is shared.
                    response!!.words.forEach { if (it.dictionaryType == null) it.dictionaryType = "default" }
                    setSharedWords(response.words)
                    if (type == 6) {
                        // 听写
                        LearnWordsActivity.startDictation(activity.activity, studyPlanId, 0, 0)
                    } else {
                        LearnWordsActivity.startLearn(activity.activity, studyPlanId, type, 0, 0)
                    }
                }
                // Runs on success and failure alike, closing the loading shown in startLearning.
                activity.hideLoading()
            }
        }
    }

    /**
     * type is a code chosen by the button handlers: 1 recommend, 2 course, 3 unit, 4 review sort,
     * 5 sort practice, 6 dictation. If sharedWords is already set, no request is made and no
     * loading is shown. For example, a second dictation tap on the book tab goes straight to
     * startDictation.
     */
    private fun startLearning(wordBookId: String, type: Int, studyPlanId: String) {
        if (sharedWords == null) {
            showLoading()
            // Passes this activity into the callback, which later calls its hideLoading.
            CommonServices.wordBookService.getWords(wordBookId, WordsFetchCallback(type, this, studyPlanId))
        } else {
            if (type == 6) {
                // 听写
                LearnWordsActivity.startDictation(activity, studyPlanId, 0, 0)
            } else {
                LearnWordsActivity.startLearn(activity, studyPlanId, type, 0, 0)
            }
        }
    }

    // 设置词库总数
    private fun applyLexiconCount(
        type: eWordListType,
        activity: SpecialTrainingActivity,
        listener: FinishCallback,
        response: WordListWordsCountResultResponse?,
        e: Exception?
    ) {
        // counts arrives as text. "12" gives 12, while null or non-numeric text gives 0 through
        // toIntOrNull. Types other than collect and wrong are ignored here.
        if (ResponseChecker.check(response, e, "", false, false)) {
            when (type) {
                eWordListType.lexiconCollect -> {
                    activity.collectCount = response?.counts?.toIntOrNull() ?: 0
                }
                eWordListType.lexiconWrong -> {
                    activity.wrongCount = response?.counts?.toIntOrNull() ?: 0
                }
                else -> {}
            }
        }
        // Called even when the check fails, so one failed request still signals its waiting
        // object.
        listener.onFinish(true)
    }

    // 设置复习相关数量
    private fun applyReviewCount(
        type: eWordListType,
        activity: SpecialTrainingActivity,
        listener: FinishCallback,
        response: WordListWordsCountResultResponse?,
        e: Exception?
    ) {
        // Handles the three study-plan lists. Parsing works as in applyLexiconCount, and other
        // types are ignored.
        if (ResponseChecker.check(response, e, "", false, false)) {
            when (type) {
                eWordListType.newlyLearned -> {
                    activity.learnedCount = response?.counts?.toIntOrNull() ?: 0
                }
                eWordListType.reviewing -> {
                    activity.reviewingCount = response?.counts?.toIntOrNull() ?: 0
                }
                eWordListType.lexiconGrasp -> {
                    activity.masteredCount = response?.counts?.toIntOrNull() ?: 0
                }
                else -> {}
            }
        }
        // Signals the waiting object even when the check fails, like applyLexiconCount.
        listener.onFinish(true)
    }

    // 从服务器获取词库大小
    private fun fetchLexiconCount(type: eWordListType, listener: FinishCallback) {
        // The lambda captures this activity, and the result is written into its count fields.
        CommonServices.wordListService.getWordListCount(type) { response, e ->
            applyLexiconCount(type, this, listener, response, e)
        }
    }

    // 从服务器获取学习计划单词数量
    private fun fetchStudyPlanCount(type: eWordListType, listener: FinishCallback) {
        CommonServices.wordListService.getStudyPlanWordListCount(type, studyPlan!!.studyPlanId) { response, e ->
            applyReviewCount(type, this, listener, response, e)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_special_training)
        setFullScreenMode(true)

        // Reads back the object that launch stored with IntentUtils.putObject.
        studyPlan = IntentUtils.getObject(intent, ReciteWordStudyPlan::class.java)
        if (studyPlan == null) {
            finish()
            // Returning here keeps initView and the event registration from running without a
            // plan.
            return
        }

        // When this event arrives, the screen is closed; the handler ignores the event's
        // arguments.
        registerEvent(169) { i, o -> onFinishRequest(this, i, o) }
        initView()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including a return from screens started here, so the counts and
        // tab visibility are requested again each time.
        loadWordCounts()
    }

    private fun initView() {
        findViewById<ColorFiltImageView>(R.id.img_SpecialTraining_back).setOnClickListener { onBackClick(this, it) }

        // 将Tab按照从上到下顺序放进集合
        tabLayouts.add(findViewById<SpecialTrainingTabLayout>(R.id.tab_SpecialTraining_shengci))
        tabLayouts.add(findViewById<SpecialTrainingTabLayout>(R.id.tab_SpecialTraining_cuoci))
        tabLayouts.add(findViewById<SpecialTrainingTabLayout>(R.id.tab_SpecialTraining_yixuexi))
        tabLayouts.add(findViewById<SpecialTrainingTabLayout>(R.id.tab_SpecialTraining_fuxizhong))
        tabLayouts.add(findViewById<SpecialTrainingTabLayout>(R.id.tab_SpecialTraining_yizhangwo))
        // The book tab is added last, so its index is 5, the lastIndex that the click handlers
        // compare against.
        tabLayouts.add(findViewById<SpecialTrainingTabLayout>(R.id.tab_SpecialTraining_book))

        // 设置文字
        findViewById<SpecialTrainingTabLayout>(R.id.tab_SpecialTraining_shengci).setTitle(ResourceUtils.getString(R.string.description_word_collect))
        findViewById<SpecialTrainingTabLayout>(R.id.tab_SpecialTraining_cuoci).setTitle(ResourceUtils.getString(R.string.description_word_wrong))
        findViewById<SpecialTrainingTabLayout>(R.id.tab_SpecialTraining_yixuexi).setTitle(ResourceUtils.getString(R.string.description_word_learned))
        findViewById<SpecialTrainingTabLayout>(R.id.tab_SpecialTraining_fuxizhong).setTitle(ResourceUtils.getString(R.string.description_word_reviewing))
        findViewById<SpecialTrainingTabLayout>(R.id.tab_SpecialTraining_yizhangwo).setTitle(ResourceUtils.getString(R.string.description_word_mastered))

        // Uses safe calls, so a plan without a word book gives a null title.
        findViewById<SpecialTrainingTabLayout>(R.id.tab_SpecialTraining_book).setTitle(studyPlan?.wordBook?.title)

        // 默认显示词库词数
        findViewById<SpecialTrainingTabLayout>(R.id.tab_SpecialTraining_book).setNumber(studyPlan?.wordBook?.wordsCount.toString())

        // 设置tab点击事件
        tabLayouts.forEach { tabLayout -> tabLayout.setOnClickListener { onTabClick(this, tabLayout, it) } }

        // 更多点击事件
        findViewById<AutoLinearLayout>(R.id.ll_specialTraining_more).setOnClickListener { onMoreClick(this, it) }

        // Each practice button below runs its action for whichever tab is currently selected.
        findViewById<AutoFrameLayout>(R.id.af_specialTraining_tjxy).setOnClickListener { onRecommendClick(this, it) }

        findViewById<AutoFrameLayout>(R.id.af_specialTraining_kcxy).setOnClickListener { onCourseClick(this, it) }

        findViewById<AutoFrameLayout>(R.id.af_specialTraining_tyxy).setOnClickListener { onUnitClick(this, it) }

        findViewById<AutoFrameLayout>(R.id.af_specialTraining_xcpx).setOnClickListener { onReviewSortClick(this, it) }

        findViewById<AutoFrameLayout>(R.id.af_specialTraining_tkpx).setOnClickListener { onSortPracticeClick(this, it) }

        findViewById<AutoFrameLayout>(R.id.af_specialTraining_dcqh).setOnClickListener { onDictationClick(this, it) }

        // 内容区域白色背景，顶部圆角
        val drawable = GradientDrawable()
        drawable.setColor(Color.WHITE)
        // The radius is scaled for the display. cornerRadii takes x/y pairs for top-left,
        // top-right, bottom-right and bottom-left, so only the two top corners are rounded.
        val radiusValue = AppConfig.display.scaler.scale(24, 24).toFloat()
        val radius = floatArrayOf(radiusValue, radiusValue, radiusValue, radiusValue, 0f, 0f, 0f, 0f)
        drawable.cornerRadii = radius
        findViewById<AutoFrameLayout>(R.id.layout_content).background = drawable
    }

    private fun onBackClick(activity: SpecialTrainingActivity, v: View) {
        ClickTracker.onClick(v)
        activity.finish()
    }

    private fun onSortPracticeClick(activity: SpecialTrainingActivity, v: View) {
        ClickTracker.onClick(v)
        // A list tab starts sort practice with its index and range. The book tab loads the whole
        // book with code 5.
        activity.invokeWithSelectedTab { type: Int, dataStartAndEnd: DataStartAndEnd ->
            if (type != activity.tabLayouts.lastIndex) {
                LearnWordsActivity.startSortPractice(activity.activity, activity.studyPlan!!.studyPlanId, type, dataStartAndEnd, 0)
            } else {
                // 全部单词
                activity.startLearning(
                    activity.studyPlan!!.wordBook.id.toString(),
                    5,
                    activity.studyPlan!!.studyPlanId
                )
            }
        }
    }

    // 听写强化
    private fun onDictationClick(activity: SpecialTrainingActivity, v: View) {
        ClickTracker.onClick(v)
        // A list tab starts dictation practice. The book tab uses code 6, which WordsFetchCallback
        // and startLearning route to startDictation.
        activity.invokeWithSelectedTab { type: Int, dataStartAndEnd: DataStartAndEnd ->
            if (type != activity.tabLayouts.lastIndex) {
                // 听写
                LearnWordsActivity.startDictationPractice(activity.activity, activity.studyPlan!!.studyPlanId, type, dataStartAndEnd)
            } else {
                // 全部单词
                activity.startLearning(
                    activity.studyPlan!!.wordBook.id.toString(),
                    6,
                    activity.studyPlan!!.studyPlanId
                )
            }
        }
    }

    private fun onTabClick(activity: SpecialTrainingActivity, tabLayout: SpecialTrainingTabLayout, v: View) {
        ClickTracker.onClick(v)
        // Selects this tab and deselects all others before scrolling.
        activity.selectTab(tabLayout)
        activity.scrollTabIntoView(tabLayout)
    }

    // “更多”
    private fun onMoreClick(activity: SpecialTrainingActivity, v: View) {
        ClickTracker.onClick(v)
        // The selected tab is matched to a list type by view identity. If the book tab is
        // selected, or none is, the when gives null and the fallback applies.
        val selectedTab = activity.tabLayouts.firstOrNull { it.isSelect() }
        val selectedType = when (selectedTab) {
            activity.findViewById<SpecialTrainingTabLayout>(R.id.tab_SpecialTraining_shengci) -> eWordListType.lexiconCollect
            activity.findViewById<SpecialTrainingTabLayout>(R.id.tab_SpecialTraining_cuoci) -> eWordListType.lexiconWrong
            activity.findViewById<SpecialTrainingTabLayout>(R.id.tab_SpecialTraining_yixuexi) -> eWordListType.newlyLearned
            activity.findViewById<SpecialTrainingTabLayout>(R.id.tab_SpecialTraining_fuxizhong) -> eWordListType.reviewing
            activity.findViewById<SpecialTrainingTabLayout>(R.id.tab_SpecialTraining_yizhangwo) -> eWordListType.lexiconGrasp
            else -> null
        } ?: eWordListType.bookAllWord.also { it.setOtherName(activity.studyPlan?.wordBook?.title) }

        // A missing plan or book becomes the text "null" here, because toString is called on a
        // nullable value.
        UserWordsListActivity.launch(
            activity,
            AppConfig.account.user.userId,
            false,
            false,
            selectedType,
            true,
            activity.studyPlan?.wordBook?.id.toString(),
            activity.studyPlan?.wordBook?.title
        )
    }

    private fun onRecommendClick(activity: SpecialTrainingActivity, v: View) {
        ClickTracker.onClick(v)
        // A list tab starts recommend with its index and range. The book tab loads the whole book
        // with code 1.
        activity.invokeWithSelectedTab { type: Int, dataStartAndEnd: DataStartAndEnd ->
            if (type != activity.tabLayouts.lastIndex) {
                LearnWordsActivity.startRecommend(activity.activity, activity.studyPlan!!.studyPlanId, type, dataStartAndEnd, 0)
            } else {
                // 全部单词
                activity.startLearning(
                    activity.studyPlan!!.wordBook.id.toString(),
                    1,
                    activity.studyPlan!!.studyPlanId
                )
            }
        }
    }

    private fun onCourseClick(activity: SpecialTrainingActivity, v: View) {
        ClickTracker.onClick(v)
        // A list tab starts course with its index and range. The book tab loads the whole book
        // with code 2.
        activity.invokeWithSelectedTab { type: Int, dataStartAndEnd: DataStartAndEnd ->
            if (type != activity.tabLayouts.lastIndex) {
                LearnWordsActivity.startCourse(activity.activity, activity.studyPlan!!.studyPlanId, type, dataStartAndEnd, 0)
            } else {
                // 全部单词
                activity.startLearning(
                    activity.studyPlan!!.wordBook.id.toString(),
                    2,
                    activity.studyPlan!!.studyPlanId
                )
            }
        }
    }

    private fun onUnitClick(activity: SpecialTrainingActivity, v: View) {
        ClickTracker.onClick(v)
        // A list tab starts unit with its index and range. The book tab loads the whole book with
        // code 3.
        activity.invokeWithSelectedTab { type: Int, dataStartAndEnd: DataStartAndEnd ->
            if (type != activity.tabLayouts.lastIndex) {
                LearnWordsActivity.startUnit(activity.activity, activity.studyPlan!!.studyPlanId, type, dataStartAndEnd, 0)
            } else {
                // 全部单词
                activity.startLearning(
                    activity.studyPlan!!.wordBook.id.toString(),
                    3,
                    activity.studyPlan!!.studyPlanId
                )
            }
        }
    }

    private fun onReviewSortClick(activity: SpecialTrainingActivity, v: View) {
        ClickTracker.onClick(v)
        // A list tab starts review sort with its index and range. The book tab loads the whole
        // book with code 4.
        activity.invokeWithSelectedTab { type: Int, dataStartAndEnd: DataStartAndEnd ->
            if (type != activity.tabLayouts.lastIndex) {
                LearnWordsActivity.startReviewSort(activity.activity, activity.studyPlan!!.studyPlanId, type, dataStartAndEnd, 0)
            } else {
                // 全部单词
                activity.startLearning(
                    activity.studyPlan!!.wordBook.id.toString(),
                    4,
                    activity.studyPlan!!.studyPlanId
                )
            }
        }
    }

    // 收到事件后关闭界面
    private fun onFinishRequest(
        activity: SpecialTrainingActivity,
        requestCode: Int,
        data: Any?
    ) {
        // requestCode and data are not used; any matching event closes the screen.
        activity.finish()
    }

    // 获取当前选中的tab，未选中则不执行任何操作
    private fun invokeWithSelectedTab(action: (Int, DataStartAndEnd) -> Unit) {
        // Recorded before the selection check, so it also counts taps made while no tab is
        // selected.
        AppConfig.actionTracker.onAction()
        val selectedTab = tabLayouts.firstOrNull { it.isSelect() }
        // With no selected tab, the action is dropped silently.
        if (selectedTab == null) {
            return
        }

        // The index is the type. For example, the reviewing tab gives 3 and the book tab gives 5.
        val type = tabLayouts.indexOf(selectedTab)
        // The range is built from the number shown on the selected tab. For the book tab this is
        // the word count written in initView.
        val range = DataRangeUtils(selectedTab.number).dataStartAndEnd
        action.invoke(type, range)
    }

    private fun scrollTabIntoView(tabLayout: View) {
        // Lines up the tab's right edge with the scroll view's right edge. For example, left 600,
        // width 200 and view width 720 give 80. Early tabs give negative values, which the scroll
        // view clamps to 0.
        val scrollX = tabLayout.left + tabLayout.width - findViewById<AutoHorizontalScrollView>(R.id.tab_horizontalScrollView).width
        findViewById<AutoHorizontalScrollView>(R.id.tab_horizontalScrollView).smoothScrollTo(scrollX, 0)
    }

    private fun selectTab(tabLayout: SpecialTrainingTabLayout) {
        // Afterwards exactly one tab in the list is selected, which firstOrNull in the other
        // methods relies on.
        tabLayouts.forEach { it.setSelect(it == tabLayout) }
    }

}
