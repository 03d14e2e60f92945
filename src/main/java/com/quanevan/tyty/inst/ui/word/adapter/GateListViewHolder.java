/*
 * Row holder for cell_list_gate. gateTv is found by findChild in a field initializer, which Java
 * runs after the super constructor returns.
 */
package com.quanevan.tyty.inst.ui.word.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.tyty.common.ui.base.ViewHolderBase;
import com.quanevan.tyty.inst.R;

public class GateListViewHolder extends ViewHolderBase {
    public TextView gateTv = findChild(R.id.tv_gate);

    public GateListViewHolder(ViewGroup viewGroup, int resId) {
        super(R.layout.cell_list_gate, viewGroup, resId);
    }
}
