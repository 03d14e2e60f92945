/*
 * Binds book items into quarter-screen grid cells with a cover, title, optional detail button and
 * a delete button whose visibility follows an edit-mode flag. The flag starts false and convert
 * reads it on each bind. setEditMode only stores it, so a cell shows the new value the next time
 * it is bound. The detail button logs the click and opens the item's book details in a dialog.
 */
package com.quanevan.tyty.inst.ui.attainment.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.customView.RoundImageView;
import com.quanevan.tyty.inst.R;

import java.util.List;

import bookdetail.BookDetailDialog;
import bookmodel.BookItem;
import screen.ScreenUtil;
import tracking.ClickTracker;

public class BookContentAdapter extends BaseQuickAdapter<BookItem, BaseViewHolder> {


    private boolean editMode;

    public BookContentAdapter(@Nullable List<BookItem> data) {
        super(R.layout.item_book_content, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BookItem item) {
        TextView tvDetail = helper.getView(R.id.tv_book_detail);
        if (item.hasBookDetails) {
            tvDetail.setVisibility(View.VISIBLE);
            tvDetail.setOnClickListener(v -> onDetailClick(item, v));
        } else {
            tvDetail.setVisibility(View.GONE);
        }
        RelativeLayout layoutContent = helper.getView(R.id.rl_book_content);
        // Same sizing as the collect grid: a quarter of the screen width less a scaled 60 units,
        // with the height a scaled 10 units taller than the width.
        int iw = ScreenUtil.getScreenWidth((BaseActivity) mContext) / 4 - AppConfig.display.scaler.widthScale().toPx(60);
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(iw, iw + AppConfig.display.scaler.heightScale().toPx(10));
        layoutContent.setLayoutParams(layoutParams);
        helper.setText(R.id.tv_book_desc, item.title);
        RoundImageView roundImageView = helper.getView(R.id.iv_item_book);
        AppConfig.imageLoader.display(item.snapshotUrl, roundImageView, R.drawable.ls_book_default);
        // The holder's setVisible switches between visible and invisible, so the hidden button
        // still keeps its space in the cell.
        helper.setVisible(R.id.delete_btn, editMode);
    }

    private void onDetailClick(BookItem item, View v) {
        ClickTracker.onClick(v);
        BookDetailDialog detailDialog = new BookDetailDialog(((BaseActivity)mContext), item.bookDetails);
        detailDialog.show();
    }

    public boolean getEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }
}
