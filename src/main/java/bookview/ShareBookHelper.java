package bookview;

import com.quanevan.service.social.model.SShare;
import com.quanevan.tyty.common.model.bookview.book.BVStoryBook;

/** A shared book as the book view sees it, and which of its extras the book view offers. */
public final class ShareBookHelper {
    private ShareBookHelper() {
    }

    public static BVStoryBook toStoryBook(SShare share) {
        return new BVStoryBook(share.mediaId, share.title, share.snapshotUrl, share.hasVideo, share.hasAudio);
    }

    /** Playing the exam along: a book with an exam whose pages can show (a downloaded one has its pictures). */
    public static boolean canPlayLesson(SShare share, BVStoryBook book) {
        return share.showExam() && (!book.isDownloaded() || book.hasPictures());
    }

    /** Dubbing the book's video (a feature of the institution): a downloaded one must let the user record. */
    public static boolean canRecordLesson(SShare share, BVStoryBook book) {
        return com.quanevan.tyty.common.app.AppConfig.features.hasDubbing() && book.hasVideo() && (!book.isDownloaded() || book.canUserRecord());
    }

    /** Quick marking of the works on the book: a teacher's, on a book with an exam. */
    public static boolean canQuickReview(SShare share, BVStoryBook book) {
        return com.quanevan.tyty.common.app.AppConfig.session.isTeacher() && share.showExam();
    }

    /** Playing along to the book's audio: a book with audio and no accompaniment page. */
    public static boolean canShowAccompaniment(SShare share, BVStoryBook book) {
        return book.hasAudio() && !canShowAccompanimentH5(share, book);
    }

    /** Playing along on the accompaniment's web page. */
    public static boolean canShowAccompanimentH5(SShare share, BVStoryBook book) {
        return share.accompanimentUrl != null && !share.accompanimentUrl.isEmpty();
    }
}
