/*
 * Row holder for cell_list_unit_gate_word exposing text views for a word, its phonetic text and
 * its Chinese text. They are found in field initializers, which run after the super constructor.
 */
package com.quanevan.tyty.inst.ui.word.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.tyty.common.ui.base.ViewHolderBase;
import com.quanevan.tyty.inst.R;

public class UnitGateWordViewHolder extends ViewHolderBase {
    public TextView wordTv = findChild(R.id.tv_word);
    public TextView phoneticTv = findChild(R.id.tv_phonetic);
    public TextView chineseTv = findChild(R.id.tv_chinese);

    public UnitGateWordViewHolder(ViewGroup viewGroup, int resId) {
        super(R.layout.cell_list_unit_gate_word, viewGroup, resId);
    }
}
