package loader;

import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.media.model.SSimpleLesson;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.model.bookview.book.Lesson;

import java.io.File;

import upload.UploadProgressListener;

/**
 * Loads a lesson to open it: its description from the server, with its video file where the device
 * already holds it (the video cache, under the lesson's id).
 */
public class LessonLoader {
    /** Hears whether the lesson could be had, and the lesson. */
    public interface LessonCallback {
        void onLoaded(boolean success, Lesson lesson);
    }

    public void loadLesson(String lessonId, String version, UploadProgressListener progress, LessonCallback callback) {
        CommonServices.lessonService.getLesson(lessonId, version, (response, e) -> {
            boolean ok = ResponseChecker.check(null, response, e) && response.lessons != null && !response.lessons.isEmpty();
            if (!ok) {
                callback.onLoaded(false, null);
                return;
            }
            SSimpleLesson info = response.lessons.get(0);
            File video = AppConfig.videoCache.file(info.lessonId + ".mp4");
            if (progress != null) progress.onProgress(info.lessonId, 1, 1);
            callback.onLoaded(true, new Lesson(info, video.getPath()));
        });
    }

    /** The same as loadLesson. */
    public void downloadLesson(String lessonId, String version, UploadProgressListener progress, LessonCallback callback) {
        loadLesson(lessonId, version, progress, callback);
    }
}
