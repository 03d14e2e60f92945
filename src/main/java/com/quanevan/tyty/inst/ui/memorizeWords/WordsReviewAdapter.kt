/*
 * Shows each reviewed Word as a row with the word and a shortened meaning. An icon and a marker
 * view reflect item.answerError. A speaker button passes the word and its icon to the PlayCallback
 * given by the owner; the adapter itself plays nothing.
 */
package com.quanevan.tyty.inst.ui.memorizeWords

import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quanevan.service.media.model.Word
import com.quanevan.tyty.inst.R
import tracking.ClickTracker
import resource.ResourceUtils

class WordsReviewAdapter(private val callback: PlayCallback) : BaseQuickAdapter<Word, BaseViewHolder>(
    R.layout.item_words_review){
    override fun convert(helper: BaseViewHolder, item: Word) {
        val playIcon = helper.itemView.findViewById<ImageView>(R.id.iv_paly)
        val tvWord = helper.itemView.findViewById<TextView>(R.id.tv_word)
        val ivIcon = helper.itemView.findViewById<ImageView>(R.id.iv_icon)
        // The speaker image is reset on each bind, so a recycled row does not keep another row's
        // icon state.
        ResourceUtils.setImage(playIcon, R.drawable.ls_word_paly_speaker_3)
        // The listener is set again on every bind, so a recycled row plays the word it now shows.
        playIcon.setOnClickListener { v ->
            ClickTracker.onClick(v)
            playWord(item, playIcon)
        }
        val tvWordTranslate = helper.itemView.findViewById<TextView>(R.id.tv_word_translate)
        ResourceUtils.setImage(ivIcon,
            if (item.answerError) R.drawable.ls_word_revew_error else R.drawable.ls_word_revew_correct)
        tvWord.text = item.word
        helper.itemView.findViewById<View>(R.id.view).visibility = if (item.answerError) VISIBLE else GONE
        // This keeps the first line, then the text before the first full-width semicolon. Unlike
        // the option cards, no part-of-speech prefix is split off.
        val meaning = if (item.chinese.contains("\n")) {
            item.oneLineChinese.split("\n")[0]
        } else item.oneLineChinese
        val newMeaning = if (meaning.contains("；")) {
            item.oneLineChinese.split("；")[0]
        } else meaning
        tvWordTranslate.text = newMeaning
    }

    private fun playWord(word: Word, view: ImageView) {
        callback.onPlay(word, view)
    }

    /**
     * The callback receives the tapped icon view along with the word.
     */
    interface PlayCallback {
        fun onPlay(word: Word?, tv1: ImageView?)
    }

}
