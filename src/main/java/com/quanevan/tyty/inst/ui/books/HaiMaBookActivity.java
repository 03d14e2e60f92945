package com.quanevan.tyty.inst.ui.books;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.gson.eActiveOrigin;
import com.quanevan.service.social.model.Paper;
import com.quanevan.tyty.inst.app.PageActivity;

import callback.FinishCallback;

/** The paid picture-book reader (a screen of the larger program; it shows the book it is handed). The callback hears that the book opened. */
public class HaiMaBookActivity extends PageActivity {
    public static void start(BaseActivity from, String mediaId, eContentType contentType, eActiveOrigin origin, FinishCallback finish) {
        open(from, HaiMaBookActivity.class, "Book", mediaId, "Kind", contentType, "From", origin);
        if (finish != null) finish.onFinish(true);
    }

    public static void startPaper(BaseActivity from, Paper paper, eActiveOrigin origin, FinishCallback finish) {
        open(from, HaiMaBookActivity.class, "Book", paper.contentId, "Title", paper.title, "From", origin);
        if (finish != null) finish.onFinish(true);
    }
}
