package record;

import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.model.eContentType;

/** Records on the server the time the user studied a piece of content. */
public class StudyRecorder {
    /** The content played for duration milliseconds, as the item at index of its list. */
    public void record(String contentId, eContentType type, int duration, int index) {
        CommonServices.study.record(contentId, type, duration, index);
    }
}
