/*
 * Shows one list that mixes word rows (type 0) with time-heading rows (type 1), and convert
 * branches on the view type to bind each one. The editMode flag switches word rows between
 * play-and-arrow mode and checkbox mode. setEditMode rebinds every row so the switch shows at
 * once. The wordListType string decides whether the round tag and the heading's review parts
 * appear. getCheckedWords and getCheckedCount read the item data, not the views, and count only
 * type 0 rows.
 */
package com.quanevan.tyty.inst.ui.memorizeWords.userWordsList.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanevan.service.media.model.Word;
import com.quanevan.service.social.model.eReciteWordLexiconGraspJoinType;
import com.quanevan.service.social.model.eWordListType;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.inst.R;

import java.util.ArrayList;
import java.util.List;

import com.quanevan.tyty.inst.ui.memorizeWords.userWordsList.WordPlayListener;

import tracking.ClickTracker;

import resource.ResourceUtils;

import utils.DateUtils2;
import style.ViewStyler;

public class UserWordsListAdapter extends BaseMultiItemQuickAdapter<Word, BaseViewHolder> {

    /**
     * Starts false. Change it only through setEditMode, which rebinds the rows; setting the field
     * directly would leave visible rows out of date.
     */
    private boolean editMode;

    /**
     * Passed to eWordListType.isReviewingWords both for the heading's review section and for each
     * word row's round tag.
     */
    private String wordListType;
    private WordPlayListener listener;

    public UserWordsListAdapter(List<Word> data,String wordListType) {
        super(data);
        this.wordListType = wordListType;
        // 0：单词条目，1：时间标题条目
        addItemType(0, R.layout.user_word_list_item_layout);
        addItemType(1, R.layout.user_word_list_time_item_layout);
    }

    public void setListener(WordPlayListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, Word item) {

        // Heading rows show only the time title and, in review lists, the review section. They
        // never read word fields such as audio or check.
        if (helper.getItemViewType() == 1) {
            TextView viewTime = helper.getView(R.id.time);
            viewTime.setText(item.adapterTitleTime);

            ViewGroup llyuqi = helper.getView(R.id.ll_yuqi);
            TextView tvyuqi = helper.getView(R.id.tv_yuqi);
            tvyuqi.setText(ResourceUtils.getString(R.string.pull_down_title_yyq));

            View topTime = helper.getView(R.id.top_view);

            // The heading decides visibility from its own studyDate, so every heading is checked
            // separately.
            setReviewVisibility(llyuqi, topTime, item);

        } else {
            ViewGroup rootContent = (ViewGroup) helper.getView(R.id.root_content);
            ViewStyler.setRoundBackground(rootContent, ResourceUtils.getColor(R.color.ls_color_white), AppConfig.display.scaler.baseScale().toPx(12));

            ImageView ivPlay = (ImageView) helper.getView(R.id.iv_play);
            ViewGroup flPlay = (ViewGroup) helper.getView(R.id.fl_play);
            ivPlay.setVisibility(TextUtils.isEmpty(item.audio) ? View.INVISIBLE : View.VISIBLE);
            flPlay.setOnClickListener(v -> onPlayClick(item, ivPlay, v));

            ViewGroup flCheck = (ViewGroup) helper.getView(R.id.fl_check);
            View viewNoLine = helper.getView(R.id.view_line);
            viewNoLine.setVisibility(item.hasWrong ? View.VISIBLE : View.GONE);

            TextView tvWord = (TextView) helper.getView(R.id.tv_word);//单词名称
            TextView tvChines = (TextView) helper.getView(R.id.tv_chines);//中文翻译
            ImageView arrowsView = helper.getView(R.id.arrows_icon);

            View xue_tag = helper.getView(R.id.tv_xue_tag);
            ViewStyler.setRoundStrokeBackground(xue_tag, ResourceUtils.getColor(R.color.ls_color_white), AppConfig.display.scaler.baseScale().toPx(6), AppConfig.display.scaler.baseScale().toPx(1), ResourceUtils.getColor(R.color.ls_color_theme));


            TextView tvPollingTag = helper.getView(R.id.tv_polling_tag);
            // Rounds 1 to 3 each get their own label. Round 0 and any other value (for example 4
            // or -1) clear the text, so a recycled row never keeps an old label.
            if (item.getStudyRound() == 0)
                tvPollingTag.setText("");
            else if (item.getStudyRound() == 1)
                tvPollingTag.setText(ResourceUtils.getString(R.string.description_round_one));
            else if (item.getStudyRound() == 2)
                tvPollingTag.setText(ResourceUtils.getString(R.string.description_round_two));
            else if (item.getStudyRound() == 3)
                tvPollingTag.setText(ResourceUtils.getString(R.string.description_round_three));
            else
                tvPollingTag.setText("");

            tvWord.setText(item.word);
            tvChines.setText(item.oneLineChinese);

            CheckBox checkBox = (CheckBox) helper.getView(R.id.hn_checkbox);
            // The box only mirrors item.check. Nothing here toggles check when it is tapped.
            checkBox.setChecked(item.check);
            TextView phoneticView = helper.getView(R.id.tv_phonetic);
            phoneticView.setText(TextUtils.isEmpty(item.phonetic) ? "" : item.phonetic);


            // Must run on every bind, because recycled views keep whatever visibility an earlier
            // bind gave them.
            updateItemVisibility(flPlay, flCheck, arrowsView, tvPollingTag);

            // The tag shows only when the join type equals the grasp constant's string. A null
            // join type fails TextUtils.equals and hides the tag.
            if (TextUtils.equals(item.reciteWordLexiconGraspJoinType, eReciteWordLexiconGraspJoinType.grasp.toString())) {
                xue_tag.setVisibility(View.VISIBLE);
            } else {
                xue_tag.setVisibility(View.GONE);
            }

        }


    }


    private void onPlayClick(Word item, ImageView ivPlay, View v) {
        ClickTracker.onClick(v);
        if (listener != null && !TextUtils.isEmpty(item.audio)) {
            listener.onWordPlay(ivPlay, item);
        }
    }


    private void setReviewVisibility(ViewGroup tvyuqi, View topTime, Word item) {
        // Both conditions must hold: the list is a reviewing list, and studyDate parses in the
        // pattern "yyyy-MM-dd HH:mm:ss". If either fails, the review section and the top spacer
        // are both hidden.
        if (eWordListType.isReviewingWords(wordListType) && DateUtils2.isValidDate(item.studyDate, "yyyy-MM-dd HH:mm:ss")) {
            tvyuqi.setVisibility(View.VISIBLE);
            topTime.setVisibility(View.VISIBLE);
        } else {
            tvyuqi.setVisibility(View.GONE);
            topTime.setVisibility(View.GONE);
        }
    }

    private void updateItemVisibility(ViewGroup flPlay, ViewGroup flCheck, ImageView arrowsView, TextView tvPollingTag) {
        flPlay.setVisibility(editMode ? View.GONE : View.VISIBLE);
        flCheck.setVisibility(editMode ? View.VISIBLE : View.GONE);
        arrowsView.setVisibility(editMode ? View.GONE : View.VISIBLE);
        // The round tag depends only on the list type, not on editMode, so it stays visible while
        // the user is editing.
        tvPollingTag.setVisibility(eWordListType.isReviewingWords(wordListType) ? View.VISIBLE : View.GONE);
    }

    /**
     * 获取选中的集合
     */
    public List<Word> getCheckedWords() {
        List<Word> result = new ArrayList<>();
        List<Word> allData = getData();
        for (Word w : allData) {
            // The type == 0 check keeps heading rows out of the result even if their check flag is
            // set.
            if (w.check && w.type == 0) {
                result.add(w);
            }
        }
        return result;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // A full rebind is needed because every visible word row has to rerun
        // updateItemVisibility.
        notifyDataSetChanged();
    }


    /**
     * 获取选中数量
     */
    public int getCheckedCount() {
        // Builds a new filtered list on each call, so it costs one pass over all the data.
        return getCheckedWords().size();
    }

    public boolean isEditMode() {
        return editMode;
    }
}
