/*
 * Requests the live timer for a lesson asynchronously. The URL is the tool base URL plus
 * "/index.php/live", followed by "lecture" and then the lesson id, sent with default parameters.
 * The result reaches the callback through the Handler passed to the constructor.
 */
package livestream;

import android.os.Handler;

import com.quanevan.service.common.BaseService;
import com.quanevan.service.common.ResponseCallback;
import com.quanevan.service.common.ServiceParams;
import com.quanevan.service.common.ServiceRequest;
import com.quanevan.service.common.global.GlobalConfig;
import com.quanevan.service.live.model.LiveTimerResponse;

public class LiveTimerService extends BaseService {
    public void requestLiveTimer(String lesson_id, ResponseCallback<LiveTimerResponse> callback) {
        ServiceRequest<LiveTimerResponse> request = new ServiceRequest(getServicePath(), LiveTimerResponse.class);
        request.setHandler(mHandler);
        request.setCallback(callback);
        request.appendPath("lecture");
        request.appendPath(lesson_id);
        request.setParams(ServiceParams.defaults());
        RunInThread(request);
    }

    public LiveTimerService(Handler handler) {
        super(handler);
    }

    public String getServicePath() {
        return GlobalConfig.serverConfig.getToolBaseUrl() + "/index.php/live";
    }
}
