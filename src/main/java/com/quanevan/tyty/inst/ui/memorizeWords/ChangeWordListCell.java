/*
 * A view holder for one row of a word-book list. The constructor passes a fixed row layout and the
 * caller's layout id to ViewHolderBase, then looks up each child view by id. Each view is kept in
 * a public field, so the adapter fills the title, counts, progress bar, cover, buttons and tag
 * directly.
 */
package com.quanevan.tyty.inst.ui.memorizeWords;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.customView.RoundImageView;
import com.quanevan.tyty.common.ui.base.ViewHolderBase;
import com.quanevan.tyty.inst.R;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

public class ChangeWordListCell extends ViewHolderBase {

    public TextView titleText;
    public TextView countNumText;
    public ProgressBar progressBar;
    public TextView countAllText;
    public RoundImageView image;
    public AutoLinearLayout buttonLayout;
    public TextView infoText;
    public ColorFiltImageView doneImage;
    public AutoRelativeLayout workLayout;
    public TextView contentText;
    public TextView deleteText;
    public ImageView tagImage;
    public AutoFrameLayout tagFrame;
    public TextView tagText;


    public ChangeWordListCell(ViewGroup parent, int layoutId) {
        // The row layout is always cell_lessons_words_change and layoutId is only forwarded. Each
        // cast below assumes the view with that id has that type; a mismatch throws
        // ClassCastException while the row is being built.
        super(R.layout.cell_lessons_words_change, parent, layoutId);
        titleText = (TextView) findChild(R.id.tv_title);
        countNumText = (TextView) findChild(R.id.tv_count_num);
        progressBar = (ProgressBar) findChild(R.id.progress_bar);
        countAllText = (TextView) findChild(R.id.tv_count_all);
        image = (RoundImageView) findChild(R.id.iv_image);
        buttonLayout = (AutoLinearLayout) findChild(R.id.rl_button);
        infoText = (TextView) findChild(R.id.tv_zzxx);
        doneImage = (ColorFiltImageView) findChild(R.id.clv_done);
        workLayout = (AutoRelativeLayout) findChild(R.id.rl_work);
        contentText = (TextView) findChild(R.id.tv_text);
        deleteText = (TextView) findChild(R.id.tv_shanchu);

        // The tag group uses the same view ids that the plan-creation screen uses for its
        // word-book tag.
        tagImage = (ImageView) findChild(R.id.img_books_word_tag);
        tagFrame = (AutoFrameLayout) findChild(R.id.frame_books_word_tag);
        tagText = (TextView) findChild(R.id.text_books_word_tag);
    }
}
