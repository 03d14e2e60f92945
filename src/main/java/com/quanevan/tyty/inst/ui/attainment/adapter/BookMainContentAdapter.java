/*
 * Binds book items for the main content list: each row shows the title, a cover image and a detail
 * button that appears only when the item has book details. Unlike the grid adapters, it leaves the
 * cell size to the layout. Tapping the detail button logs the click and opens the book details in
 * a dialog over the hosting activity, which the cast requires to be a BaseActivity.
 */
package com.quanevan.tyty.inst.ui.attainment.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.customView.RoundImageView;
import com.quanevan.tyty.inst.R;

import java.util.List;

import bookdetail.BookDetailDialog;
import bookmodel.BookItem;
import tracking.ClickTracker;

public class BookMainContentAdapter extends BaseQuickAdapter<BookItem, BaseViewHolder> {


    public BookMainContentAdapter(@Nullable List<BookItem> data) {
        super(R.layout.item_book_main_content, data);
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
        helper.setText(R.id.tv_book_desc, item.title);
        RoundImageView roundImageView = helper.getView(R.id.iv_item_book);
        // An empty or null snapshot URL sets the default drawable directly instead of passing it
        // to the image loader.
        if (TextUtils.isEmpty(item.snapshotUrl)) {
            roundImageView.setImageResource(R.drawable.ls_book_default);
        } else {
            AppConfig.imageLoader.display(item.snapshotUrl, roundImageView, R.drawable.ls_book_default);
        }
    }

    private void onDetailClick(BookItem item, View v) {
        ClickTracker.onClick(v);
        BookDetailDialog detailDialog = new BookDetailDialog(((BaseActivity)mContext), item.bookDetails);
        detailDialog.show();
    }
}
