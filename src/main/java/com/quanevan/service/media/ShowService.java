package com.quanevan.service.media;

import android.content.Context;
import android.os.Handler;

import com.quanevan.service.common.BaseService;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.media.model.SShowDetails;
import com.quanevan.service.media.model.ShowResponse;

/** Shows: users' works on lessons. */
public class ShowService extends BaseService {
    /** Hears the show asked for (null where it could not be had; the error is shown). */
    public interface DetailsCallback {
        void onDetails(SShowDetails details);
    }

    public ShowService(Handler handler) {
        super(handler);
    }

    @Override
    public String getServicePath() {
        return "show";
    }

    /** The show of that id; loadingText is what a waiting screen says, context the screen (may be null). */
    public void getShowDetails(String showId, String loadingText, Context context, DetailsCallback callback) {
        send("getShowDetails", ShowResponse.class, (response, e) -> {
            boolean ok = ResponseChecker.check(context, response, e);
            callback.onDetails(ok ? response.show : null);
        }, "showId", showId);
    }
}
