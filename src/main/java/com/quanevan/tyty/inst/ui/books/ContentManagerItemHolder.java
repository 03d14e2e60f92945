/*
 * Inflates and binds one content-manager cell. It loads the item's icon URL through the app image
 * loader, passing the drawable from iconRes as well, and sets the title. When asked, it attaches
 * red-dot badges. It wires the item's click handler to both the icon and the whole cell. The view
 * lookups are stored on a holder that is attached to the inflated view as its tag.
 */
package com.quanevan.tyty.inst.ui.books;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.inst.R;
import com.zhy.autolayout.AutoRelativeLayout;

import resource.ResourceUtils;

import cell.CellVisibilityHolder;

public class ContentManagerItemHolder implements CellVisibilityHolder {

    private ImageView imageView;
    private TextView titleView;
    private TextView redDotView;
    private AutoRelativeLayout parentLayout;

    @Override
    public View inflateView(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false, so the caller decides when the view joins the parent.
        View view = inflater.inflate(R.layout.item_content_manager, parent, false);
        ContentManagerItemHolder holder = new ContentManagerItemHolder();
        holder.imageView = (ImageView) view.findViewById(R.id.content_manager_item_imgv);
        holder.titleView = (TextView)view.findViewById(R.id.content_manager_item_title_tv);
        holder.redDotView = (TextView)view.findViewById(R.id.content_manager_item_redot_tv);
        holder.parentLayout = (AutoRelativeLayout)view.findViewById(R.id.content_manager_item_parent);

        // The tag lets a caller recover the holder from a recycled view.
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindData(int position, Object item, boolean visible) {
        // Items of any other type are ignored and leave the cell as it was.
        if (item instanceof ContentManagerItem) {
            ContentManagerItem contentManagerItem = (ContentManagerItem)item;
            AppConfig.imageLoader.loadImage(contentManagerItem.iconUrl, imageView, ResourceUtils.getDrawable(contentManagerItem.iconRes));
            titleView.setText(contentManagerItem.title);
            // When a red dot is requested, either the material dot or the library dot binds to
            // redDotView, depending on whether myMaterialLibrary is configured. The content dot is
            // then bound to the same view.
            if (contentManagerItem.showRedDot) {
                if (null != AppConfig.subjectConfig.myMaterialLibrary) {
                    AppConfig.globals.redDots.materialDot.bindView(redDotView);
                }
                else {
                    AppConfig.globals.redDots.libraryDot.bindView(redDotView);
                }

                AppConfig.globals.redDots.contentDot.bindView(redDotView);
            }
            // The same listener goes on the image and on the parent layout, so a tap on either
            // acts the same way.
            imageView.setOnClickListener(contentManagerItem.onClickListener);
            parentLayout.setOnClickListener(contentManagerItem.onClickListener);
        }
    }

    /**
     * Visibility changes have no effect on this cell.
     */
    @Override
    public void setVisible(boolean visible) {

    }
}
