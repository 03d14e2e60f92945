/*
 * Bottom sheet with two choices, each reachable through an icon or its label. Tapping the first
 * pair reports type 0 and the second pair reports type 1 to the IconTypeSelectListener, and the
 * dialog then dismisses itself. The close button only dismisses. Views are wired in onCreate after
 * the content is set.
 */
package com.quanevan.tyty.qpinst.ui.books.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.quanevan.tyty.inst.R;

import tracking.ClickTracker;
import style.ViewStyler;

public class SelectIconTypeDialog extends BottomSheetDialog implements View.OnClickListener {

    /**
     * May stay null; a choice then just dismisses the dialog without reporting anything.
     */
    private IconTypeSelectListener listener;

    @Override
    public void onClick(View v) {
        ClickTracker.onClick(v);
        int id = v.getId();
        if (id == R.id.dialog_close_btn) {
            dismiss();
        } else if (id == R.id.iv_task_assign || id == R.id.tv_task_assign) {
            if (listener != null) {
                listener.onTypeSelected(0);
            }
            dismiss();
        } else if (id == R.id.iv_task_assign_to_model || id == R.id.tv_task_assign_to_model) {
            if (listener != null) {
                listener.onTypeSelected(1);
            }
            dismiss();
        }
    }

    private void initView() {
        findViewById(R.id.dialog_close_btn).setOnClickListener(this);
        findViewById(R.id.iv_task_assign).setOnClickListener(this);
        findViewById(R.id.tv_task_assign).setOnClickListener(this);
        findViewById(R.id.iv_task_assign_to_model).setOnClickListener(this);
        findViewById(R.id.tv_task_assign_to_model).setOnClickListener(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The content must be set before initView looks up the five clickable views.
        setContentView(R.layout.frag_select_icon_type_dialog);
        ViewStyler.apply(this);
        initView();
    }

    public SelectIconTypeDialog(@NonNull Context context) {
        super(context);
    }

    public void setListener(IconTypeSelectListener listener) {
        this.listener = listener;
    }

    public interface IconTypeSelectListener {
        void onTypeSelected(int type);
    }

}
