package loader;

import com.quanevan.service.common.global.GlobalConfig;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.SShow;

import upload.UploadProgressListener;

/** Loads a show (a user's work) to open it. */
public class ShowLoader {
    /** Hears whether the show could be had, and the show. */
    public interface ShowCallback {
        void onLoaded(boolean success, SShow show);
    }

    /** A content that is not a show (a lesson, a book) has none to load: it is had at once, with no show. */
    public void loadShow(String showId, eContentType contentType, UploadProgressListener progress, ShowCallback callback) {
        if (contentType != eContentType.EduShow && contentType != eContentType.AgcShow && contentType != eContentType.Dubbing) {
            callback.onLoaded(true, null);
            return;
        }
        GlobalConfig.showService.getShowDetails(showId, null, null, details -> {
            if (details != null && progress != null) progress.onProgress(showId, 1, 1);
            callback.onLoaded(details != null, details);
        });
    }
}
