/*
 * Binds Word items to the item_search_words row for both the result and the history lists. Each
 * row shows the word and its Chinese text, and a tap on the row hands that Word to the
 * OnWordClickListener passed in by the screen.
 */
package com.quanevan.tyty.inst.ui.memorizeWords.search

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quanevan.service.media.model.Word
import com.quanevan.tyty.inst.R
import com.zhy.autolayout.AutoFrameLayout

import tracking.ClickTracker

class SearchWordsAdapter(private val callback: OnWordClickListener) :
    BaseQuickAdapter<Word, BaseViewHolder>(R.layout.item_search_words) {

    interface OnWordClickListener {
        fun onWordSelected(word: Word)
    }

    /**
     * Sets the click listener again on every bind, so a recycled row always reports the word it
     * currently shows.
     */
    override fun convert(helper: BaseViewHolder, word: Word) {
        helper.getView<TextView?>(R.id.tv_word)?.let {
            it.text = word.word
        }
        helper.getView<TextView?>(R.id.tv_word_translate)?.let {
            it.text = word.chinese
        }
        helper.getView<AutoFrameLayout?>(R.id.layout_parent)?.let {
            it.setOnClickListener {
                ClickTracker.onClick(it)
                callback.onWordSelected(word)
            }
        }
    }
}
