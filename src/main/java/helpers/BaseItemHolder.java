package helpers;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.CommonServices;
import com.quanevan.service.social.model.Paper;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.model.bookview.book.PaperBook;

import java.io.File;

import callback.ResultCallback;

/** A paid book's actions from its cell: bring the book onto the device, keep what the user read. */
public class BaseItemHolder {
    private final BaseActivity activity;

    public BaseItemHolder(BaseActivity activity) {
        this.activity = activity;
    }

    /** A locked (not bought) book does not come down; an open one gets its directory in the book cache. */
    public void downloadPaper(Paper paper, ResultCallback<PaperBook> callback) {
        File dir = AppConfig.bookCache.file(paper.contentId);
        boolean ready = !paper.isLock && (dir.isDirectory() || dir.mkdirs());
        callback.onResult(ready, ready ? new PaperBook(paper, dir) : null);
    }

    /** Keeps on the server that the user read the lesson. */
    public void record(String lessonId) {
        CommonServices.recordService.addRecord(lessonId, (result, e) -> {
        });
    }
}
