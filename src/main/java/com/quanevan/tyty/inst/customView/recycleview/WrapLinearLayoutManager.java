package com.quanevan.tyty.inst.customView.recycleview;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/** The linear layout of the lists that change under a running layout (the check grid's rows): no predictive animations. */
public class WrapLinearLayoutManager extends LinearLayoutManager {
    public WrapLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }
}
