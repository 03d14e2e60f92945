package com.quanevan.service.ai;

import android.os.Handler;

import com.quanevan.service.ai.model.DialogueMatch;
import com.quanevan.service.common.BaseService;
import com.quanevan.service.common.ResponseCallback;

/** The dialogue role-plays. */
public class AiService extends BaseService {
    public AiService(Handler handler) {
        super(handler);
    }

    @Override
    public String getServicePath() {
        return "ai";
    }

    /** The dialogue the signed-in user is matched into and has not finished. */
    public void getDialogue(ResponseCallback<DialogueMatch> callback) {
        send("getDialogue", DialogueMatch.class, callback);
    }
}
