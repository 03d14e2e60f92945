package com.quanevan.service.media;

import android.os.Handler;

import com.quanevan.service.common.BaseService;
import com.quanevan.service.common.ResponseCallback;
import com.quanevan.service.media.model.GetMediaResponse;

/** Books (media) of the institution's material. */
public class MediaService extends BaseService {
    public MediaService(Handler handler) {
        super(handler);
    }

    @Override
    public String getServicePath() {
        return "media";
    }

    /** The book; version names the book's edition (null: the current one). */
    public void getMedia(String mediaId, String version, ResponseCallback<GetMediaResponse> callback) {
        send("getMedia", GetMediaResponse.class, callback, "mediaId", mediaId, "version", version);
    }
}
