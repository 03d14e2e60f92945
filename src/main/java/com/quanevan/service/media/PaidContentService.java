package com.quanevan.service.media;

import android.os.Handler;

import com.quanevan.service.common.BaseService;
import com.quanevan.service.common.ResponseCallback;
import com.quanevan.service.media.model.AuthorizedPaidContentResponse;

/** The paid contents (books, series ...) that users may use. */
public class PaidContentService extends BaseService {
    public PaidContentService(Handler handler) {
        super(handler);
    }

    @Override
    public String getServicePath() {
        return "paidContent";
    }

    /** The paid contents that the signed-in user is authorized for. */
    public void getAuthorizedPaidContent(ResponseCallback<AuthorizedPaidContentResponse> callback) {
        send("getAuthorizedPaidContent", AuthorizedPaidContentResponse.class, callback);
    }
}
