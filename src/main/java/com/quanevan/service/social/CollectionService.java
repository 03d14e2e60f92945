/*
 * Sends add and update requests for homework collections under the "collection" path, each passing
 * one argument object as "argu" and handing the ApiResult answer to the caller's callback.
 */
package com.quanevan.service.social;

import android.os.Handler;

import com.quanevan.service.common.ApiResult;
import com.quanevan.service.common.BaseService;
import com.quanevan.service.common.ResponseCallback;
import com.quanevan.service.social.model.task.gson_WorkcellCollectionAddArgu.WorkcellCollectionAddArgu;
import com.quanevan.service.social.model.task.gson_WorkcellCollectionUpdateArgu.WorkcellCollectionUpdateArgu;

/** Homework collections: folders that gather a teacher's or the institution's homework. */
public class CollectionService extends BaseService {
    /**
     * The handler goes straight to BaseService; this class keeps no state of its own.
     */
    public CollectionService(Handler handler) {
        super(handler);
    }

    @Override
    public String getServicePath() {
        return "collection";
    }

    public void addWorkcellCollection(WorkcellCollectionAddArgu argu, ResponseCallback<ApiResult> callback) {
        // Values after the callback alternate between a name and its value, so the whole argument
        // object travels as one value named argu.
        send("addWorkcellCollection", ApiResult.class, callback, "argu", argu);
    }

    public void updateWorkcellCollection(WorkcellCollectionUpdateArgu argu, ResponseCallback<ApiResult> callback) {
        send("updateWorkcellCollection", ApiResult.class, callback, "argu", argu);
    }
}
