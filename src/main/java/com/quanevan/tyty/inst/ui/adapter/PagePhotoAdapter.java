/*
 * Fills each photo cell from an SPageItem's contentUrl: a local file is loaded from disk, and any
 * other url goes through the shared image loader with the book placeholder.
 */
package com.quanevan.tyty.inst.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanevan.service.social.model.SPageItem;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.inst.R;

import util.FileUtils;

/** The photos of a custom task's page, in a row. */
public class PagePhotoAdapter extends BaseQuickAdapter<SPageItem, BaseViewHolder> {
    public PagePhotoAdapter() {
        // BaseQuickAdapter inflates this layout for each row and passes it to convert.
        super(R.layout.cell_page_photo);
    }

    @Override
    protected void convert(BaseViewHolder helper, SPageItem item) {
        ImageView image = helper.getView(R.id.page_photo_image);
        if (FileUtils.isLocalFile(item.contentUrl)) AppConfig.imageLoader.loadLocal(item.contentUrl, image, false, true);
        else AppConfig.imageLoader.display(item.contentUrl, image, R.drawable.ls_book_default);
    }
}
