/*
 * Sends growth-diary requests to the server: each method hands send its method name, the expected
 * response class, the caller's callback and named arguments, and the answer reaches the callback.
 */
package com.quanevan.service.growth;

import android.os.Handler;

import com.quanevan.service.common.BaseService;
import com.quanevan.service.common.ResponseCallback;
import com.quanevan.service.social.model.HaveGrowthDiaryResponse;
import com.quanevan.service.social.model.course.GrowthDiaryResponse;

/** Students' growth diaries. */
public class GrowthDiaryService extends BaseService {
    public GrowthDiaryService(Handler handler) {
        super(handler);
    }

    @Override
    public String getServicePath() {
        return "growthDiary";
    }

    /** The signed-in user's diaries, count of them from start. */
    public void getGrowthDiaries(int start, int count, ResponseCallback<GrowthDiaryResponse> callback) {
        // start and count page the list: start 0 with count 10 asks for the first ten diaries,
        // then start 10 for the next ten.
        send("getGrowthDiaries", GrowthDiaryResponse.class, callback, "start", start, "count", count);
    }

    /**
     * Asks whether the user with that id has any diary; the answer comes back as a
     * HaveGrowthDiaryResponse.
     */
    public void hasGrowthDiary(String userId, ResponseCallback<HaveGrowthDiaryResponse> callback) {
        send("hasGrowthDiary", HaveGrowthDiaryResponse.class, callback, "userId", userId);
    }
}
