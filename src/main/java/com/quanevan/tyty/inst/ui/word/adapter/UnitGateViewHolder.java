/*
 * Row holder for cell_list_unit_gate with a unit label, an expand icon, a nested RecyclerView for
 * gates and an all-unit container. expandImv is looked up on itemView directly and the others
 * through findChild, all after the super constructor returns.
 */
package com.quanevan.tyty.inst.ui.word.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.tyty.common.ui.base.ViewHolderBase;
import com.quanevan.tyty.inst.R;
import com.zhy.autolayout.AutoLinearLayout;

public class UnitGateViewHolder extends ViewHolderBase {
    public TextView unitTv = findChild(R.id.tv_unit);
    public ImageView expandImv = itemView.findViewById(R.id.iv_expand);
    public RecyclerView gateListRv = findChild(R.id.rv_gate_list);
    public AutoLinearLayout allUnitLayout = findChild(R.id.all_unit);

    public UnitGateViewHolder(ViewGroup viewGroup, int resId) {
        super(R.layout.cell_list_unit_gate, viewGroup, resId);
    }
}
