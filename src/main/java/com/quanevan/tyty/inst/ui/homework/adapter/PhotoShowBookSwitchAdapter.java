/*
 * Lists books for the photo-recognition book switcher, mixing title rows (type 1) and book rows
 * (type 2). Each book row holds two card layouts, one styled for the selected book and one for the
 * rest, and convert shows one and hides the other according to BookItem.isSelected. Both variants
 * show voice-assessment, practice and word badges from the book's flags. Only the unselected
 * variant gets a click handler, which forwards the book and its bind-time position to the
 * OnBookClickListener set through setListener.
 */
package com.quanevan.tyty.inst.ui.homework.adapter;

import android.app.Activity;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanevan.service.media.model.eVoiceAssessType;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.model.bookview.book.BookItem;
import com.quanevan.tyty.common.model.bookview.eBVShowType;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.MusicPlayer.MarqueeTextView;
import com.zhy.autolayout.AutoCardView;

import java.util.List;

import tracking.ClickTracker;

import style.ViewStyler;

/**
 * 拍照识它选择适配器
 */
public class PhotoShowBookSwitchAdapter extends BaseMultiItemQuickAdapter<BookItem, BaseViewHolder> {


    /**
     * Optional; clicks are dropped while it is null.
     */
    private OnBookClickListener listener;

    public interface OnBookClickListener {
        void onBookClick(BookItem bookItem, int position);

    }

    public void setListener(OnBookClickListener listener) {
        this.listener = listener;
    }

    private eBVShowType showType;

    /**
     * Set to the adapter position of the selected row each time that row is bound.
     */
    private int selectedPosition;
    public void setShowType(eBVShowType showType) {
        this.showType = showType;
    }

    /**
     * Item type 1 maps to the title layout and type 2 to the details layout; convert has no branch
     * for any other type.
     */
    public PhotoShowBookSwitchAdapter(Activity activity, List<BookItem> data) {
        super(data);
        addItemType(1, R.layout.cell_photo_show_books_item_title);
        addItemType(2, R.layout.cell_photo_show_books_item_details);

    }

    @Override
    protected void convert(BaseViewHolder viewHolder, BookItem item) {

        switch (item.getItemType()) {
            case 1:
                TextView tvTitle = viewHolder.getView(R.id.tv_title);
                tvTitle.setText(item.title);
                break;
            case 2: {

                ImageView tvSelectedIcon = viewHolder.getView(R.id.tv_selected_icon);
                AutoCardView layoutSelectedBg = viewHolder.getView(R.id.layout_item_bg);
                AutoCardView layoutUnselectedBg = viewHolder.getView(R.id.layout_item_bg2);

                // The 24-unit card corner radius is converted through the app's base display
                // scale, and both card variants get the same radius.
                float radius = AppConfig.display.scaler.baseScale().toPx(24);
                layoutSelectedBg.setRadius(radius);
                layoutUnselectedBg.setRadius(radius);

                if (item.isSelected()) {
                    //选中
                    tvSelectedIcon.setVisibility(View.VISIBLE);
                    layoutSelectedBg.setVisibility(View.VISIBLE);
                    layoutUnselectedBg.setVisibility(View.GONE);

                    bindSelected(viewHolder, item, viewHolder.getAdapterPosition());


                    selectedPosition = viewHolder.getAdapterPosition();
                } else {
                    //未选中
                    tvSelectedIcon.setVisibility(View.GONE);
                    layoutSelectedBg.setVisibility(View.GONE);
                    layoutUnselectedBg.setVisibility(View.VISIBLE);
                    // The position handed to the click listener is captured at bind time, so it
                    // changes only when the row is bound again.
                    bindUnselected(viewHolder, item, viewHolder.getAdapterPosition());
                }
                break;
            }
        }
    }

    public void bindUnselected(BaseViewHolder viewHolder, BookItem item, int position) {
        TextView tvTitle2 = viewHolder.getView(R.id.tv_title2);
        tvTitle2.setText(item.getName());
        AutoCardView layoutEvaluation = viewHolder.getView(R.id.layout_evaluation2);
        AutoCardView layoutPractice = viewHolder.getView(R.id.layout_layout_practice2);
        AutoCardView layoutWord = viewHolder.getView(R.id.layout_layout_word2);
        // A book has evaluation only when its voice-assess type is ok; practice follows hasExamine
        // and word follows hasGate.
        boolean hasEvaluation = item.getBook().getVoiceAssess() == eVoiceAssessType.ok;
        layoutEvaluation.setVisibility(hasEvaluation ? View.VISIBLE : View.GONE);
        boolean hasPractice = item.getBook().hasExamine();
        layoutPractice.setVisibility(hasPractice ? View.VISIBLE : View.GONE);
        boolean hasWord = item.getBook().hasGate();
        layoutWord.setVisibility(hasWord ? View.VISIBLE : View.GONE);

        // INVISIBLE keeps the lock icon's space, so unlocked and locked rows keep the same layout.
        viewHolder.getView(R.id.view_lock).setVisibility(item.getBook().isLocked() ? View.VISIBLE : View.INVISIBLE);

        float radius = AppConfig.display.scaler.baseScale().toPx(4);
        layoutEvaluation.setRadius(radius);
        layoutPractice.setRadius(radius);
        layoutWord.setRadius(radius);

        // Only the unselected card is clickable; tapping the already selected book does nothing.
        viewHolder.getView(R.id.layout_item_bg2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                if (listener != null) {
                    listener.onBookClick(item, position);
                }

            }
        });
    }

    public void bindSelected(BaseViewHolder viewHolder, BookItem item, int position) {
        MarqueeTextView tvTitle = viewHolder.getView(R.id.tv_title);
        tvTitle.setFocused(true); // focus effect on MarqueeTextView
        TextPaint paint = tvTitle.getPaint();
        // The paint's size is synced with the view's current size before the new text is set. The
        // view's size is then set to the font_text_t6 dimension in raw pixels.
        paint.setTextSize(tvTitle.getTextSize());
        tvTitle.setText(item.getName());
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewStyler.getDimension(tvTitle.getContext(), com.quanevan.tyty.common.R.dimen.font_text_t6));

        AutoCardView layoutEvaluation = viewHolder.getView(R.id.layout_evaluation);
        AutoCardView layoutPractice = viewHolder.getView(R.id.layout_layout_practice);
        AutoCardView layoutWord = viewHolder.getView(R.id.layout_layout_word);
        boolean hasEvaluation = item.getBook().getVoiceAssess() == eVoiceAssessType.ok;
        layoutEvaluation.setVisibility(hasEvaluation ? View.VISIBLE : View.GONE);
        boolean hasPractice = item.getBook().hasExamine();
        layoutPractice.setVisibility(hasPractice ? View.VISIBLE : View.GONE);
        boolean hasWord = item.getBook().hasGate();
        layoutWord.setVisibility(hasWord ? View.VISIBLE : View.GONE);


        // Badge corners use a 4-unit radius, scaled the same way as the card.
        float radius = AppConfig.display.scaler.baseScale().toPx(4);
        layoutEvaluation.setRadius(radius);
        layoutPractice.setRadius(radius);
        layoutWord.setRadius(radius);

    }
}
