/*
 * Shows a read-only review of a past lecture. start packs the lecture, its book list and two
 * parameter objects into the Intent, onCreate restores the lecture and list, and populate fills
 * the cover, type badge, title, names, description and book list in that order. The description's
 * line limit depends on whether books exist, and the book cell layout depends on whether the
 * description is empty. BookListBinder is a BaseBookBinder that serves a list it already holds as
 * one page, with no further pages.
 */
package com.quanevan.tyty.inst.ui.course.bookclass

import adapter.AdapterCallback
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quanevan.common.UI.activity.BaseActivity
import com.quanevan.service.social.model.course.SLecture
import com.quanevan.service.social.model.course.SLectureBook
import com.quanevan.service.social.model.course.eCourseOpenType
import com.quanevan.tyty.common.app.AppConfig
import com.quanevan.tyty.common.customView.ExpandTextView
import com.quanevan.tyty.common.customView.RoundImageView
import com.quanevan.tyty.common.model.DataCallback
import com.quanevan.tyty.common.tools.IntentUtils
import com.quanevan.tyty.common.ui.base.RecyclerViewBinder
import com.quanevan.tyty.inst.R
import com.quanevan.tyty.inst.ui.common.header.HeaderTopMenuActivity
import com.quanevan.tyty.inst.ui.course.courselist.editLecturebook.ActionParam
import com.quanevan.tyty.inst.ui.course.courselist.editLecturebook.BaseBookBinder
import com.quanevan.tyty.inst.ui.course.courselist.editLecturebook.ResponseChecker
import com.quanevan.tyty.inst.ui.course.courselist.editLecturebook.ShowBooksParameter
import com.quanevan.tyty.inst.ui.course.courselist.editLecturebook.iParameter
import com.ruffian.library.widget.RImageView
import com.ruffian.library.widget.RTextView
import titlebar.CourseTitleBar
import java.util.ArrayList
import resource.ResourceUtils
import util.NameUtils

class BookLastClassReviewActivity : HeaderTopMenuActivity() {

    /**
     * Assigned in onCreate before populate runs; every bind method reads it, so calling one
     * earlier would throw.
     */
    private lateinit var lecture: SLecture
    /**
     * Null when the "list" extra is absent; null and empty both leave the description without a
     * line limit.
     */
    private var lectureBooks: List<SLectureBook>? = null

    /**
     * Both are assigned only in bindRecyclerView, from the same Intent that start filled.
     */
    private lateinit var parameter: iParameter
    private lateinit var actionParam: ActionParam

    companion object {
        /**
         * The extras written here must match the reads: "list" is read back in onCreate, the
         * lecture in onCreate, and param and showBooksParameter in bindRecyclerView.
         */
        fun start(
            aty: BaseActivity,
            lecture: SLecture?,
            list: java.util.ArrayList<SLectureBook>?,
            param: ActionParam,
            showBooksParameter: ShowBooksParameter
        ) {
            val intent = Intent(aty, BookLastClassReviewActivity::class.java)
            IntentUtils.putToIntent(intent, lecture)
            intent.putExtra("list", list)
            IntentUtils.putToIntent(intent, param)
            IntentUtils.putToIntent(intent, showBooksParameter)
            aty.startActivity(intent)
        }
    }

    /**
     * Runs after onCreate has set lecture and lectureBooks, which bindDescription and
     * bindRecyclerView both read.
     */
    private fun populate() {
        bindCover()
        bindCourseStyle()  //绑定课程的style
        // Falls back to courseTitle when title is null or empty.
        findViewById<TextView>(R.id.lecture_title).text =
            if (lecture.title.isNullOrEmpty()) lecture.courseTitle else lecture.title
        bindNames()  //老师和我对应的人的名字绑定
        bindDescription(lecture.description) //备注
        bindRecyclerView()
    }

    private fun bindCourseStyle() {
        val tvCourseStyle: RTextView = findViewById(R.id.course_style)
        // A base radius of 8 is scaled to pixels for the current display.
        val radius = AppConfig.display.scaler.baseScale().toPx(8)
        tvCourseStyle.helper.setCornerRadius(radius.toFloat())
        // Online lectures get the yellow badge, all others the theme colour.
        tvCourseStyle.helper.setBackgroundColorNormal(
            if (lecture.isOnline()) ResourceUtils.getColor(R.color.ls_color_yellow_new)
            else ResourceUtils.getColor(R.color.ls_color_theme_80)
        )
        tvCourseStyle.setText(IntentUtils.lectureTypeName(lecture.lectureType))
    }

    private fun bindDescription(description: String?) {
       // The elvis branch runs only for a null description, because the let block never yields
       // null; an empty string is hidden by the inner check instead.
       description?.let {
           if (it.isNullOrEmpty()) {
               findViewById<ExpandTextView>(R.id.tvDesc).visibility = View.GONE
           }
           else {
               val mDesc = SpannableStringBuilder(ResourceUtils.getString(R.string.description_kjjj_sub) + it)
               val descriptionTextView =
                       findViewById<ExpandTextView>(R.id.tvDesc)
               // With books present the text folds to 2 lines, leaving room for the list. With
               // lectureBooks null or empty it gets Int.MAX_VALUE lines, so the whole text shows.
               descriptionTextView.maxLines = lectureBooks?.let {
                   if (it.isEmpty()) {
                       Int.MAX_VALUE
                   } else {
                       2
                   }
               } ?: Int.MAX_VALUE
               descriptionTextView.setExpandEnable(true)
               descriptionTextView.setHasAnimation(true)
               descriptionTextView.setCloseInNewLine(true)
               val mSuffixColor = ResourceUtils.getColor(R.color.ls_color_theme)
               descriptionTextView.setOpenSuffixColor(mSuffixColor)
               descriptionTextView.setCloseSuffixColor(mSuffixColor)
               // Posting defers this until after layout, when measuredWidth holds the real width;
               // the width is passed before the text is set.
               descriptionTextView.post(Runnable {
                   descriptionTextView.initWidth(descriptionTextView.measuredWidth)
                   descriptionTextView.setOriginalText(mDesc)
               })
           }
       }?:let {
           findViewById<ExpandTextView>(R.id.tvDesc).visibility = View.GONE
       }
    }

    private fun bindCover() {
        // Series courses use the book error placeholder and show a background frame behind the
        // cover; other courses hide the frame and use the default placeholder.
        if (lecture.getOpenType() == eCourseOpenType.seriesCourses) {
            AppConfig.imageLoader.display(
                    lecture.snapshotUrl,
                    findViewById<RImageView>(R.id.course_cover),
                    R.drawable.img_opw_book_error
            )
            findViewById<RoundImageView>(R.id.course_cover_bg).visibility = View.VISIBLE
            ResourceUtils.setImage(
                    findViewById<RoundImageView>(R.id.course_cover_bg),
                    R.drawable.ls_course_opw_course_bg_cover_phone
            )
        } else {
            findViewById<RoundImageView>(R.id.course_cover_bg).visibility = View.GONE
            AppConfig.imageLoader.display(
                    lecture.snapshotUrl,
                    findViewById<RImageView>(R.id.course_cover),
                    R.drawable.ls_course_default_bg
            )
        }
    }

    private fun bindRecyclerView() {
        // Both parameter objects are read from the Intent here rather than in onCreate.
        this.parameter = ShowBooksParameter.getFromIntent(this)
        actionParam =  IntentUtils.resultFromIntent(intent, ActionParam::class.java)

        val builder = BaseBookBinder.Builder(this, parameter, lecture, true)
            .withTag(actionParam.tag)
            .setCheckable(true)
            .into(findViewById(R.id.rv))

            // An empty description selects the big cell layout and a non-empty one the small
            // layout; the trailing lambda does nothing.
            builder.setActionParam(actionParam)
            .setData(lectureBooks,if(lecture.description.isNullOrEmpty()) R.layout.cell_lecture_book_last_class_big else R.layout.cell_lecture_book_last_class_small) {

            }
    }


    //老师和我对应的人的名字绑定
    private fun bindNames() {
        // Only the first reservation student is shown. If getDisplayName returns null, tv_stu_name
        // keeps its layout text, and the same holds for the teacher.
        val userName = NameUtils.getDisplayName(
            lecture.getReservationStudents()?.firstOrNull()
        )
        userName?.let {
            findViewById<TextView>(R.id.tv_stu_name).text =
                ResourceUtils.getString(R.string.description_stu_sub) + it
        }
        NameUtils.getDisplayName(lecture.teacher)?.let {
            findViewById<TextView>(R.id.tv_teacher_name).text =
                    ResourceUtils.getString(R.string.description_host_speaker) +
                            it
        }
    }


    /**
     * The header and content layout must be set before populate, whose findViewById calls need the
     * inflated views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHeader(CourseTitleBar(R.string.title_previous_review))// 标题栏
        setContentLayout(R.layout.activity_last_class_review) // 内容布局

        lecture = IntentUtils.resultFromIntent(intent, SLecture::class.java)
        // Unchecked cast; a missing extra yields null rather than an exception.
        lectureBooks = intent.getSerializableExtra("list") as List<SLectureBook>?
        populate()
    }

    /**
     * Holds a fixed book list; style is passed to the ResponseChecker that checks cells.
     */
    class BookListBinder(
        private var books: List<SLectureBook>?,
        private var builder: BaseBookBinder.Builder,
        private var callBack: () -> Unit,
        private val style: Int
    ) :
        BaseBookBinder(builder) {

        init {
            setupBuilder(builder)
        }

        override fun configureBuilder(builder: BaseBookBinder.Builder) {


        }

        override fun setupBuilder(builder: BaseBookBinder.Builder) {
            super.setupBuilder(builder)
        }

        /**
         * Builds a RecyclerViewBinder with fixed arguments, binds this binder to it with the
         * ResponseChecker, and starts it.
         */
        override fun setupRecyclerView(recyclerView: RecyclerView, adapter: AdapterCallback<*,*>?) {
            binder = RecyclerViewBinder(context, recyclerView, null, 1, 1)
            binder.bind(this,
                ResponseChecker(this, style),
                -1
            )

            binder.start()
        }

        /**
         * page and pageSize are ignored: the whole held list is returned at once, and
         * setHasMore(false) stops further page requests.
         */
        override fun loadBooks(page: Int, pageSize: Int, receiver: DataCallback<SLectureBook>) {

            receiver.onResult(books, null)
            pager.setHasMore(false)
        }

        override fun loadBookList(books: List<SLectureBook>?, receiver: DataCallback<SLectureBook>) {
            // With no actionParam, or with useCache set, the books are copied into a new list
            // (empty when books is null) and the cache is prepared first. Otherwise the caller's
            // list, possibly null, is passed on as is.
            if (null == actionParam || actionParam!!.useCache) {
                val useCache = ArrayList<SLectureBook>()
                if (null != books)
                    useCache.addAll(books)

                AppConfig.prepareCache()

                receiver.onResult(useCache, null)
            } else {
                receiver.onResult(books, null)
            }

            // Reports content for a non-empty list, and the empty state for a null or empty one.
            emptyHelper?.run {
                if (books != null && books.isNotEmpty())
                    show(
                        listView,
                        true
                    )
                else
                    show(
                        listView,
                        false
                    )
            }

            // The flag is cleared before refresh so a pending refresh runs only once.
            if (needsRefresh) {
                needsRefresh = false
                refresh()
            }
        }
    }
}
