package com.quanevan.tyty.inst.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanevan.service.social.model.SPageItemOrSAgcVideo;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.inst.R;

/** The photos of a custom task's page, after the task's own video (a frame of it) where it has one. */
public class PageVideoPhotoAdapter extends BaseQuickAdapter<SPageItemOrSAgcVideo, BaseViewHolder> {
    public PageVideoPhotoAdapter() {
        super(R.layout.cell_page_photo);
    }

    @Override
    protected void convert(BaseViewHolder helper, SPageItemOrSAgcVideo item) {
        ImageView image = helper.getView(R.id.page_photo_image);
        if (item.isVideo) AppConfig.imageLoader.loadVideoFrame(item.getContentUrl(), image);
        else AppConfig.imageLoader.display(item.getContentUrl(), image, R.drawable.ls_book_default);
    }
}
