package history;

import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.model.eContentType;

/** Records that the user used a book (its content type), for the pickers' recently used books. */
public final class MediaHistory {
    private MediaHistory() {
    }

    public static void add(String mediaId, eContentType contentType) {
        CommonServices.recordService.addMediaRecord(mediaId, contentType, (response, e) -> {
        });
    }
}
