/*
 * Binds each Word as a quiz option card and colours it by comparing its adapter position with the
 * stored answer and checked positions. It also shortens the Chinese meaning to one sense and moves
 * any part-of-speech prefix into its own label. The English word shows only while revealed is set.
 * The three state fields are set through the setters or selectPosition. selectPosition records the
 * pick and rebinds every row, so the answer position must already be set when it is called.
 */
package com.quanevan.tyty.inst.ui.memorizeWords

import android.util.TypedValue
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quanevan.common.UI.activity.BaseActivity
import com.quanevan.service.media.model.Word
import com.quanevan.tyty.common.app.AppConfig
import com.quanevan.tyty.inst.R
import com.quanevan.tyty.inst.ui.memorizeWords.views.ReplyAnsweringCorrectlyView
import com.zhy.autolayout.AutoCardView
import reply.ReplyUtil
import resource.ResourceUtils
import style.ViewStyler

class WordsOptionAdapter(private val largeText: Boolean, private val activity: BaseActivity, private val mReplyUtil: ReplyUtil): BaseQuickAdapter<Word, BaseViewHolder>(R.layout.item_words_option) {
    /**
     * -1 means unset. Every bind compares these positions against helper.adapterPosition, so they
     * must follow the current list order.
     */
    private var answerPosition: Int = -1
    private var checkedPosition: Int = -1
    /**
     * When true, every row shows its English word and limits the meaning to one line.
     */
    private var revealed = false
    override fun convert(helper: BaseViewHolder, item: Word) {
        val layoutParent = helper.itemView.findViewById<AutoCardView>(R.id.layout_parent)
        // The size is scaled through the app's base scale. The content card gets 22 units against
        // the parent card's 24.
        layoutParent.radius = AppConfig.display.scaler.baseScale().toPx(24) * 1f
        val layoutContent = helper.itemView.findViewById<AutoCardView>(R.id.layout_content)
        layoutContent.radius = AppConfig.display.scaler.baseScale().toPx(22) * 1f
        // Holders are recycled, so the animation is hidden on every bind. Only a picked row that
        // is the answer plays it again.
        helper.itemView.findViewById<ReplyAnsweringCorrectlyView>(R.id.anim).visibility = INVISIBLE
        // This is the row the user picked. It turns green and plays the animation if it matches
        // answerPosition, and turns red otherwise.
        if (checkedPosition > -1 && helper.adapterPosition == checkedPosition) {
            if (helper.adapterPosition == answerPosition) {//正确
                helper.itemView.findViewById<TextView>(R.id.tv_meaning).maxLines = 2
                helper.itemView.findViewById<AutoCardView>(R.id.layout_parent).setCardBackgroundColor(ResourceUtils.getColor(R.color.ls_color_passed_txt))
                helper.itemView.findViewById<ReplyAnsweringCorrectlyView>(R.id.anim).play(mReplyUtil)
                helper.itemView.findViewById<AutoCardView>(R.id.layout_content).setCardBackgroundColor(ResourceUtils.getColor(R.color.ls_color_word_bg_light_green))


            } else {//错误
                helper.itemView.findViewById<AutoCardView>(R.id.layout_parent).setCardBackgroundColor(ResourceUtils.getColor(R.color.ls_color_word_bg_red))
                helper.itemView.findViewById<AutoCardView>(R.id.layout_content).setCardBackgroundColor(ResourceUtils.getColor(R.color.ls_color_word_bg_light_red))

            }
        } else {
            // After a wrong pick, the real answer row also turns green so the right choice is
            // visible. Every other row stays white.
            if (checkedPosition > -1 && answerPosition != checkedPosition) {
                if (helper.adapterPosition == answerPosition) {
                    helper.itemView.findViewById<AutoCardView>(R.id.layout_parent).setCardBackgroundColor(ResourceUtils.getColor(R.color.ls_color_passed_txt))
                    helper.itemView.findViewById<AutoCardView>(R.id.layout_content).setCardBackgroundColor(ResourceUtils.getColor(R.color.ls_color_word_bg_light_green))
                } else {
                    helper.itemView.findViewById<AutoCardView>(R.id.layout_parent).setCardBackgroundColor(
                        ResourceUtils.getColor(R.color.ls_color_white))
                    helper.itemView.findViewById<AutoCardView>(R.id.layout_content).setCardBackgroundColor(
                        ResourceUtils.getColor(R.color.ls_color_white))
                }
            } else {
                // Either nothing is picked yet or the pick was right, so every row not picked is
                // plain white.
                helper.itemView.findViewById<AutoCardView>(R.id.layout_parent).setCardBackgroundColor(
                    ResourceUtils.getColor(R.color.ls_color_white))
                helper.itemView.findViewById<AutoCardView>(R.id.layout_content).setCardBackgroundColor(
                    ResourceUtils.getColor(R.color.ls_color_white))
            }

        }


        // This runs after the colour branch, so the revealed flag decides the final maxLines for
        // every row.
        if (revealed) {
            helper.itemView.findViewById<TextView>(R.id.tv_meaning).maxLines = 1
        } else {
            helper.itemView.findViewById<TextView>(R.id.tv_meaning).maxLines = 2
        }

        // Keep only the first meaning and drop a leading bracketed part of speech
        val meaning = if (item.chinese.contains("\n")) {
            // Multi-line text keeps only its first line from chinese; otherwise oneLineChinese is
            // used as is.
            item.chinese.split("\n")[0]
        } else item.oneLineChinese
        val newMeaning = if (meaning.contains("；")) {
            // This keeps the text before the first full-width semicolon, cut from oneLineChinese,
            // e.g. "n. A；B" becomes "n. A".
            item.oneLineChinese.split("；")[0]
        } else meaning
        val newMeaning1 = if (newMeaning.contains(";")) {
            item.oneLineChinese.split(";")[0]
        } else newMeaning

        // A leading full-width bracket is dropped only when it holds ".）". For example, "（n.）A"
        // becomes "A", while "（A）B" stays whole.
        val newMeaning2 = if (newMeaning1.startsWith("（")) {
            if (newMeaning1.contains(".）")) {
                val i = newMeaning1.indexOf("）")
                newMeaning1.substring(i + 1).trim()
            } else newMeaning1
        } else newMeaning1
        // This is the same rule for ASCII brackets: "(v.)run" becomes "run".
        val newMeaning3 = if (newMeaning2.startsWith("(")) {
            if (newMeaning2.contains(".)")) {
                val i = newMeaning2.indexOf(")")
                newMeaning2.substring(i + 1).trim()
            } else newMeaning2
        } else newMeaning2
        // The text is split at every dot, and the part before the first dot becomes the label.
        // Tracing "v. run": split gives ["v", " run"], the label is "v.", and the meaning is
        // substring(2).trim(), which is "run".
        val split = newMeaning3.split(".")
        if (split.size > 1) {
            helper.itemView.findViewById<TextView>(R.id.tv_pron).visibility = VISIBLE
            helper.itemView.findViewById<TextView>(R.id.tv_pron).text = split[0] + "."
            if (split[0].length + 1 < newMeaning3.length)
                helper.itemView.findViewById<TextView>(R.id.tv_meaning).text = newMeaning3.substring(split[0].length + 1).trim()
            else if (split[0].length < newMeaning3.length) {
                helper.itemView.findViewById<TextView>(R.id.tv_meaning).text = newMeaning3.substring(split[0].length).trim()
            } else helper.itemView.findViewById<TextView>(R.id.tv_meaning).text = split[1].trim()
        } else {
            // With no dot there is no label. GONE lets the meaning take its space.
            helper.itemView.findViewById<TextView>(R.id.tv_pron).visibility = GONE
            helper.itemView.findViewById<TextView>(R.id.tv_meaning).text = split[0].trim()
        }

        helper.itemView.findViewById<TextView>(R.id.tv_word).text = item.word
        // The word stays hidden until a wrong pick or setRevealed(true) reveals it.
        if (revealed) {
            helper.itemView.findViewById<TextView>(R.id.tv_word).visibility = VISIBLE
        } else helper.itemView.findViewById<TextView>(R.id.tv_word).visibility = GONE

        // largeText switches the word and meaning to font_text_t4 and the label to t6; otherwise
        // they use t2 and t4. Sizes are in pixels from the activity's resources.
        if (largeText) {
            helper.itemView.findViewById<TextView>(R.id.tv_word).setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewStyler.getDimensionPixelSize(activity, R.dimen.font_text_t4).toFloat())
            helper.itemView.findViewById<TextView>(R.id.tv_meaning).setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewStyler.getDimensionPixelSize(activity, R.dimen.font_text_t4).toFloat())
            helper.itemView.findViewById<TextView>(R.id.tv_pron).setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewStyler.getDimensionPixelSize(activity, R.dimen.font_text_t6).toFloat())
        } else {
            helper.itemView.findViewById<TextView>(R.id.tv_word).setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewStyler.getDimensionPixelSize(activity, R.dimen.font_text_t2).toFloat())
            helper.itemView.findViewById<TextView>(R.id.tv_meaning).setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewStyler.getDimensionPixelSize(activity, R.dimen.font_text_t2).toFloat())
            helper.itemView.findViewById<TextView>(R.id.tv_pron).setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewStyler.getDimensionPixelSize(activity, R.dimen.font_text_t4).toFloat())
        }
    }

    /**
     * revealed is true only when the pick differs from the answer. For example, with answer 2 and
     * pick 0, row 0 turns red, row 2 turns green, and every row shows its word. A right pick keeps
     * the words hidden. notifyDataSetChanged rebinds all rows, not just the picked one.
     */
    fun selectPosition(position: Int) {
        revealed = answerPosition != position
        checkedPosition = position
        notifyDataSetChanged()
    }

    /**
     * Callers can use this to learn which row holds the answer, e.g. to check a pick.
     */
    fun getAnswerPosition() = answerPosition

    /**
     * These setters do not notify the adapter. Changes show only after the next rebind, e.g.
     * through selectPosition or a data refresh.
     */
    fun setCheckedPosition(position: Int) {
        checkedPosition = position
    }

    fun setAnswerPosition(position: Int) {
        answerPosition = position
    }

    fun setRevealed(revealed: Boolean) {
        this.revealed = revealed
    }
}
