/*
 * Binds a Word to a cell_changeword row and highlights only the row whose index equals
 * selectedPosition.
 */
package com.quanevan.tyty.inst.ui.word.adapter;

import adapter.AdapterCallback;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.service.media.model.Word;
import com.quanevan.tyty.common.ui.base.ViewHolderBase;
import com.quanevan.tyty.inst.R;

import resource.ResourceUtils;

public class WordListRvItem implements AdapterCallback<Word, WordListRvItem.WordListViewHolder> {

    /**
     * Index of the highlighted row. It is 0 until changed, so the first row starts highlighted.
     */
    private int selectedPosition = 0;

    @Override
    public void onBindViewHolder(WordListViewHolder holder, int i, Word word) {

        // word is dereferenced without a null check, so the list must not hold null entries.
        boolean isSelectedPosition = (i == selectedPosition);

        holder.wordChildTv.setText(word.word);
        holder.wordChildTv.setTextColor(ResourceUtils.getColor(isSelectedPosition ? R.color.ls_color_theme : R.color.ls_color_light));
        // The highlight is cleared first, so a recycled row that was selected loses its background
        // and line before the check below.
        holder.wordChildTv.setBackground(null);
        holder.blueLineView.setVisibility(View.GONE);

        if (isSelectedPosition) {
            holder.wordChildTv.setBackgroundResource(R.color.ls_color_course_bg_gray);
            holder.blueLineView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public WordListViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new WordListViewHolder(viewGroup, i);
    }


    public class WordListViewHolder extends ViewHolderBase {
        public TextView wordChildTv = findChild(R.id.word_child_tv);
        public View blueLineView = findChild(R.id.v_word_child_blue_line);

        public WordListViewHolder(ViewGroup viewGroup, int resId) {
            super(R.layout.cell_changeword, viewGroup, resId);
        }
    }

    /**
     * Only stores the index. Rows change their look only when rebound, which this method does not
     * trigger.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

}
