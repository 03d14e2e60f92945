package com.quanevan.tyty.common.model.bookview.book;

import com.quanevan.service.social.model.Paper;

import java.io.File;

/** A paid paper book on the device: the paper and the directory its files are kept in. */
public class PaperBook {
    public final Paper paper;
    public final File dir;

    public PaperBook(Paper paper, File dir) {
        this.paper = paper;
        this.dir = dir;
    }
}
