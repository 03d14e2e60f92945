package com.quanevan.service.apppages.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/** A picture in a list of icons; item type 0 is the "add a picture" entry, 1 a picture. */
public class PictureItem implements MultiItemEntity {
    public int itemType;
    public PictureMaterial pictureMaterial;

    @Override
    public int getItemType() {
        return itemType;
    }

    /** The stored picture. */
    public static class PictureMaterial {
        public String pictureUrl;
    }
}
