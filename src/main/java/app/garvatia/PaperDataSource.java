package app.garvatia;

import android.content.Context;

import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.social.model.Paper;
import com.quanevan.tyty.common.model.CourseListCallback;
import com.quanevan.tyty.common.model.ErrorResult;
import com.quanevan.tyty.inst.R;

/**
 * The sources of the paid series' papers (books): each a paged list of the books of one paid-book
 * type, where a book stays locked unless the account has bought its type.
 */
public final class PaperDataSource {
    private PaperDataSource() {
    }

    /** The books of the paid-book type. */
    public static CourseListCallback<Paper> paidBooks(Context context, String paidBookType) {
        return (start, count, callback) -> CommonServices.paperService.getPaidPapers(paidBookType, start, count, (response, e) -> {
            if (ResponseChecker.check(context, response, e, context.getString(R.string.message_tst_hqsj))) {
                callback.onResult(response.papers, null);
            } else {
                callback.onResult(null, new ErrorResult(response, e));
            }
        });
    }

    /** The Haima Knight GK papers. */
    public static CourseListCallback<Paper> createKnightGkSource(Context context) {
        return paidBooks(context, "HaiMaKnightGk");
    }

    /** The Haima Knight G1 papers. */
    public static CourseListCallback<Paper> createKnightG1Source(Context context) {
        return paidBooks(context, "HaiMaKnightG1");
    }
}
