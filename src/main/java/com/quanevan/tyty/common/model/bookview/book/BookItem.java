package com.quanevan.tyty.common.model.bookview.book;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.quanevan.service.media.model.SMedia;

/** A row of a book switcher: a section title (type 1) or a book card (type 2), which may be the selected one. */
public class BookItem implements MultiItemEntity {
    public static final int TYPE_TITLE = 1, TYPE_BOOK = 2;

    public String title;
    private final SMedia book;
    private boolean selected;

    /** A section title. */
    public BookItem(String title) {
        this.title = title;
        this.book = null;
    }

    public BookItem(SMedia book) {
        this.title = book.title;
        this.book = book;
    }

    @Override
    public int getItemType() {
        return book == null ? TYPE_TITLE : TYPE_BOOK;
    }

    /** The book's media id (none for a title row). */
    public String getMediaId() {
        return book == null ? null : book.mediaId;
    }

    public SMedia getBook() {
        return book;
    }

    public String getName() {
        return book == null ? title : book.title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
