/*
 * Holds and fills the views of one paper grid cell. inflateView builds the cell layout, creates a
 * new holder for the found views and stores it as the view's tag. Callers read that tag back and
 * call bindData on it, not on the instance that did the inflating.
 */
package com.quanevan.tyty.inst.ui.books;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.service.social.model.Paper;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.inst.R;
import com.zhy.autolayout.AutoRelativeLayout;

import cell.CellVisibilityHolder;

public class PaperCellHolder implements CellVisibilityHolder {

    public ImageView coverView;
    public ImageView continueIcon;
    public TextView titleView;
    public TextView subtitleView;
    public AutoRelativeLayout container;

    @Override
    public View inflateView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_haima, parent, false);
        // The holder filled here is a new object, not this one, so this instance's view fields
        // stay null.
        PaperCellHolder holder = new PaperCellHolder();
        holder.coverView = view.findViewById(R.id.haima_item_imgv);
        holder.continueIcon = view.findViewById(R.id.haima_item_continue);
        holder.titleView = view.findViewById(R.id.haima_item_title_tv);
        holder.subtitleView = view.findViewById(R.id.haima_item_title_sub_tv);
        holder.container = view.findViewById(R.id.haima_item_container);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindData(int position, Object o, boolean isEdit) {
        Paper paper = (Paper)o;
        // Loads the snapshot image into the cover, with ls_haima_img passed as the fallback
        // drawable.
        AppConfig.imageLoader.display(paper.snapshotUrl, coverView, R.drawable.ls_haima_img);

        // A title with a space is split into two lines: "A B C" gives title "A" and subtitle "B",
        // and "C" is not shown.
        if (!TextUtils.isEmpty(paper.title) && paper.title.split(" ").length > 1) {
            String[] titles = paper.title.split(" ");
            titleView.setText(titles[0]);
            subtitleView.setText(titles[1]);
        } else {
            titleView.setText(paper.title);
            subtitleView.setText("");
        }

        // The continue icon marks the paper whose content id matches the session's current book
        // id.
        if (AppConfig.session.getCurrentBookId().equals(paper.getContentId())) {
            continueIcon.setVisibility(View.VISIBLE);
        } else {
            continueIcon.setVisibility(View.GONE);
        }

    }

    /**
     * Visibility changes are ignored.
     */
    @Override
    public void setVisible(boolean visible) {
    }

}
