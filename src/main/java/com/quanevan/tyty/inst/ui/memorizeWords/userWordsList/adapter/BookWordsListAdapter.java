/*
 * Binds each Word into a row of the word-list layout, showing the word, its one-line Chinese text
 * and its phonetic on a rounded white background. The play icon shows only when the word has
 * audio. A tap on the play area is recorded by ClickTracker and then passed to the
 * WordPlayListener given through setListener. This adapter has no edit mode, and the arrow icon
 * stays hidden on every row.
 */
package com.quanevan.tyty.inst.ui.memorizeWords.userWordsList.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanevan.service.media.model.Word;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.inst.R;

import java.util.List;

import com.quanevan.tyty.inst.ui.memorizeWords.userWordsList.WordPlayListener;

import tracking.ClickTracker;

import resource.ResourceUtils;

import style.ViewStyler;

public class BookWordsListAdapter extends BaseQuickAdapter<Word, BaseViewHolder> {

    /**
     * Stays null until setListener is called, so onPlayClick checks it before each use.
     */
    private WordPlayListener listener;


    public BookWordsListAdapter(@Nullable List<Word> data) {
        super(R.layout.user_word_list_item_layout, data);
    }

    public void setListener(WordPlayListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, Word item) {

        ViewStyler.setRoundBackground((ViewGroup) helper.getView(R.id.root_content), ResourceUtils.getColor(R.color.ls_color_white), AppConfig.display.scaler.baseScale().toPx(12));

        ImageView ivPlay = (ImageView) helper.getView(R.id.iv_play);
        ViewGroup flPlay = (ViewGroup) helper.getView(R.id.fl_play);
        // INVISIBLE rather than GONE keeps the icon's space in the layout, so rows with and
        // without audio keep the same width.
        ivPlay.setVisibility(TextUtils.isEmpty(item.audio) ? View.INVISIBLE : View.VISIBLE);
        // The listener is set again on every bind because row views are recycled, and the lambda
        // must capture the item currently shown.
        flPlay.setOnClickListener(v -> onPlayClick(item, ivPlay, v));

        View viewNoLine = helper.getView(R.id.view_line);
        // The view_line view shows only for words marked hasWrong, and it is reset on each bind.
        viewNoLine.setVisibility(item.hasWrong ? View.VISIBLE : View.GONE);

        TextView tvWord = (TextView) helper.getView(R.id.tv_word);//单词名称
        TextView tvChines = (TextView) helper.getView(R.id.tv_chines);//中文翻译
        tvWord.setText(item.word);
        tvChines.setText(item.oneLineChinese);

        TextView phoneticView = helper.getView(R.id.tv_phonetic);
        phoneticView.setText(TextUtils.isEmpty(item.phonetic) ? "" : item.phonetic);

        ImageView arrowsView = helper.getView(R.id.arrows_icon);
        // Set explicitly so that a recycled row never shows the arrow.
        arrowsView.setVisibility(View.INVISIBLE);


    }

    private void onPlayClick(Word item, ImageView ivPlay, View v) {
        ClickTracker.onClick(v);
        // The audio check is repeated here because fl_play stays clickable even when the icon is
        // invisible, so tapping a word with no audio does nothing.
        if (listener != null && !TextUtils.isEmpty(item.audio)) {
            listener.onWordPlay(ivPlay, item);
        }
    }
}
