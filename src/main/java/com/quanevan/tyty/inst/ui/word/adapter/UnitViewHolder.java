/*
 * Row holder for cell_list_unit exposing one unit text view, found by findChild once the super
 * constructor has run.
 */
package com.quanevan.tyty.inst.ui.word.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.tyty.common.ui.base.ViewHolderBase;
import com.quanevan.tyty.inst.R;

public class UnitViewHolder extends ViewHolderBase {
    public TextView unitTv = findChild(R.id.tv_unit);

    public UnitViewHolder(ViewGroup viewGroup, int resId) {
        super(R.layout.cell_list_unit, viewGroup, resId);
    }
}
