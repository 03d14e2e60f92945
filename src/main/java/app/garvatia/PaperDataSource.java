package app.garvatia;

import android.content.Context;

import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.social.model.Paper;
import com.quanevan.tyty.common.model.CourseListCallback;
import com.quanevan.tyty.common.model.ErrorResult;
import com.quanevan.tyty.common.model.PaperListDataSource;
import com.quanevan.tyty.inst.R;

/**
 * The sources of the paid series' papers (books): each a paged list of the books of one paid-book
 * type, where a book stays locked unless the account has bought its type.
 */
public final class PaperDataSource {
    private PaperDataSource() {
    }

    /** The books of the paid-book type. */
    public static PaperListDataSource<Paper> paidBooks(Context context, String paidBookType) {
        return paidBooks(context, paidBookType, null);
    }

    /** The books of the paid-book type whose title holds the keyword (none: all). */
    public static PaperListDataSource<Paper> paidBooks(Context context, String paidBookType, String[] keyword) {
        return (start, count, callback) -> CommonServices.paperService.getPaidPapers(paidBookType, keyword == null ? null : keyword[0], start, count, (response, e) -> {
            if (ResponseChecker.check(context, response, e, context.getString(R.string.message_tst_hqsj))) {
                callback.onResult(response.papers, null);
            } else {
                callback.onResult(null, new ErrorResult(response, e));
            }
        });
    }

    public static PaperListDataSource<Paper> nationalGeographic(Context context) {
        return paidBooks(context, "NationalGeographic");
    }

    public static PaperListDataSource<Paper> haiMaKnightGk(Context context) {
        return paidBooks(context, "HaiMaKnightGk");
    }

    public static PaperListDataSource<Paper> haiMaKnightG1(Context context) {
        return paidBooks(context, "HaiMaKnightG1");
    }

    public static PaperListDataSource<Paper> bigCatGrading(Context context) {
        return paidBooks(context, "BigCatGrading");
    }

    public static PaperListDataSource<Paper> bigCatSpelling(Context context) {
        return paidBooks(context, "BigCatSpelling");
    }

    public static PaperListDataSource<Paper> aiReadTogether(Context context) {
        return paidBooks(context, "aiReadTogether");
    }

    public static PaperListDataSource<Paper> cambridgePet(Context context) {
        return paidBooks(context, "Cambridge_PET");
    }

    public static PaperListDataSource<Paper> cambridgeKet(Context context) {
        return paidBooks(context, "Cambridge_KET");
    }

    public static PaperListDataSource<Paper> mathematical(Context context) {
        return paidBooks(context, "Mathematical");
    }

    public static PaperListDataSource<Paper> haiMaCourse(Context context) {
        return paidBooks(context, "haiMaCourse");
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
