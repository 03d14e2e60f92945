/*
 * Binds collected media items into grid cells of a fixed quarter-screen size, each showing a
 * cover, a title, an optional detail button and a delete button. The delete button's visibility
 * follows the page state held by the adapter. setPageState swaps that state and rebinds every row,
 * so cells already on screen pick up the change. Tapping the detail button records the click and
 * opens a dialog with the item's book details over the hosting activity.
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
import com.quanevan.service.media.model.SMedia;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.customView.RoundImageView;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.attainment.CollectContentSubView;

import java.util.List;

import bookdetail.BookDetailDialog;
import screen.ScreenUtil;
import tracking.ClickTracker;

public class BookCollectAdapter extends BaseQuickAdapter<SMedia, BaseViewHolder> {

    /**
     * Read on every bind: only the delete value shows the delete button, and any other value,
     * including null, hides it.
     */
    private CollectContentSubView.PageState pageState;

    public BookCollectAdapter(@Nullable List<SMedia> data, CollectContentSubView.PageState pageState) {
        super(R.layout.item_book_collect, data);
        this.pageState = pageState;
    }

    @Override
    protected void convert(BaseViewHolder helper, SMedia item) {
        TextView tvDetail = helper.getView(R.id.tv_book_detail);
        if (item.hasBookDetails) {
            tvDetail.setVisibility(View.VISIBLE);
            tvDetail.setOnClickListener(v -> onDetailClick(item, v));
        } else {
            tvDetail.setVisibility(View.GONE);
        }
        RelativeLayout layoutContent = helper.getView(R.id.rl_book_content);
        // Cell width is a quarter of the screen width minus a scaled 60 units, and height is a
        // scaled 10 units more than that. If toPx(60) gives 90 on a 1920-pixel screen, the width
        // is 480 − 90 = 390. The cast requires mContext to be a BaseActivity.
        int iw = ScreenUtil.getScreenWidth((BaseActivity) mContext) / 4 - AppConfig.display.scaler.widthScale().toPx(60);
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(iw, iw + AppConfig.display.scaler.heightScale().toPx(10));
        layoutContent.setLayoutParams(layoutParams);
        helper.setText(R.id.tv_book_desc, item.title);
        RoundImageView roundImageView = helper.getView(R.id.iv_item_book);
        AppConfig.imageLoader.display(item.snapshotUrl, roundImageView, R.drawable.ls_book_default);
        if (pageState == CollectContentSubView.PageState.delete) {
            helper.getView(R.id.delete_btn).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.delete_btn).setVisibility(View.GONE);
        }
    }

    public void setPageState(CollectContentSubView.PageState pageState){
        this.pageState = pageState;
        // Rebinding all rows is what makes the new state reach cells that are already displayed.
        notifyDataSetChanged();
    }

    private void onDetailClick(SMedia item, View v) {
        ClickTracker.onClick(v);
        BookDetailDialog detailDialog = new BookDetailDialog(((BaseActivity)mContext), item.bookDetails);
        detailDialog.show();
    }
}
