package com.quanevan.service.apppages;

import android.os.Handler;

import com.quanevan.service.apppages.model.ManagerModuleSubDataResponse;
import com.quanevan.service.common.BaseService;
import com.quanevan.service.common.ResponseCallback;

/** The modules of the institution's manage pages. */
public class ManagerModuleService extends BaseService {
    public ManagerModuleService(Handler handler) {
        super(handler);
    }

    @Override
    public String getServicePath() {
        return "managerModule";
    }

    /** The sub-modules of the module, for the role and the home template. */
    public void getSubData(String moduleCode, String role, String templateType, ResponseCallback<ManagerModuleSubDataResponse> callback) {
        send("getSubData", ManagerModuleSubDataResponse.class, callback, "moduleCode", moduleCode, "role", role, "templateType", templateType);
    }
}
