/*
 * Shows a list of subjects. Each item's name is written into the tv_subject view of the layout id
 * passed in, so that layout must contain that view.
 */
package com.quanevan.tyty.inst.ui.user.cell;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanevan.tyty.inst.R;

import subject.SubjectItem;

public class SubjectAddAdapter extends BaseQuickAdapter<SubjectItem, BaseViewHolder> {
    public SubjectAddAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, SubjectItem item) {
        helper.setText(R.id.tv_subject, item.getName());
    }
}
